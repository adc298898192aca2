/*
 * Drives a seller's income through the app's own screens against the in-process server that AppRun
 * runs. A buyer orders the seller's 50 service and the test marks it paid, then moves the order to
 * status 4 and then 6. The seller then saves a pay password and Alipay details, reads the income
 * and its records, withdraws 20 and is refused 31. Screens and assertions share state through the
 * server's Store objects, which are read directly, and through the "userId" preference that picks
 * whose data each screen loads. The records screen is opened before the withdrawal, so its later
 * pull-down has to fetch the new row.
 */
package com.garmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garmetro.AppRun;
import com.garmetro.R;
import com.garmetro.backend.Store;
import com.garmetro.utils.Path;
import com.garmetro.utils.SetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J26: income from a completed order, the pay password and Alipay, withdrawals and their records. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {
	/**
	 * Robolectric's application, used for the logins, the intents and the shared preferences.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The newest popup window the application has shown, whichever screen opened it; both the pay
	 * password popup and the withdrawal's success dialog are found through it.
	 */
	private static PopupWindow pop() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Types the amount, taps withdraw and types the pay password into the popup. */
	private static void withdraw(WithdrawActivity w, String sum) {
		((TextView) w.findViewById(R.id.et_balance)).setText(sum);
		// The click has to come first: it opens the pay password popup that pop() then returns.
		w.findViewById(R.id.btn_withdraw).performClick();
		((TextView) pop().getContentView().findViewById(R.id.gpv_password)).setText("123456");
	}

	@Test
	public void incomeWithdrawnAndListedOverBalanceRefused() {
		Store.User seller = AppRun.login(ctx, "卖家"), buyer = AppRun.login(ctx, "买家");
		AppRun.post(Path.PATHADDSERVICE, "userId", "" + seller.id, "prodStatus", "2", "prodName", "证件照", "price", "50");
		int prodId = AppRun.server().store.servicesOf(seller.id).get(0).id;
		// payPrice is in hundredths: 5000 here is the 50.00 that the income screen shows below.
		String orderNo = AppRun.post(Path.PATHSSUBMITORDER, "userId", "" + buyer.id, "prodId", "" + prodId,
				"orderType", "2", "payPrice", "5000", "remark", "").optString("orderNo");
		// Marks the order paid straight in the store, with no payment app involved.
		AppRun.server().store.markPaid(orderNo);
		String ofId = "" + AppRun.server().store.order(orderNo).id;
		// The status changes go through the app's endpoint, 4 before 6, before any income screen
		// is opened.
		AppRun.post(Path.PATHMODIFYORDERSTATUS, "ofId", ofId, "orderStatus", "4");
		AppRun.post(Path.PATHMODIFYORDERSTATUS, "ofId", ofId, "orderStatus", "6");
		// Makes the seller the app's current user, so the screens opened below load the seller's
		// data.
		SetUtils.getSPEditor(ctx).putString("userId", "" + seller.id).commit();

		// the pay password and Alipay, from the personal data screen
		PersonalDataActivity p = AppRun.open(PersonalDataActivity.class, new Intent(ctx, PersonalDataActivity.class));
		p.findViewById(R.id.data_zhifubao).performClick();
		// Tapping the Alipay item leads to the pay password screen, and both password fields get
		// the same six digits.
		PayActivity pay = AppRun.next(p, PayActivity.class);
		((TextView) pay.findViewById(R.id.gpv_normal1)).setText("123456");
		((TextView) pay.findViewById(R.id.gpv_length1)).setText("123456");
		pay.findViewById(R.id.btn_pay_baocun).performClick();
		PayNameActivity name = AppRun.next(pay, PayNameActivity.class);
		((TextView) name.findViewById(R.id.et_payname)).setText("张三");
		((TextView) name.findViewById(R.id.et_payphone)).setText("zs@alipay.com");
		name.findViewById(R.id.btn_com).performClick();
		// The name screen finishes once its save is done, so after this wait the user's fields can
		// be read on the server.
		AppRun.waitFor(name::isFinishing);
		assertEquals("123456|张三|zs@alipay.com", seller.payPasswd + "|" + seller.name + "|" + seller.alipayNum);
		assertFalse(SetUtils.getSP(ctx).getAll().containsValue("123456")); // the server alone keeps the pay password

		// the income, from the settings
		SettingsActivity s = AppRun.open(SettingsActivity.class, new Intent(ctx, SettingsActivity.class));
		s.findViewById(R.id.setre_money).performClick();
		final ShouRuActivity income = AppRun.next(s, ShouRuActivity.class);
		// The income loads asynchronously, so the test waits for the amount instead of reading it
		// at once.
		AppRun.waitFor(() -> text(income.getWindow().getDecorView(), R.id.tv_shouru_money).equals("50.00"));
		assertEquals("50.00", text(income.getWindow().getDecorView(), R.id.tv_shouru_tixian));
		income.findViewById(R.id.re_shouru_mingxi).performClick();
		MingXiActivity records = AppRun.next(income, MingXiActivity.class);
		final ListView list = (ListView) records.findViewById(R.id.mingxi_listview);
		// Before the withdrawal the records hold one row, the order's income.
		AppRun.waitFor(() -> list.getAdapter().getCount() == 1);

		// The records screen stays open behind this one, and its list is reused after the
		// withdrawal.
		income.findViewById(R.id.re_shouru).performClick();
		final WithdrawActivity w = AppRun.next(income, WithdrawActivity.class);
		AppRun.waitFor(() -> text(w.getWindow().getDecorView(), R.id.tv_tx11).equals("50.00元"));
		// The account field comes prefilled with the Alipay account saved above.
		assertEquals("zs@alipay.com", text(w.getWindow().getDecorView(), R.id.et_alipaynum));
		withdraw(w, "20");
		// The balance is kept in hundredths: 5000 minus 20.00 (2000) leaves 3000, and the success
		// popup appears.
		AppRun.waitFor(() -> seller.balance == 3000 && pop().isShowing());
		View done = pop().getContentView().findViewById(R.id.dil1);
		done.performClick();
		// Dismissing the success dialog starts SettingsActivity.
		assertEquals(SettingsActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());

		// a pull-down shows the records' page 1 again: the withdrawal first
		ViewGroup pull = (ViewGroup) records.findViewById(R.id.refresh_view);
		// Down at y 10, a move to 400, then up at 400, all at x 10: a drag long enough to trigger
		// the refresh.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		// Two rows together with a hidden first child, the refresh header, mean the reload has
		// ended.
		AppRun.waitFor(() -> list.getAdapter().getCount() == 2 && pull.getChildAt(0).getVisibility() == View.GONE);
		// Robolectric lays nothing out by itself; measuring and laying out at 480 by 800 turns the
		// rows into child views.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(0);
		// The newest record, the withdrawal, comes first and carries its account.
		assertEquals("提现|20.00|支付宝：zs@alipay.com", text(row, R.id.tv_sty) + "|" + text(row, R.id.tv_jine) + "|" + text(row, R.id.tv_zhanghao));
		assertEquals("收入|50.00", text(list.getChildAt(1), R.id.tv_sty) + "|" + text(list.getChildAt(1), R.id.tv_jine));

		// more than the balance: the server's refusal, no success dialog
		final WithdrawActivity w2 = AppRun.open(WithdrawActivity.class, new Intent(ctx, WithdrawActivity.class));
		// The 3000 hundredths left after the first withdrawal show as 30.00元.
		AppRun.waitFor(() -> text(w2.getWindow().getDecorView(), R.id.tv_tx11).equals("30.00元"));
		// 31 exceeds the 30.00 left.
		withdraw(w2, "31");
		AppRun.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// The latest popup is now the password one, which has no success view.
		assertNull(pop().getContentView().findViewById(R.id.dil1));
		// The refused request leaves the balance at 3000.
		assertEquals(3000, seller.balance);
	}
}
