/*
 * Runs the account flows against the backend replacement from AppRun.server(): intro, registration
 * with an SMS code read from the server's store, password login, WeChat sign-in that binds a new
 * account, and logout and exit from settings. Helpers chain like the app's screens: intro() runs
 * the splash, fromIntro() flips the intro to its register button, getCode() waits until the
 * register screen holds a jsessionid, and submit() fills the form and presses the register button
 * found by its label. Each test checks the next screen plus the server's users or the shared
 * preferences the app writes.
 */
package com.garmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.easemob.chat.EMChatManager;
import com.garmetro.AppRun;
import com.garmetro.MainActivity;
import com.garmetro.R;
import com.garmetro.backend.Store;
import com.garmetro.utils.SetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J2-J5, J23: intro, register, log in, WeChat bind, log out and exit, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Counter seeded from the clock and kept below 10^7, so separate runs start at different
	 * numbers.
	 */
	private static long n = System.nanoTime() % 10000000;

	private static String phone() {
		// Always "138" followed by eight digits: n mod 10^7 plus 10^7 lies in 10000000..19999999;
		// e.g. n = 42 becomes 43 and gives "13810000043".
		return "138" + (++n % 10000000 + 10000000);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the button showing the given text (the register button has no id). */
	private static boolean click(View v, String label) {
		// Depth-first over the view tree; clicks the first Button whose text matches exactly and
		// stops there, returning false if none matches.
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (click(((ViewGroup) v).getChildAt(i), label)) return true;
		return false;
	}

	private static <T extends Activity> T after(final Activity from, Class<T> cls) {
		// Peeks so the intent stays queued for AppRun.next; needed where the start follows a
		// server reply rather than the click itself.
		AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return AppRun.next(from, cls);
	}

	/** The start as the app makes it: SplashActivity, then the intro when nobody is logged in. */
	private static ViewFlipperActivity intro() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With nobody logged in the splash must route to the intro.
		return AppRun.next(splash, ViewFlipperActivity.class);
	}

	private static RegisterActivity fromIntro() {
		ViewFlipperActivity intro = intro();
		ViewFlipper flipper = (ViewFlipper) intro.findViewById(R.id.vf_guide);
		// One click moves the flipper to its second page, where the register button is expected.
		flipper.performClick();
		assertEquals(1, flipper.getDisplayedChild());
		intro.findViewById(R.id.btn_guide_register).performClick();
		return AppRun.next(intro, RegisterActivity.class);
	}

	private static void getCode(final RegisterActivity r, String phone) {
		type(r, R.id.et_phone, phone);
		r.findViewById(R.id.btn_yanzheng).performClick();
		// jsessionid is set once the code request's reply is in; code() looks the sent code up
		// under it.
		AppRun.waitFor(() -> r.jsessionid != null);
	}

	/** The code the server sent by SMS (its console stands in for the SMS gateway). */
	private static String code(RegisterActivity r) {
		// store.codes maps a session id to an array whose element 1 is the code.
		return AppRun.server().store.codes.get(r.jsessionid)[1];
	}

	private static void submit(Activity r, String code, String name, String pw) {
		type(r, R.id.et_yanzheng, code);
		type(r, R.id.et_name, name);
		type(r, R.id.et_passwoed, pw);
		// Fails at once if no Button shows the label; settle() then lets the click's work run.
		assertTrue(click(r.getWindow().getDecorView(), "注册"));
		AppRun.settle();
	}

	private static LoginActivity register(String phone, String pw) {
		RegisterActivity r = fromIntro();
		getCode(r, phone);
		submit(r, code(r), "小王", pw);
		// A good registration ends on the login screen.
		return after(r, LoginActivity.class);
	}

	private static MainActivity login(LoginActivity login) {
		login.findViewById(R.id.btn_login).performClick();
		return after(login, MainActivity.class);
	}

	private static SharedPreferences sp(Activity a) {
		return SetUtils.getSP(a);
	}

	@Test
	public void registerWithCodeOpensFilledLogin() {
		// The server is started before any screen so their requests reach it.
		AppRun.server();
		RegisterActivity r = fromIntro();
		r.findViewById(R.id.btnxy).performClick();
		AppRun.next(r, XieyiActivity.class);
		String phone = phone();
		getCode(r, phone);
		Button code = (Button) r.findViewById(R.id.btn_yanzheng);
		// While the countdown runs the code button shows the remaining time and cannot be clicked
		// again.
		assertTrue(code.getText().toString().startsWith("还有"));
		assertFalse(code.isClickable());

		// A wrong code (the real one plus "1") must give the error toast, start nothing and create
		// no user.
		submit(r, code(r) + "1", "小王", "secret1");
		AppRun.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(r).getNextStartedActivity());
		assertNull(AppRun.server().store.userByPhone(phone));

		submit(r, code(r), "小王", "secret1");
		LoginActivity login = after(r, LoginActivity.class);
		// The login screen arrives filled with the phone and password just registered.
		assertEquals(phone, text(login, R.id.et_login_phone));
		assertEquals("secret1", text(login, R.id.et_login_password));
		Store.User u = AppRun.server().store.userByPhone(phone);
		assertEquals("小王", u.nickName);
		assertEquals("secret1", u.passwd);
	}

	@Test
	public void registerChecksStopBeforeTheServer() {
		AppRun.server();
		RegisterActivity r = fromIntro();
		// An empty phone stops both the code request and the submit with the same toast.
		r.findViewById(R.id.btn_yanzheng).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		submit(r, "1", "小王", "secret1");
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		String phone = phone();
		getCode(r, phone);
		// Each row is code, nickname, password, expected toast and breaks one field of an
		// otherwise valid form, e.g. a nine-character nickname, or passwords of 5 and 17
		// characters.
		String[][] cases = { { "", "小王", "secret1", "验证码不能为空" },
				{ code(r), "", "secret1", "昵称名不能为空" },
				{ code(r), "一二三四五六七八九", "secret1", "昵称不能多于8个字" },
				{ code(r), "小王", "", "密码不能为空" },
				{ code(r), "小王", "12345", "密码必须在6-16位之间" },
				{ code(r), "小王", "12345678901234567", "密码必须在6-16位之间" } };
		for (String[] c : cases) {
			submit(r, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected submits may start a screen or reach the server.
		assertNull(shadowOf(r).getNextStartedActivity());
		assertNull(AppRun.server().store.userByPhone(phone));
	}

	@Test
	public void loginKeepsTheSession() {
		AppRun.server();
		String phone = phone();
		LoginActivity login = register(phone, "secret1");
		// A wrong password must leave isLogin unset.
		type(login, R.id.et_login_password, "wrong12");
		login.findViewById(R.id.btn_login).performClick();
		AppRun.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(sp(login).getBoolean("isLogin", false));

		type(login, R.id.et_login_password, "secret1");
		login(login);
		Store.User u = AppRun.server().store.userByPhone(phone);
		SharedPreferences sp = sp(login);
		// After a good login the preferences hold the session: id, nickname, an image URL on the
		// local server and the chat key, which the chat client also logs in with.
		assertTrue(sp.getBoolean("isLogin", false));
		assertEquals(String.valueOf(u.id), sp.getString("userId", ""));
		assertEquals("小王", sp.getString("nickName", ""));
		assertTrue(sp.getString("image", "").startsWith("http://127.0.0.1:"));
		assertEquals("hx" + u.id, sp.getString("userHuanKey", ""));
		assertEquals("hx" + u.id, EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void wechatSignInBindsANewAccount() {
		AppRun.server();
		ViewFlipperActivity intro = intro();
		intro.findViewById(R.id.btn_guide_login).performClick();
		LoginActivity login = AppRun.next(intro, LoginActivity.class);
		login.findViewById(R.id.btn_login_weixin).performClick();
		// An unknown WeChat account leads to registration, which receives openId and nickName
		// extras.
		RegisterActivity r = after(login, RegisterActivity.class);
		String openId = r.getIntent().getStringExtra("openId");
		String phone = phone();
		getCode(r, phone);
		submit(r, code(r), "小李", "secret1");
		// Binding goes straight to the main screen, not to login.
		after(r, MainActivity.class);

		Store.User u = AppRun.server().store.userByPhone(phone);
		assertEquals(openId, u.openId);
		// The stored nickname must equal the one passed with the intent.
		assertEquals(r.getIntent().getStringExtra("nickName"), u.nickName);
		SharedPreferences sp = sp(r);
		assertTrue(sp.getBoolean("isLogin", false));
		assertEquals(String.valueOf(u.id), sp.getString("userId", ""));
		assertEquals("hx" + u.id, sp.getString("userHuanKey", ""));
		assertTrue(sp.getString("image", "").startsWith("http://127.0.0.1:"));
		// The chat login is awaited rather than checked at once.
		AppRun.waitFor(() -> ("hx" + u.id).equals(EMChatManager.getInstance().getCurrentUser()));

		// A second WeChat sign-in on a fresh login screen goes straight to main and must not add a
		// second user with that openId.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.btn_login_weixin).performClick();
		after(again, MainActivity.class);
		assertEquals(1, AppRun.server().store.users.values().stream().filter(x -> openId.equals(x.openId)).count());
	}

	@Test
	public void exitEndsTheSessionAndTheNextStartShowsTheIntro() {
		AppRun.server();
		MainActivity main = login(register(phone(), "secret1"));
		main.findViewById(R.id.layout_4).performClick();
		// The TabHost runs no tab activity here, so MeActivity is built from the fourth tab's
		// content intent.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		MeActivity me = Robolectric.buildActivity(MeActivity.class, tab).setup().get();
		me.findViewById(R.id.item_top_back_no).performClick();
		SettingsActivity settings = AppRun.next(me, SettingsActivity.class);

		// This item only shows the success toast and stays on settings.
		settings.findViewById(R.id.setre_zhuxiao).performClick();
		AppRun.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(settings).getNextStartedActivity());
		settings.findViewById(R.id.quit).performClick();
		after(settings, LoginActivity.class);
		// Default true, so this passes only if quitting wrote isLogin as false.
		assertFalse(sp(settings).getBoolean("isLogin", true));

		// A fresh start after quitting shows the intro again.
		ViewFlipperActivity intro = intro();
		intro.findViewById(R.id.btn_guide_login).performClick();
		AppRun.next(intro, LoginActivity.class);
	}
}
