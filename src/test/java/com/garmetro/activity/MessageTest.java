/*
 * Checks the message tab against comments. Another user comments on the current user's photo
 * through SquareItemActivity, and the message list then shows, opens, reloads and deletes those
 * messages. The acting user is switched by writing "userId" into the shared preferences, so as()
 * must run before each screen that should load that user's data. The server's Store is read
 * directly for ids and times, under its own lock where its maps are iterated.
 */
package com.garmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.AppRun;
import com.garmetro.R;
import com.garmetro.backend.Store;
import com.garmetro.utils.DateUtil;
import com.garmetro.utils.Path;
import com.garmetro.utils.SetUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16: the messages of the message tab, made by another user's comments on this user's photo. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	/**
	 * Robolectric's application, used for the logins, the intents and the preferences.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** The other user comments through the photo's screen, as the square opens it. */
	private void comment(Store.User from, int prodId, String content) {
		// Leaves the commenter as the current user, so callers switch back with as() before
		// opening their own screens.
		as(from);
		SquareItemActivity a = AppRun.open(SquareItemActivity.class, new Intent(ctx, SquareItemActivity.class).putExtra("prodId1", prodId));
		// Lets the screen finish loading the product before the comment is typed and sent.
		AppRun.settle();
		((TextView) a.findViewById(R.id.et_pl)).setText(content);
		a.findViewById(R.id.btn_plsend).performClick();
		final List<Store.Comment> cs = AppRun.server().store.products.get(prodId).comments;
		// Waits until the server's last comment is this text, so the message exists before the
		// list is opened.
		AppRun.waitFor(() -> !cs.isEmpty() && cs.get(cs.size() - 1).content.equals(content));
	}

	private void as(Store.User u) {
		SetUtils.getSPEditor(ctx).putString("userId", "" + u.id).commit();
	}

	private static View row(ListView list, int i) {
		// Skips header views so that i counts data rows; the measure and layout make Robolectric
		// create the row views.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(i + list.getHeaderViewsCount());
	}

	private static int rows(ListView list) {
		// Header and footer views, such as the refresh line, are left out, so the count is of
		// messages alone.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void drag(View v, int[][] points) {
		// One down time for every event makes them a single gesture; each point is an action, an x
		// and a y.
		long t = SystemClock.uptimeMillis();
		for (int[] e : points)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], e[2], 0));
	}

	@Test
	public void commentMessageListedOpenedAndDeleted() throws Exception {
		Store.User other = AppRun.login(ctx, "路人");
		Store.User me = AppRun.login(ctx, "摄影师");
		AppRun.post(Path.PATHSRELEASEPHOTOL, "userId", "" + me.id, "price", "12", "prodDesc", "晚霞",
				"prodImage", AppRun.class.getResourceAsStream("/backend/avatar.png").readAllBytes());
		int prodId = 0;
		// Iterates the products under the store's own lock so the map does not change mid-loop;
		// the last photo of this user is the one just published.
		synchronized (AppRun.server().store) {
			for (Store.Product p : AppRun.server().store.products.values())
				if (p.photo && p.userId == me.id)
					prodId = p.id;
		}
		comment(other, prodId, "拍得真好");

		as(me);
		MessageActivity m = AppRun.open(MessageActivity.class, new Intent(ctx, MessageActivity.class));
		final ListView list = (ListView) m.findViewById(R.id.list);
		AppRun.waitFor(() -> rows(list) == 1);
		Store.Msg msg = null;
		synchronized (AppRun.server().store) {
			for (Store.Msg x : AppRun.server().store.msgs.values())
				if (x.toId == me.id)
					msg = x;
		}
		// sendTime is in seconds, so it is scaled to milliseconds before the app's date format is
		// applied.
		String time = DateUtil.getDate2(msg.sendTime * 1000);
		View row = row(list, 0);
		assertEquals("路人|路人评论了你的作品：拍得真好|" + time, text(row, R.id.title) + "|" + text(row, R.id.msg) + "|" + text(row, R.id.time));

		// tapping the row opens it
		list.performItemClick(row, list.getHeaderViewsCount(), list.getItemIdAtPosition(list.getHeaderViewsCount()));
		final MessageDateActivity d = AppRun.next(m, MessageDateActivity.class);
		View v = d.getWindow().getDecorView();
		assertEquals("路人|路人评论了你的作品：拍得真好|" + time, text(v, R.id.title) + "|" + text(v, R.id.msg) + "|" + text(v, R.id.time));
		AppRun.waitFor(() -> { // Picasso's dispatcher hands its results over 200 ms later on the clock
			// Idles 250 ms on each check, past Picasso's 200 ms delay.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return ((ImageView) d.findViewById(R.id.icon)).getDrawable() != null;
		});

		// a second comment: a pull-down shows page 1 again, the new message first
		comment(other, prodId, "再来一张");
		as(me);
		// Down at y 10, moved to 700, up at 700: a pull long enough to reload page 1.
		drag(list, new int[][] {{MotionEvent.ACTION_DOWN, 100, 10}, {MotionEvent.ACTION_MOVE, 100, 700}, {MotionEvent.ACTION_UP, 100, 700}});
		AppRun.waitFor(() -> rows(list) == 2);
		AppRun.settle();
		assertEquals("路人评论了你的作品：再来一张", text(row(list, 0), R.id.msg));
		assertEquals(View.GONE, ((ViewGroup) list.getChildAt(0)).getChildAt(0).getVisibility()); // the spinner line

		// sliding the older row open shows delete, which removes that message
		row = row(list, 1);
		// The vertical middle of the older row, so that the horizontal drag lands on it.
		int y = row.getTop() + row.getHeight() / 2;
		// A 100 px drag to the left, from x 400 to 300, slides the row open.
		drag(list, new int[][] {{MotionEvent.ACTION_DOWN, 400, y}, {MotionEvent.ACTION_MOVE, 300, y}, {MotionEvent.ACTION_UP, 300, y}});
		View delete = row.findViewById(R.id.delete);
		// The row's scroll equals the delete button's width, so the row is fully open.
		assertEquals(delete.getWidth(), row.getScrollX());
		delete.performClick();
		// msg holds the first message, which is the older one and now sits in row 1.
		final int gone = msg.id;
		AppRun.waitFor(() -> !AppRun.server().store.msgs.containsKey(gone)
				&& rows(list) == 1);
		// Only the newer message is left.
		assertEquals("路人评论了你的作品：再来一张", text(row(list, 0), R.id.msg));
	}
}
