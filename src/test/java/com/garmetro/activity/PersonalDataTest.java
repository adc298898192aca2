/*
 * Drives the personal data screen in Robolectric against the in-process backend, reaching it from
 * the settings screen and following each screen it starts. Each test logs in a fresh user and taps
 * the views. It then waits through AppRun until the server's Store.User shows the change, and
 * reopens the screen or hands results back to check what it displays. Results from child screens
 * are passed back by hand with the shadow's receiveResult.
 */
package com.garmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garmetro.AppRun;
import com.garmetro.R;
import com.garmetro.backend.Store;
import com.garmetro.utils.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J24: the personal data screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Each call builds a new PersonalDataActivity from the intent the settings item really starts,
	 * so calling it again shows the data as it now loads, as the mailbox check below needs.
	 */
	private PersonalDataActivity personalData() {
		SettingsActivity s = AppRun.open(SettingsActivity.class, new Intent(ctx, SettingsActivity.class));
		s.findViewById(R.id.setre_ziliao).performClick();
		return AppRun.next(s, PersonalDataActivity.class);
	}

	private static void type(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void nicknameSexMailboxAndPasswordKept() {
		final Store.User u = AppRun.login(ctx, "小明");
		PersonalDataActivity p = personalData();
		assertEquals("绑定加速升级", text(p, R.id.tv_mailbox));

		// nickname: an empty one is refused, a new one kept and shown
		p.findViewById(R.id.datare_nich).performClick();
		// The captured intent is kept because receiveResult later needs it as the request that the
		// nickname result answers.
		Intent forName = AppRun.started(p, PetNameActivity.class);
		PetNameActivity n = AppRun.open(PetNameActivity.class, forName);
		n.findViewById(R.id.btn_pettijiao).performClick();
		assertEquals("您还没有填写呦！", ShadowToast.getTextOfLatestToast());
		type(n, R.id.et_petname, "大明");
		n.findViewById(R.id.btn_pettijiao).performClick();
		// Waiting until the screen finishes lets the HTTP save come back before the server's user
		// is read; reading u.nickName straight away could still see the old name.
		AppRun.waitFor(n::isFinishing);
		assertEquals("大明", u.nickName);
		shadowOf(p).receiveResult(forName, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
		assertEquals("大明", text(p, R.id.tv_nich));

		// sex
		p.findViewById(R.id.data_sexual).performClick();
		SexualActivity s = AppRun.next(p, SexualActivity.class);
		s.findViewById(R.id.re_girl).performClick();
		assertEquals(View.GONE, s.findViewById(R.id.img_boy).getVisibility());
		s.findViewById(R.id.btn_sextij).performClick();
		AppRun.waitFor(() -> "女".equals(u.sex));

		// business card, its crop cancelled so without a picture: signature and label kept
		p.findViewById(R.id.data_card).performClick();
		final CardActivity c = AppRun.next(p, CardActivity.class);
		AppRun.waitFor(() -> c.findViewById(R.id.lin_card1).getVisibility() == View.VISIBLE);
		c.findViewById(R.id.img_pho).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mSmsLogin).performClick();
		// The popup item starts a picker, answered here with an image URI. That result makes the
		// card screen start one more activity, which the next line answers with RESULT_CANCELED
		// and no data.
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		type(c, R.id.myms, "爱拍照");
		type(c, R.id.et_bq, "人像");
		c.findViewById(R.id.cardbtn_baocun).performClick();
		AppRun.waitFor(c::isFinishing);
		assertEquals("爱拍照|人像", u.sinature + "|" + u.cardLabel);

		// mailbox: bound once, then shown
		p.findViewById(R.id.data_youx).performClick();
		MailBoxActivity m = AppRun.next(p, MailBoxActivity.class);
		type(m, R.id.et_mailbox, "xm@example.com");
		m.findViewById(R.id.btn_mailbox).performClick();
		AppRun.waitFor(m::isFinishing);
		assertEquals("xm@example.com", u.mailBox);
		// A second opening shows the mailbox as the server now gives it. The following tap then
		// meets the bound case and only shows a toast.
		p = personalData();
		assertEquals("xm@example.com", text(p, R.id.tv_mailbox));
		p.findViewById(R.id.data_youx).performClick();
		assertEquals("您已绑定", ShadowToast.getTextOfLatestToast());

		// password: the server then takes the new one at login
		p.findViewById(R.id.data_password).performClick();
		ModifyPasswordActivity w = AppRun.next(p, ModifyPasswordActivity.class);
		type(w, R.id.modify_jiu_password, "123456");
		type(w, R.id.modify_new_password, "654321");
		w.findViewById(R.id.btn_modify_tijiao).performClick();
		AppRun.waitFor(w::isFinishing);
		// Logging in with the new password gives back the same userId. This shows that the server
		// took the change, not just that the screen closed.
		assertEquals(u.id, AppRun.post(Path.PATHLOGIN, "account", u.phone, "passwd", "654321").optJSONObject("user").optInt("userId"));
	}

	@Test
	public void weChatBoundWithoutPictureAndGalleryResultAfterRecreation() {
		AppRun.login(ctx, "小红");
		PersonalDataActivity p = personalData();
		// The bind tap posts to the backend; settle lets that reply arrive before the screen is
		// rebuilt and read.
		p.findViewById(R.id.data_weixin).performClick();
		AppRun.settle();
		p = personalData(); // bound, with no picture of its own
		assertEquals("已绑定", text(p, R.id.tv_weixin_bd));
		// a gallery result reaching a screen made anew, which opened no picker
		p.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
	}
}
