/*
 * Robolectric tests that drive the profile screens end to end against the backend that AppRun
 * talks to. Users come from AppRun.login, and some tests link them by editing their Store.User
 * follow sets directly. A profile opens either as the main activity's me tab, which shows the last
 * user logged in, or through a focusUserId extra. Each click is followed by AppRun.waitFor on
 * shown text, an icon or a list count, because the screens load asynchronously. Assertions then
 * check the screen against the same Store records the backend changed.
 */
package com.garmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.AppRun;
import com.garmetro.MainActivity;
import com.garmetro.R;
import com.garmetro.backend.Store;
import com.garmetro.utils.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J17-J20: a profile (mine or another's) with follow, its fans and following lists, all photos, my services. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads a TextView's text by id; a missing view or one of another type fails with an exception
	 * rather than returning a value.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The "me" tab of a MainActivity opened after log in, built as its host would. */
	private static MeActivity meTab() {
		// setup() takes the activity through create, start and resume, so the tab host and its
		// buttons exist before the click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_4).performClick();
		// MeActivity is built from the intent held by the tab spec now current, so it gets the
		// same extras the tab host would hand it.
		return AppRun.open(MeActivity.class, shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
	}

	/** A profile opened as a fan's or a commenter's row opens it; loaded when the nickname shows. */
	private static MeActivity profile(Store.User u) {
		// The id travels as a string, as rows in the fans list and comment lists pass it.
		MeActivity me = AppRun.open(MeActivity.class, new Intent().putExtra("focusUserId", String.valueOf(u.id)));
		// Returns only once the profile request has answered, so callers read loaded counts and
		// icons rather than the layout's defaults.
		AppRun.waitFor(() -> u.nickName.equals(text(me, R.id.per_team_names)));
		return me;
	}

	private static void scrollTo(AbsListView list, int position) {
		list.setSelection(position);
		// Idling the main looper lets the posted scroll and layout work run, so a following
		// pull-up sees the list already at its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static int followIcon(MeActivity me) {
		// Drawables can't be compared by equality, so the resource id the drawable was inflated
		// from is compared instead.
		return shadowOf(((ImageView) me.findViewById(R.id.img_att_per)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void followThenUnfollowAnotherUser() {
		// The login order matters: the me tab opened next shows the user logged in last.
		Store.User other = AppRun.login(context, "小红"), me = AppRun.login(context, "小明");
		MeActivity mine = meTab();
		AppRun.waitFor(() -> "小明".equals(text(mine, R.id.per_team_names)));
		assertEquals("还没有描述", text(mine, R.id.peenms));
		// The follow button is hidden on one's own profile.
		assertEquals(View.GONE, mine.findViewById(R.id.img_att_per).getVisibility());
		// rows and screens are paired by index.
		int[] rows = {R.id.item_top_back_no, R.id.item_top_button_no1, R.id.me_ins, R.id.my_serve, R.id.rel_photo_all, R.id.fan, R.id.attention};
		Class<?>[] screens = {SettingsActivity.class, OrderActivity.class, MyIdent1Activity.class, MyServeActivity.class,
				PhotoAllActivity.class, FanActivity.class, AttenActivity.class};
		for (int i = 0; i < rows.length; i++) {
			mine.findViewById(rows[i]).performClick();
			Intent started = AppRun.started(mine, screens[i].asSubclass(Activity.class));
			// The first four screens (settings, orders, identity, services) start without
			// focusUserId, and the last three pass the viewer's own id. For example, i = 5 clicks
			// the fan row and expects FanActivity with String.valueOf(me.id).
			assertEquals(i < 4 ? null : String.valueOf(me.id), started.getStringExtra("focusUserId"));
		}

		MeActivity his = profile(other);
		assertEquals(View.VISIBLE, his.findViewById(R.id.img_att_per).getVisibility());
		// Another user's profile shows the follow button but hides the settings row.
		assertEquals(View.GONE, his.findViewById(R.id.item_top_back_no).getVisibility());
		assertEquals(R.drawable.profile_icon_addattention, followIcon(his));
		assertEquals("0", text(his, R.id.per_team_nmsff));
		his.findViewById(R.id.img_att_per).performClick();
		AppRun.waitFor(() -> followIcon(his) == R.drawable.profile_icon_right);
		// A follow is recorded in the follower's set, not the followed user's.
		assertTrue(me.follows.contains(other.id));
		// per_team_nmsff counts fans; a freshly opened profile is needed because the open one is
		// not reloaded.
		assertEquals("1", text(profile(other), R.id.per_team_nmsff)); // his fans
		MeActivity mine2 = meTab();
		AppRun.waitFor(() -> "1".equals(text(mine2, R.id.per_team_nms2))); // whom I follow

		MeActivity again = profile(other);
		assertEquals(R.drawable.profile_icon_right, followIcon(again));
		again.findViewById(R.id.img_att_per).performClick();
		// A second click on the same button unfollows, and the counts go back to zero.
		AppRun.waitFor(() -> followIcon(again) == R.drawable.profile_icon_addattention);
		assertFalse(me.follows.contains(other.id));
		assertEquals("0", text(profile(other), R.id.per_team_nmsff));
	}

	@Test
	public void fansAndFollowingLists() {
		Store.User fan1 = AppRun.login(context, "粉丝一"), fan2 = AppRun.login(context, "粉丝二"), me = AppRun.login(context, "博主");
		fan1.follows.add(me.id);
		fan2.follows.add(me.id);
		me.follows.add(fan2.id);
		MeActivity mine = meTab();
		AppRun.waitFor(() -> "2".equals(text(mine, R.id.per_team_nmsff)));

		mine.findViewById(R.id.fan).performClick();
		FanActivity fans = AppRun.next(mine, FanActivity.class);
		AppRun.waitFor(() -> fans.adapter.getCount() == 2);
		View row = fans.adapter.getView(0, null, fans.lv);
		// The second fan added is listed first, ahead of the first.
		assertEquals("粉丝二", ((TextView) row.findViewById(R.id.fan_item_name)).getText().toString());
		assertEquals("粉丝一", fans.dataList.get(1).getNickName());
		// List positions include header views, so adding the header count plus one selects the
		// second data row.
		fans.lv.performItemClick(null, fans.lv.getHeaderViewsCount() + 1, 1);
		MeActivity fanProfile = AppRun.next(fans, MeActivity.class);
		AppRun.waitFor(() -> "粉丝一".equals(text(fanProfile, R.id.per_team_names)));
		assertEquals(View.VISIBLE, fanProfile.findViewById(R.id.img_att_per).getVisibility());
		// The top back button finishes the profile.
		fanProfile.findViewById(R.id.item_top_back).performClick();
		assertTrue(fanProfile.isFinishing());

		mine.findViewById(R.id.attention).performClick();
		AttenActivity following = AppRun.next(mine, AttenActivity.class);
		AppRun.waitFor(() -> following.adapter.getCount() == 1);
		assertEquals(fan2.id, following.dataList.get(0).getUserId());
		following.lv.performItemClick(null, following.lv.getHeaderViewsCount(), 0);
		// A following row opens AttItemActivity rather than a profile.
		AppRun.next(following, AttItemActivity.class);
	}

	@Test
	public void photosPagedAndOpened() throws Exception {
		Store.User me = AppRun.login(context, "摄影师");
		byte[] png = ProfileTest.class.getResourceAsStream("/backend/avatar.png").readAllBytes();
		// Twelve photos against pages of ten give a first page of 10 and a second of 2.
		for (int i = 0; i < 12; i++)
			AppRun.post(Path.PATHSRELEASEPHOTOL, "userId", String.valueOf(me.id), "price", "1", "prodDesc", "照片" + i, "prodImage", png);
		MeActivity mine = meTab();
		AppRun.waitFor(() -> mine.findViewById(R.id.ss3).getVisibility() == View.VISIBLE);

		mine.findViewById(R.id.rel_photo_all).performClick();
		PhotoAllActivity all = AppRun.next(mine, PhotoAllActivity.class);
		AppRun.waitFor(() -> all.listData.size() == 10);
		ViewGroup pull = (ViewGroup) all.findViewById(R.id.refresh_view);
		// From the last row, an upward pull loads page 2 and appends it.
		scrollTo(all.photoallgrid, 9); // to the bottom, then pull up: load more
		AppRun.pull(pull, -400);
		AppRun.waitFor(() -> all.listData.size() == 12);
		scrollTo(all.photoallgrid, 0);
		// A downward pull from the top reloads page 1, replacing the list. The header's first
		// child shows its refreshing text at once and is hidden when the load ends.
		AppRun.pull(pull, 400); // refresh: page 1 again, and the spinner stops
		assertEquals("正在刷新...", ((TextView) pull.getChildAt(0)).getText().toString());
		AppRun.waitFor(() -> all.listData.size() == 10 && pull.getChildAt(0).getVisibility() == View.GONE);

		// Row 0 is the newest photo, and a click passes its prodId and the owner's id as prodId1
		// and userId1.
		int newest = (Integer) all.listData.get(0).get("prodId");
		all.photoallgrid.performItemClick(null, 0, 0);
		Intent open = AppRun.started(all, SquareItemActivity.class);
		assertEquals(newest, open.getIntExtra("prodId1", 0));
		assertEquals(String.valueOf(me.id), open.getStringExtra("userId1"));
	}

	@Test
	public void myServicesWithPull() {
		Store.User me = AppRun.login(context, "服务者");
		for (String name : new String[] {"婚礼跟拍", "儿童写真"})
			AppRun.post(Path.PATHADDSERVICE, "userId", String.valueOf(me.id), "prodStatus", "2", "prodName", name, "price", "100", "city", "北京");
		MeActivity mine = meTab();
		mine.findViewById(R.id.my_serve).performClick();
		MyServeActivity serve = AppRun.next(mine, MyServeActivity.class);
		AppRun.waitFor(() -> serve.dataList.size() == 2);
		// Row 0 is the service posted last, so the list runs newest first.
		assertEquals("儿童写真", ((TextView) serve.adapter.getView(0, null, serve.lv).findViewById(R.id.myserv_title)).getText().toString());
		for (int i = 0; i < 10; i++)
			AppRun.post(Path.PATHADDSERVICE, "userId", String.valueOf(me.id), "prodStatus", "2", "prodName", "服务" + i, "price", "100", "city", "北京");
		ViewGroup pull = (ViewGroup) serve.findViewById(R.id.refresh_view);
		// With 12 services the refresh shows the ten newest, including the ten just added.
		AppRun.pull(pull, 400); // refresh: page 1 again, with the new ones
		AppRun.waitFor(() -> serve.adapter.getCount() == 10 && pull.getChildAt(0).getVisibility() == View.GONE);
		scrollTo(serve.lv, 9);
		AppRun.pull(pull, -400); // load more: page 2
		// The footer is the pull layout's child at index 2; it hides once page 2 has brought the
		// count to 12.
		AppRun.waitFor(() -> serve.adapter.getCount() == 12 && pull.getChildAt(2).getVisibility() == View.GONE);
		// The oldest service ends up last, at index 11.
		assertEquals("婚礼跟拍", serve.dataList.get(11).get("prodName"));
	}
}
