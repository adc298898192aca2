package com.garmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.garmetro.AppRun;
import com.garmetro.R;
import com.garmetro.backend.Store;
import com.garmetro.utils.DateUtil;
import com.garmetro.utils.HuanUtils;
import com.garmetro.utils.Path;
import com.garmetro.utils.SetUtils;
import com.run.emc.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J21, J22: a seller's and a buyer's orders, the order detail and the chat with the other party. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private Store.User seller, buyer;

	/** A seller's service ordered by a buyer; the test pays it, as WeChat would. */
	private Store.Order paidOrder() {
		AppRun.server();
		seller = AppRun.login(ctx, "卖家");
		buyer = AppRun.login(ctx, "买家");
		AppRun.post(Path.PATHADDSERVICE, "userId", "" + seller.id, "prodStatus", "2", "prodName", "婚纱跟拍", "price", "12");
		return order();
	}

	private Store.Order order() {
		String orderNo = AppRun.post(Path.PATHSSUBMITORDER, "userId", "" + buyer.id,
				"prodId", "" + AppRun.server().store.servicesOf(seller.id).get(0).id,
				"orderType", "2", "payPrice", "1200", "remark", "拍两组").optString("orderNo");
		AppRun.server().store.markPaid(orderNo);
		return AppRun.server().store.order(orderNo);
	}

	/** An appraisal of the order by one party; no app call makes them, so the test adds them to the server. */
	private static void app(Store.Order order, Store.User u, int userType, int stars, String content, long time) {
		Store.App a = new Store.App();
		a.userId = u.id;
		a.userType = userType;
		a.starNum = stars;
		a.appContent = content;
		a.appTime = time;
		order.apps.add(a);
	}

	private void as(Store.User u) {
		SetUtils.getSPEditor(ctx).putString("userId", "" + u.id).commit();
	}

	/** OrderActivity as the me tab opens it. */
	private OrderActivity orders() {
		MeActivity me = AppRun.open(MeActivity.class, new Intent(ctx, MeActivity.class));
		me.findViewById(R.id.item_top_button_no1).performClick();
		return AppRun.next(me, OrderActivity.class);
	}

	private static View page(OrderActivity a, int i) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_my_news + ":" + i);
		return f.getView();
	}

	/** The list's row showing the order number. */
	private static View row(ListView list, String orderNo) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i), R.id.tv_dingdanhao).equals(orderNo))
				return list.getChildAt(i);
		throw new AssertionError(orderNo + " not listed");
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String text(View v, int id) {
		return text(v.findViewById(id));
	}

	private static int shown(View v, int id) {
		return v.findViewById(id).getVisibility();
	}

	/** Pulls the list down far enough to refresh, lets go, and waits for the rows and the end of the refresh. */
	private static void pullDown(View page, final int listId, final int rows) {
		final ViewGroup refresh = (ViewGroup) page.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}})
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		AppRun.waitFor(() -> ((ListView) refresh.findViewById(listId)).getCount() == rows
				&& !text(refresh.getChildAt(0)).equals("正在刷新..."));
	}

	@Test
	public void sellerAcceptsAndCompletesBuyerEvaluates() throws Exception {
		final Store.Order order = paidOrder();
		as(seller);
		OrderActivity a = orders();
		final ListView proceed = (ListView) page(a, 0).findViewById(R.id.evaluate_list);
		AppRun.waitFor(() -> proceed.getCount() == 1);
		// a second order paid meanwhile: a pull-down loads page 1 again, in place of the rows shown
		final Store.Order second = order();
		pullDown(page(a, 0), R.id.evaluate_list, 2);
		View row = row(proceed, order.orderNo);
		assertEquals("婚纱跟拍", text(row, R.id.tv_what));
		assertEquals(View.VISIBLE, shown(row, R.id.btn_accept));
		assertEquals(View.VISIBLE, shown(row, R.id.btn_refjuse));
		assertEquals(View.GONE, shown(row, R.id.btn_complete));

		row.findViewById(R.id.btn_accept).performClick();
		AppRun.waitFor(() -> order.orderStatus == 4);
		AppRun.settle();
		row = row(proceed, order.orderNo);
		assertEquals(View.GONE, shown(row, R.id.btn_accept));
		assertEquals(View.GONE, shown(row, R.id.btn_refjuse));
		assertEquals(View.VISIBLE, shown(row, R.id.btn_complete));
		row.findViewById(R.id.btn_complete).performClick();
		AppRun.waitFor(() -> order.orderStatus == 6 && proceed.getCount() == 1);
		assertEquals(View.VISIBLE, shown(row(proceed, second.orderNo), R.id.btn_accept));
		// refused, it says so; a newer order then takes its row
		row(proceed, second.orderNo).findViewById(R.id.btn_refjuse).performClick();
		AppRun.waitFor(() -> second.orderStatus == 3);
		final Store.Order third = order();
		pullDown(page(a, 0), R.id.evaluate_list, 2);
		assertEquals(View.VISIBLE, shown(row(proceed, second.orderNo), R.id.btn_jujue));
		assertEquals(View.GONE, shown(row(proceed, third.orderNo), R.id.btn_jujue));

		// the to-evaluate page was loaded before the order got there
		a.findViewById(R.id.my_news_rb2).performClick();
		final ListView eval = (ListView) page(a, 1).findViewById(R.id.eval_list);
		assertEquals(0, eval.getCount());
		pullDown(page(a, 1), R.id.eval_list, 1);
		row(eval, order.orderNo);
		// nothing completed yet: the pull ends all the same
		a.findViewById(R.id.my_news_rb3).performClick();
		pullDown(page(a, 2), R.id.complee_list, 0);

		// the buyer: nothing sold, the order among the bought ones, to evaluate
		as(buyer);
		OrderActivity b = orders();
		final ListView sold = (ListView) page(b, 0).findViewById(R.id.evaluate_list);
		AppRun.settle();
		assertEquals(0, sold.getCount());
		b.findViewById(R.id.btn_buy).performClick();
		b.findViewById(R.id.my_news_rb2).performClick();
		final ListView bought = (ListView) page(b, 1).findViewById(R.id.eval_list);
		AppRun.waitFor(() -> bought.getCount() == 1);
		row(bought, order.orderNo).findViewById(R.id.btn_eval).performClick();
		assertEquals("" + order.id, AppRun.started(b, EvalDataActivity.class).getStringExtra("ofId"));

		// the bought orders have their three pages, as the sold ones: a swipe past the last one stays on it
		ViewPager pager = (ViewPager) b.findViewById(R.id.fragment_my_news);
		b.findViewById(R.id.my_news_rb3).performClick();
		pager.setCurrentItem(3);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void acceptedOrderDetailAndChat() throws Exception {
		final Store.Order order = paidOrder();
		AppRun.post(Path.PATHMODIFYORDERSTATUS, "ofId", "" + order.id, "orderStatus", "4");
		app(order, buyer, 1, 5, "准时到场", 1500000000L);
		app(order, seller, 2, 3, "客户很配合", 1500086400L);
		as(seller);
		OrderActivity a = orders();
		HuanUtils.login(a, "hx" + seller.id, false);
		final ListView proceed = (ListView) page(a, 0).findViewById(R.id.evaluate_list);
		AppRun.waitFor(() -> proceed.getCount() == 1);
		row(proceed, order.orderNo).performClick();
		final OrderDataActivity d = AppRun.next(a, OrderDataActivity.class);
		AppRun.waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_dingdanhao1).equals(order.orderNo));
		View v = d.getWindow().getDecorView();
		assertEquals(DateUtil.getDate2(order.orderTime * 1000L), text(v, R.id.tv_xiadanri1));
		assertEquals("12.00", text(v, R.id.tv_money1));
		assertEquals("婚纱跟拍", text(v, R.id.tv_what1));
		int[] dots = {R.id.orderdata_img1, R.id.orderdata_img2, R.id.orderdata_img3, R.id.orderdata_img4, R.id.orderdata_img5};
		for (int i = 0; i < 5; i++)
			assertEquals(i < 2 ? R.drawable.progressbar_bluedot : R.drawable.progressbar_graydot,
					shadowOf(((ImageView) v.findViewById(dots[i])).getDrawable()).getCreatedFromResId());

		// the parties' notes: the second party's time stands in its own block
		assertEquals("准时到场", text(v, R.id.tv_orderdata_context));
		assertEquals(DateUtil.getDate2(1500000000000L), text(v, R.id.tv_ordertada_time1));
		assertEquals("卖家", text(v, R.id.tv_orderdata_name1));
		assertEquals(DateUtil.getDate2(1500086400000L), text(v, R.id.tv_ordertada_time2));
		assertEquals(View.VISIBLE, v.findViewById(R.id.order_xing_img3).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.order_xing_img4).getVisibility());

		v.findViewById(R.id.btnimg_chat).performClick();
		ChatActivity chat = AppRun.next(d, ChatActivity.class);
		assertEquals("买家", text(chat.getWindow().getDecorView(), R.id.chat_title));
		((TextView) chat.findViewById(R.id.chat_input)).setText("明天上午拍可以吗");
		chat.findViewById(R.id.chat_send).performClick();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		assertEquals(1, list.getCount());
		assertEquals("我：明天上午拍可以吗", list.getItemAtPosition(0));
		assertEquals(1, EMChatManager.getInstance().getConversation("hx" + buyer.id).getAllMessages().size());
	}
}
