/*
 * Robolectric tests for the photo square, the followed users' photos, a photo's detail, buying a
 * photo and publishing one. Photos, follows and comments are created by posting to backend paths
 * with AppRun.post. The tests then read AppRun.server().store to learn ids and to check praises,
 * comments, reports, orders and prices. Screens are opened with AppRun.open and driven by clicks
 * and pulls. AppRun.waitFor waits on asynchronous loads, and AppRun.settle lets pending work
 * finish. When a detail screen closes, its result is handed back to the grid by hand through the
 * shadow activity, so the grid's cell update can be checked.
 */
package com.garmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.AppRun;
import com.garmetro.MainActivity;
import com.garmetro.R;
import com.garmetro.backend.BackendServer;
import com.garmetro.backend.Store;
import com.garmetro.utils.Path;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/** J9-J12: the photo square and the followed users' photos, a photo's detail, buying a photo, publishing one. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** A photo published by the user, as the publish screen sends it; returns its id. */
	private int publish(Store.User u, String desc) throws Exception {
		// Posts the photo as the publish screen does, with a fixed price of 5 and a bundled image.
		AppRun.post(Path.PATHSRELEASEPHOTOL, "userId", "" + u.id, "price", "5", "prodDesc", desc,
				"prodImage", getClass().getResourceAsStream("/backend/ad1.png").readAllBytes());
		int id = 0;
		// Keeps the id of the last matching product in the map's iteration order, and returns 0 if
		// the user has no photo.
		for (Store.Product p : AppRun.server().store.products.values())
			if (p.photo && p.userId == u.id)
				id = p.id;
		return id;
	}

	private static int prodId(GridView grid, int i) {
		// Grid items are maps, and the id is kept as an Integer under prodId.
		return (Integer) ((Map<?, ?>) grid.getAdapter().getItem(i)).get("prodId");
	}

	private static View cell(AbsListView list, int i) {
		// Measuring and laying out at 480 by 5000 makes the list create its child views. A child
		// index counts header views as well, which is why a detail list's first comment is child
		// 2.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 5000);
		return list.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** FindActivity as the find tab shows it. */
	private FindActivity find() {
		MainActivity main = AppRun.open(MainActivity.class, new Intent(ctx, MainActivity.class));
		// layout_2 switches the main tab host to the find tab.
		main.findViewById(R.id.layout_2).performClick();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return AppRun.open(FindActivity.class, tab);
	}

	@Test
	public void squareAndFollowedPhotosPagedAndCountsComeBack() throws Exception {
		Store.User author = AppRun.login(ctx, "摄影师"), other = AppRun.login(ctx, "路人");
		int first = publish(author, "第1张");
		for (int i = 2; i <= 11; i++)
			publish(author, "第" + i + "张");
		// The other user's photo is published last, so it is the newest of the twelve.
		int others = publish(other, "路人的照片");
		Store.User me = AppRun.login(ctx, "粉丝");
		// The viewer follows only the author, and only the author's photos should appear in the
		// followed grid.
		AppRun.post(Path.PATHATT, "userId", "" + me.id, "focusUserId", "" + author.id);

		FindActivity find = find();
		final GridView grid = (GridView) find.findViewById(R.id.grid);
		AppRun.waitFor(() -> grid.getCount() == 10);
		AppRun.settle();
		assertEquals(10, grid.getCount());
		// The square runs newest first, so the other user's photo leads page 1.
		assertEquals(others, prodId(grid, 0));
		final ViewGroup refresh = (ViewGroup) find.findViewById(R.id.refresh_view);
		grid.setSelection(9); // scrolled to the end, then pulled up
		AppRun.settle();
		AppRun.pull(refresh, -300);
		AppRun.waitFor(() -> grid.getCount() > 10);
		// After page 2 the grid holds all 12 photos, and the oldest, the author's first, sits at
		// index 11.
		assertEquals(first, prodId(grid, 11));
		grid.setSelection(0);
		AppRun.settle();
		AppRun.pull(refresh, 300);
		// A refresh drops the grid back to page 1 and hides the header.
		AppRun.waitFor(() -> grid.getCount() == 10 && refresh.getChildAt(0).getVisibility() == View.GONE);
		assertEquals(others, prodId(grid, 0));

		find.findViewById(R.id.btn_find_attention).performClick();
		AppRun.settle();
		final GridView att = (GridView) find.findViewById(R.id.gridatt);
		AppRun.waitFor(() -> att.getCount() == 10);
		// Every photo in the followed grid is the author's; the other user's photo is left out.
		for (int i = 0; i < 10; i++)
			assertEquals(author.id, AppRun.server().store.products.get(prodId(att, i)).userId);
		// The followed grid's pull layout is its direct parent, found without a view id.
		final ViewGroup attRefresh = (ViewGroup) att.getParent();
		AppRun.pull(attRefresh, 300);
		assertEquals("正在刷新...", ((TextView) attRefresh.getChildAt(0)).getText().toString());
		AppRun.waitFor(() -> attRefresh.getChildAt(0).getVisibility() == View.GONE);
		AppRun.settle();
		assertEquals(10, att.getCount());

		// Cell 1 starts with zero likes.
		View c = cell(att, 1);
		assertEquals("赞 0", text(c, R.id.grid_item_praise));
		att.performItemClick(c, 1, att.getItemIdAtPosition(1));
		// peek leaves the request queued, so AppRun.next can still launch the detail from it.
		ShadowActivity.IntentForResult open = shadowOf(find).peekNextStartedActivityForResult();
		final SquareItemActivity detail = AppRun.next(find, SquareItemActivity.class);
		assertEquals(prodId(att, 1), open.intent.getIntExtra("prodId1", 0));
		AppRun.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_xqname).equals("摄影师"));
		detail.findViewById(R.id.rel_zan).performClick();
		// A like raises the detail's count to 1, and a sent comment raises the comment count to 1.
		AppRun.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_zan).equals("1"));
		((TextView) detail.findViewById(R.id.et_pl)).setText("光线真好");
		detail.findViewById(R.id.btn_plsend).performClick();
		AppRun.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_content).equals("评论 (1)"));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		// The detail's result is delivered to the find screen by hand, as the system would on
		// return.
		shadowOf(find).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		c = cell(att, 1);
		// The cell shows the new like and comment counts taken from the result, with no reload.
		assertEquals("赞 1", text(c, R.id.grid_item_praise));
		assertEquals("评论 1", text(c, R.id.grid_item_comment));

		// the author no longer followed: a pull-down empties the grid
		AppRun.post(Path.PATHNOATT, "userId", "" + me.id, "focusUserId", "" + author.id);
		// After the unfollow request, a pull-down reloads the followed grid, which comes back
		// empty.
		AppRun.pull(attRefresh, 300);
		AppRun.waitFor(() -> att.getCount() == 0);
	}

	private SquareItemActivity detail(int prodId) {
		// as the square's grid opens it
		return AppRun.open(SquareItemActivity.class, new Intent(ctx, SquareItemActivity.class).putExtra("prodId1", prodId).putExtra("userId1", "11"));
	}

	@Test
	public void photoDetailLikeCommentReportAuthorAndText() throws Exception {
		Store.User author = AppRun.login(ctx, "作者"), fan = AppRun.login(ctx, "评论者");
		final Store.Product p = AppRun.server().store.products.get(publish(author, "海边日落，长曝光三十秒"));
		AppRun.post(Path.PATHCOMMENT, "userId", "" + fan.id, "prodId", "" + p.id, "content", "构图不错");
		// The viewer logs in last, so likes and reports are made as this user.
		Store.User me = AppRun.login(ctx, "看客");
		SquareItemActivity d = detail(p.id);
		final View v = d.getWindow().getDecorView();
		AppRun.waitFor(() -> text(v, R.id.tv_xqname).equals("作者"));
		assertEquals("海边日落，长曝光三十秒", text(v, R.id.tv_xqms));
		// The price of 5 is shown with two decimals, followed by the text after the comma.
		assertEquals("5.00,元", text(v, R.id.tv_xqprice));
		assertEquals("评论 (1)", text(v, R.id.tv_content));
		ListView list = (ListView) d.findViewById(R.id.list);
		View row = cell(list, 2);
		assertEquals("评论者", text(row, R.id.tv_xqplname));
		assertEquals("构图不错", text(row, R.id.tv_xqplwork));

		d.findViewById(R.id.rel_zan).performClick();
		AppRun.waitFor(() -> text(v, R.id.tv_zan).equals("1"));
		// The product's praise set holds the liking user's id, and a second click removes it.
		assertEquals(Collections.singleton(me.id), p.praises);
		d.findViewById(R.id.rel_zan).performClick();
		AppRun.waitFor(() -> text(v, R.id.tv_zan).equals("0"));
		assertTrue(p.praises.isEmpty());

		((TextView) d.findViewById(R.id.et_pl)).setText("想买一张");
		d.findViewById(R.id.btn_plsend).performClick();
		AppRun.waitFor(() -> text(v, R.id.tv_content).equals("评论 (2)"));
		// A new comment is appended after the existing one, and the edit box is cleared after
		// sending.
		assertEquals("想买一张", p.comments.get(1).content);
		assertEquals("想买一张", text(cell(list, 3), R.id.tv_xqplwork));
		assertEquals("", text(v, R.id.et_pl));

		// Resetting the toasts keeps an earlier toast from satisfying the wait that follows.
		ShadowToast.reset();
		d.findViewById(R.id.btn_report).performClick();
		AppRun.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		boolean reported = false;
		// Each report is a pair of ints, reporting user then product.
		for (int[] r : AppRun.server().store.reports)
			reported |= r[0] == me.id && r[1] == p.id;
		assertTrue(reported);

		row = cell(list, 2);
		list.performItemClick(row, 2, list.getItemIdAtPosition(2));
		// Clicking a comment row opens the commenter's profile.
		assertEquals("" + fan.id, AppRun.started(d, MeActivity.class).getStringExtra("focusUserId"));

		TextView desc = (TextView) d.findViewById(R.id.tv_xqms);
		assertEquals(2, desc.getMaxLines());
		d.findViewById(R.id.btn_zk).performClick();
		// The expand button lifts the description's two-line limit and changes its own label.
		assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
		assertEquals("已全部展示", text(v, R.id.btn_zk));

		AttentionItemActivity att = AppRun.open(AttentionItemActivity.class, new Intent().putExtra("prodId", p.id));
		AppRun.waitFor(() -> text(att.getWindow().getDecorView(), R.id.atttv_xqname).equals("作者"));
		att.findViewById(R.id.attimg_back).performClick(); // closes, with the counts for the grid
		assertTrue(att.isFinishing());
		// Back closes the screen without starting another and leaves a result carrying
		// KEY_USER_ID.
		assertEquals(null, shadowOf(att).getNextStartedActivity());
		assertEquals("2", shadowOf(att).getResultIntent().getStringExtra("KEY_USER_ID"));
	}

	@Test
	public void buyPhotoSubmitsOrderAndSendsPayRequest() throws Exception {
		int prodId = publish(AppRun.login(ctx, "卖照片的"), "雪山");
		Store.User me = AppRun.login(ctx, "买照片的");
		// No product has id -1, so the detail shows a toast and the buy button must start nothing.
		SquareItemActivity gone = detail(-1);
		AppRun.waitFor(() -> "作品不存在".equals(ShadowToast.getTextOfLatestToast()));
		gone.findViewById(R.id.img_xqshop).performClick(); // no such photo: no order
		AppRun.settle();
		assertEquals(null, shadowOf(gone).getNextStartedActivity());
		final SquareItemActivity d = detail(prodId);
		AppRun.waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_xqprice).equals("5.00,元"));
		d.findViewById(R.id.img_xqshop).performClick();
		AppRun.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		BuyPhotoShopActivity b = AppRun.next(d, BuyPhotoShopActivity.class);
		final Store.Order o = AppRun.server().store.order(b.getIntent().getStringExtra("orderNo"));
		assertEquals(me.id, o.buyerId);
		assertEquals(prodId, o.prodId);
		// Prices are stored in cents: 5.00 is 500.
		assertEquals(500, o.price);
		assertEquals("支付：5.00", text(b.getWindow().getDecorView(), R.id.tv_buyphoto_jine));

		// lastPayReq is static and holds the last request, so it is cleared first and the wait
		// sees only the new one.
		WXAPIFactory.lastPayReq = null;
		b.findViewById(R.id.btn_buyphoto_buy).performClick();
		AppRun.waitFor(() -> WXAPIFactory.lastPayReq != null);
		PayReq req = WXAPIFactory.lastPayReq;
		assertEquals("wx" + o.orderNo, req.prepayId);
		// The signature must match the backend's paySign over the same five request fields.
		assertEquals(BackendServer.paySign(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp), req.sign);
		AppRun.settle();
		// After the pay request the order's status has become 1.
		assertEquals(1, o.orderStatus);
	}

	@Test
	public void publishPhotoFromGallery() throws Exception {
		Store.User me = AppRun.login(ctx, "发布者");
		MainActivity main = AppRun.open(MainActivity.class, new Intent(ctx, MainActivity.class));
		main.findViewById(R.id.layout_fabiao).performClick();
		// The publish button opens a popup, and its external entry starts PublishImgActivity.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.more_window_external).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final PublishImgActivity pub = AppRun.open(PublishImgActivity.class, started);

		pub.findViewById(R.id.pb_img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mSmsLogin).performClick();
		// The image popup's entry starts a gallery pick for a result.
		ShadowActivity.IntentForResult gallery = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File picked = new File(ctx.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picked file is a 600 by 400 PNG written to the cache directory and returned as a
		// file URI.
		shadowOf(pub).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = BitmapFactory.decodeStream(ctx.getContentResolver().openInputStream(crop.intent.getData()));
		// The screen asks to crop the picked URI, and the crop result is a 300 by 300 bitmap under
		// data.
		shadowOf(pub).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 300, 300, true)));

		((TextView) pub.findViewById(R.id.et_pb_img)).setText("湖边的清晨");
		((TextView) pub.findViewById(R.id.serv_name)).setText("12.5元");
		pub.findViewById(R.id.top_save).performClick();
		// A price with text after the number is rejected with a toast, and nothing is published.
		AppRun.waitFor(() -> "价格格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) pub.findViewById(R.id.serv_name)).setText("12.5"); // sent again, the photo with it
		pub.findViewById(R.id.top_save).performClick();
		AppRun.waitFor(pub::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Store.Product p = null;
		for (Store.Product x : AppRun.server().store.products.values())
			if (x.photo && x.userId == me.id)
				p = x;
		assertEquals("湖边的清晨", p.prodDesc);
		// 12.5 is stored as 1250 cents.
		assertEquals(1250, p.price);

		final GridView grid = (GridView) find().findViewById(R.id.grid);
		AppRun.waitFor(() -> grid.getCount() > 0);
		// The new photo leads the square.
		assertEquals(p.id, prodId(grid, 0));
		String url = (String) ((Map<?, ?>) grid.getAdapter().getItem(0)).get("prodImage");
		assertTrue(url.endsWith("/files/" + p.images.get(0)));
		// Fetching the image URL must return 200 with a non-empty body, so the backend serves the
		// uploaded file under /files/.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getInputStream().readAllBytes().length > 0);
	}
}
