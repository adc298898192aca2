/*
 * Walks a user through the three steps of the master certification opened from the me tab, then
 * reads the Store.Master the server made for that user. Step one needs an ID photo and step two
 * takes an introduction. Step three takes a text and a grid of proof photos that can be added,
 * enlarged and removed. pick stands in for the gallery and crop apps by feeding activity results
 * back in the order the screen awaits them. Both helpers find their popup as the application's
 * latest one.
 */
package com.garmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.AppRun;
import com.garmetro.R;
import com.garmetro.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J25: the master certification, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MasterApplyTest {
	/**
	 * Robolectric's application, used for the login and the intents.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	private static View pop() {
		// Returns the content of the newest popup window shown anywhere in the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The popup's gallery item, the gallery's picture, then the crop's bitmap, as those apps return them
	 *  (a first crop returns none, as some crop apps do). */
	private static Bitmap pick(Activity a) {
		// mSmsLogin is the popup's gallery item, and its click starts the gallery.
		pop().findViewById(R.id.mSmsLogin).performClick();
		// A content URI stands for the chosen picture, and the screen answers by starting the
		// crop.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The empty reply comes first, and the bitmap reply after it answers the same crop intent.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", b));
		// Returned so that callers can check the screen shows this very bitmap.
		return b;
	}

	private static View tile(GridView gv, int i) {
		// Robolectric does not lay out the grid; measuring and laying it out at 480 by 800 creates
		// the tile views that getChildAt returns.
		gv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		gv.layout(0, 0, 480, 800);
		return gv.getChildAt(i);
	}

	@Test
	public void applicationWithIdAndTwoProofPhotos() {
		Store.User u = AppRun.login(ctx, "大师");
		MeActivity me = AppRun.open(MeActivity.class, new Intent(ctx, MeActivity.class));
		me.findViewById(R.id.me_ins).performClick();
		MyIdent1Activity one = AppRun.next(me, MyIdent1Activity.class);
		one.findViewById(R.id.ident1_next).performClick();
		// Tapping next with no photo is refused with a toast.
		assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
		one.findViewById(R.id.ident1_img2).performClick();
		Bitmap id = pick(one);
		// assertSame shows that the crop's bitmap object itself is displayed.
		assertSame(id, ((BitmapDrawable) ((ImageView) one.findViewById(R.id.ident1_img2)).getDrawable()).getBitmap());
		one.findViewById(R.id.ident1_next).performClick();

		MyIdent2Activity two = AppRun.next(one, MyIdent2Activity.class);
		assertEquals("大师资格认证(2/3)", ((TextView) two.findViewById(R.id.top_name)).getText().toString());
		((TextView) two.findViewById(R.id.et_dt)).setText("十年人像摄影");
		two.findViewById(R.id.ident2_next).performClick();

		// Step three is the same activity class as step two, told apart by its title.
		MyIdent2Activity three = AppRun.next(two, MyIdent2Activity.class);
		assertEquals("大师资格认证(3/3)", ((TextView) three.findViewById(R.id.top_name)).getText().toString());
		GridView gv = (GridView) three.findViewById(R.id.gv_dt);
		// Each pass taps tile i, which is the add tile at that point, so three passes add three
		// photos and leave four tiles: the photos plus the add tile.
		for (int i = 0; i < 3; i++) {
			tile(gv, i).findViewById(R.id.my_image).performClick(); // the last tile adds
			pick(three);
		}
		assertEquals(4, gv.getAdapter().getCount());
		tile(gv, 1).findViewById(R.id.my_image).performClick(); // shown large
		assertNotNull(((BitmapDrawable) ((ImageView) pop().findViewById(R.id.pop_image)).getDrawable()).getBitmap());
		pop().findViewById(R.id.pop_image).performClick();
		// Removing one leaves three tiles: two photos plus the add tile.
		tile(gv, 2).findViewById(R.id.my_cancel).performClick(); // the third one removed
		assertEquals(3, gv.getAdapter().getCount());

		((TextView) three.findViewById(R.id.et_dt)).setText("  "); // refused, then sent again with the same photos
		three.findViewById(R.id.ident2_next).performClick();
		// The blank text is refused with a missing experience message, shown as a toast.
		AppRun.waitFor(() -> "缺少参数：experience".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) three.findViewById(R.id.et_dt)).setText("获省摄影大赛金奖，用全画幅相机");
		three.findViewById(R.id.ident2_next).performClick();
		AppRun.waitFor(() -> pop().findViewById(R.id.dil) != null);
		// The screen stays open until the success dialog is tapped.
		assertFalse(three.isFinishing());
		pop().findViewById(R.id.dil).performClick();
		assertTrue(three.isFinishing());
		AppRun.started(three, MeActivity.class);
		// Finds this user's master record, and the last match wins.
		Store.Master m = null;
		for (Store.Master x : AppRun.server().store.masters)
			if (x.userId == u.id)
				m = x;
		assertEquals("十年人像摄影|获省摄影大赛金奖，用全画幅相机", m.introduction + "|" + m.experience);
		assertNotNull(m.cardImage);
		// The two photos left in the grid are both stored.
		assertEquals(2, m.expeImages.size());
	}
}
