/*
 * Tests the list of the user's services and the editor that creates, saves and publishes one. The
 * list test adds twelve services, sees a first page of ten, loads the rest with a pull-up and goes
 * back to ten with a pull-down. It also checks that a service with status 1 opens in the editor
 * and one with status 2 opens in the details screen. The editor tests fill the form through the
 * child screens, the time picker and simulated gallery, camera and crop results. Results between
 * screens are passed by hand: open, write and back start each child and answer its starter.
 */
package com.garmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.AppRun;
import com.garmetro.MainActivity;
import com.garmetro.R;
import com.garmetro.backend.Store;
import com.garmetro.utils.Path;
import com.garmetro.widget.TimePickerDialog;
import com.garmetro.widget.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** J13 my services list, J14 creating a service as a draft and publishing it after an edit. */
@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {

	/** A finger drag on the view by dy pixels (down, up, with a move between). */
	private static void drag(View v, float dy) {
		// Every event has down time 0 and x 0, and the finger starts at y 400, so a negative dy
		// drags up and a positive one drags down.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400 + dy, 0));
	}

	/** Moves a PickerView wheel the given number of items on. */
	private static void wheel(View picker, int items) {
		// Worked example: items 2 at density 1 gives -(2 + 0.5) * 40 = -100 px, an upward drag,
		// while items -1 gives +60 px, a downward one; the extra half step is added in the
		// direction of travel.
		drag(picker, -(items + Math.copySign(0.5f, items)) * 40 * picker.getResources().getDisplayMetrics().density);
	}

	private static View pop() {
		// Content of the newest popup the application has shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static List<String> names(ListView lv) {
		// Builds each row with getView instead of reading children, so rows outside the visible
		// area count too and no layout is needed.
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(text(lv.getAdapter().getView(i, null, lv), R.id.serv_lv_name));
		return l;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the row's picture; returns what the list started (for a result, so that the list reloads after it). */
	private static Intent open(ServiesListActivity list, int row, Class<? extends Activity> cls) {
		ListView lv = (ListView) list.findViewById(R.id.serv_list);
		// The tap on the row's picture is what opens the row's screen.
		lv.getAdapter().getView(row, null, lv).findViewById(R.id.serv_lv_img).performClick();
		// peek leaves the started intent in place, so AppRun.started can still read it next.
		assertTrue(shadowOf(list).peekNextStartedActivityForResult().requestCode >= 0);
		return AppRun.started(list, cls);
	}

	/** The result the finished child gives back to the activity that started it. */
	private static void back(Activity from, Intent started, Activity child) {
		// The result is read from a finished child, so the child must have confirmed first.
		assertTrue(child.isFinishing());
		// Hands the child's result code and intent to its starter, as if Android had delivered
		// them.
		shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Taps a row of the editor that opens WriteServMesActivity, types the text or ticks the categories, confirms. */
	private static void write(EditServiesActivity edit, int row, String text, int... classes) {
		edit.findViewById(row).performClick();
		// The editor starts WriteServMesActivity, and the test opens it with that same intent so
		// it gets the row's extras.
		Intent i = AppRun.started(edit, WriteServMesActivity.class);
		WriteServMesActivity w = AppRun.open(WriteServMesActivity.class, i);
		((EditText) w.findViewById(R.id.write_content)).setText(text);
		ListView lv = (ListView) w.findViewById(R.id.write_class);
		// Ticks each category by list position; positions 1 and 3 end up saved as prodType "2,4".
		for (int c : classes)
			lv.performItemClick(null, c, c);
		w.findViewById(R.id.write_ok).performClick();
		back(edit, i, w);
	}

	/** Picks a photo for the empty slot as the user does: popup item, then gallery or camera, then the crop. */
	private static void photo(EditServiesActivity edit, int slot, int item, Intent reply, int colour) {
		edit.findViewById(slot).performClick();
		// The item starts the gallery or the camera; the reply given to it is a content URI for
		// the gallery and null for the camera.
		pop().findViewById(item).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, reply);
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// A different colour for each photo keeps the two bitmaps apart.
		b.eraseColor(colour);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", b));
	}

	@Test
	public void listPagesRefreshesAndOpensByStatus() {
		// Starts the test server before the login.
		AppRun.server();
		Store.User u = AppRun.login(RuntimeEnvironment.getApplication(), "列表");
		// Twelve services: the twelfth has status 1 and the rest have status 2.
		for (int i = 1; i <= 12; i++)
			AppRun.post(Path.PATHADDSERVICE, "userId", "" + u.id, "prodStatus", i == 12 ? "1" : "2", "prodName", "服务" + i);
		// The list is reached as the user reaches it: the publish tab, then the popup's item.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_fabiao).performClick();
		pop().findViewById(R.id.more_window_collect).performClick();
		ServiesListActivity list = AppRun.next(main, ServiesListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.serv_list);
		View pull = list.findViewById(R.id.refresh_serv_list);
		// The first load brings a page of ten.
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 10);
		// Selecting the last row puts the list at its bottom, where a pull-up loads the next page.
		lv.setSelection(9);
		AppRun.settle();
		drag(pull, -300);
		AppRun.waitFor(() -> lv.getAdapter().getCount() >= 12);
		AppRun.settle();
		List<String> all = new ArrayList<>();
		// The list is newest first, from 服务12 down to 服务1.
		for (int i = 12; i >= 1; i--)
			all.add("服务" + i);
		assertEquals(all, names(lv));
		// Back at the top, a downward drag reloads just the first page.
		lv.setSelection(0);
		AppRun.settle();
		drag(pull, 300);
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 10);
		assertEquals(all.subList(0, 10), names(lv));
		// servicesOf lists them the other way round: index 11 is 服务12, the service in row 0 after
		// the reload.
		List<Store.Product> mine = AppRun.server().store.servicesOf(u.id);
		Intent draft = open(list, 0, EditServiesActivity.class);
		// The default of true makes the assertion fail if the extra is absent.
		assertEquals(false, draft.getBooleanExtra("isAdd", true));
		assertEquals(mine.get(11).id, draft.getIntExtra("prodId", 0));
		// Row 1 has status 2 and opens the details screen instead.
		assertEquals(mine.get(10).id, open(list, 1, ServDetailsActivity.class).getIntExtra("prodId", 0));
	}

	@Test
	public void editorClosesEmptyShowsTheHourOfDayAndLeavesALeftCropEmpty() {
		AppRun.server();
		AppRun.login(RuntimeEnvironment.getApplication(), "时间");
		Intent add = new Intent().putExtra("isAdd", true);
		EditServiesActivity empty = AppRun.open(EditServiesActivity.class, add);
		// The empty editor closes at once on back.
		empty.findViewById(R.id.top_back1).performClick();
		assertTrue(empty.isFinishing()); // nothing to lose, so no warning
		TimeZone zone = TimeZone.getDefault();
		// off is the time from now to 15:30 UTC, folded into one day; used as a zone offset it
		// makes the local time 15:30 now. For example, at 10:00 UTC off is 5.5 h, which gives a
		// +05:30 zone.
		long day = 24 * 3600000L, off = Math.floorMod(15 * 3600000L + 1800000L - System.currentTimeMillis(), day);
		// Offsets above half a day become negative, so 20 h becomes -4 h and the offset stays
		// within plus or minus 12 h.
		TimeZone.setDefault(new SimpleTimeZone((int) (off < day / 2 ? off : off - day), "15:30"));
		try {
			EditServiesActivity edit = AppRun.open(EditServiesActivity.class, add);
			edit.findViewById(R.id.tab_serv_time).performClick();
			((TimePickerDialog) ShadowDialog.getLatestDialog()).button_timeOk.performClick();
			String time = text(edit.getWindow().getDecorView(), R.id.serv_time);
			assertTrue(time, time.endsWith(" 15:30")); // read back as HH:mm when saved
			edit.findViewById(R.id.img_edit1).performClick(); // a photo picked, its crop left
			pop().findViewById(R.id.mSmsLogin).performClick();
			shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			// The crop is cancelled with no data, so the first slot stays empty.
			shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
			write(edit, R.id.tab_serv_name, "海边婚纱");
			// With a name but no cover, the save is refused with an alert.
			edit.findViewById(R.id.top_save).performClick();
			assertEquals("封面或服务名称未填写，无法保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		} finally {
			// Restores the default zone so that later tests run in it.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void draftWithTwoPhotosIsEditedAndPublished() throws Exception {
		AppRun.server();
		Store.User u = AppRun.login(RuntimeEnvironment.getApplication(), "草稿");
		// The list is opened directly so that it can be the editor's starter.
		ServiesListActivity list = AppRun.open(ServiesListActivity.class, new Intent());
		AppRun.settle();
		list.findViewById(R.id.btn_add_serv).performClick();
		// The intent the add button starts is kept for back() later.
		Intent add = AppRun.started(list, EditServiesActivity.class);
		EditServiesActivity edit = AppRun.open(EditServiesActivity.class, add);
		// The first slot comes from the gallery, in red.
		photo(edit, R.id.img_edit1, R.id.mSmsLogin, new Intent().setData(Uri.parse("content://media/external/images/media/7")), 0xffff0000);
		// The second slot comes from the camera, which replies null, in blue.
		photo(edit, R.id.img_edit2, R.id.mServerLogin, null, 0xff0000ff);
		write(edit, R.id.tab_serv_name, "海边婚纱");
		edit.findViewById(R.id.tab_serv_city).performClick();
		Intent c = AppRun.started(edit, CityListActivity.class);
		CityListActivity city = AppRun.open(CityListActivity.class, c);
		((ListView) city.findViewById(R.id.lv_city)).performItemClick(null, 1, 1);
		back(edit, c, city);
		edit.findViewById(R.id.tab_serv_time).performClick();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Moves the hour wheel from its current index to index 11.
		wheel(t.hour_pv, 11 - t.hour_pv.getCurrentSelected()); // 12
		wheel(t.wu_pv, -1); // 上午
		wheel(t.date_pv, 1); // tomorrow
		wheel(t.wu_pv, 1); // 下午, last
		t.button_timeOk.performClick();
		String time = text(edit.getWindow().getDecorView(), R.id.serv_time);
		// Tomorrow's date with dots, then hour 12.
		assertTrue(time, time.startsWith(TimeUtil.crateTimeFromNowDayByDay(1).replace('-', '.') + " 12:"));
		write(edit, R.id.tab_serv_place, "三亚");
		write(edit, R.id.tab_serv_xiang, "全天拍摄");
		// With the unit attached, the price is refused on save.
		write(edit, R.id.tab_serv_price, "88元");
		write(edit, R.id.tab_serv_class, "", 1, 3);
		write(edit, R.id.tab_serv_rem, "自备服装");
		edit.findViewById(R.id.top_save).performClick();
		AppRun.waitFor(() -> "价格格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		write(edit, R.id.tab_serv_price, "88"); // saved again: the photos go up again in full
		edit.findViewById(R.id.top_save).performClick();
		AppRun.waitFor(edit::isFinishing);
		Store.Product x = AppRun.server().store.servicesOf(u.id).get(0);
		// Saving from the toolbar leaves status 1.
		assertEquals(1, x.prodStatus);
		// The price 88 is stored in hundredths as 8800, and category positions 1 and 3 are stored
		// as "2,4".
		assertEquals("海边婚纱|上海|三亚|全天拍摄|自备服装|2,4|8800", x.prodName + "|" + x.city + "|" + x.address + "|"
				+ x.prodDesc + "|" + x.remark + "|" + x.prodType + "|" + x.price);
		// prodTime is in seconds, and once formatted it matches the text shown.
		assertEquals(time, new SimpleDateFormat("yyyy.MM.dd HH:mm").format(x.prodTime * 1000));
		assertEquals(2, x.images.size()); // the server keeps the non-empty image parts only
		// Passing the editor's result back makes the list reload.
		back(list, add, edit);
		ListView lv = (ListView) list.findViewById(R.id.serv_list);
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 1);
		// The service has status 1, so the row opens the editor again.
		Intent d = open(list, 0, EditServiesActivity.class);
		EditServiesActivity draft = AppRun.open(EditServiesActivity.class, d);
		ImageView img1 = (ImageView) draft.findViewById(R.id.img_edit1), img2 = (ImageView) draft.findViewById(R.id.img_edit2);
		AppRun.waitFor(() -> { // Picasso's dispatcher hands its results over 200 ms later on the clock
			// 250 ms on each check passes Picasso's 200 ms delay.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return img1.getDrawable() != null && img2.getDrawable() != null;
		});
		View v = draft.getWindow().getDecorView();
		// The reloaded draft shows its time, the names of categories 2 and 4, and the place.
		assertEquals(time + "|个人写真,旅游跟拍|三亚", text(v, R.id.serv_time) + "|" + text(v, R.id.serv_class) + "|" + text(v, R.id.serv_place));
		img1.performClick(); // the photo, large
		// The popup shows the same drawable object as the slot.
		assertSame(img1.getDrawable(), ((ImageView) pop().findViewById(R.id.my_image_pop)).getDrawable());
		pop().performClick();
		write(draft, R.id.tab_serv_name, "海边婚纱二");
		// Publishing finishes the editor.
		draft.findViewById(R.id.serv_publish).performClick();
		AppRun.waitFor(draft::isFinishing);
		// There is still one service, so the draft is updated rather than copied.
		assertEquals(1, AppRun.server().store.servicesOf(u.id).size());
		// x is the same store object, which now has status 2 and the new name.
		assertEquals("海边婚纱二|2|2,4", x.prodName + "|" + x.prodStatus + "|" + x.prodType);
		assertEquals(time, new SimpleDateFormat("yyyy.MM.dd HH:mm").format(x.prodTime * 1000));
		assertEquals(2, x.images.size());
		back(list, d, draft);
		// The list shows just the renamed service.
		AppRun.waitFor(() -> names(lv).equals(Collections.singletonList("海边婚纱二")));
		// Now published, the row opens the details screen.
		open(list, 0, ServDetailsActivity.class);
	}
}
