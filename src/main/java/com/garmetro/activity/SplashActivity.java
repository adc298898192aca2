/*
 * Launch screen: sets up the share, push and chat SDKs and registers with WeChat, then after a
 * fixed delay routes on the stored isLogin flag. onCreate calls addEvent, then schedules the
 * redirect, then calls regWin, so the registration finishes before the delayed task runs. Push is
 * told about resume and pause, and onDestroy unregisters the chat helper.
 */
package com.garmetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.garmetro.MainActivity;
import com.garmetro.R;
import com.garmetro.utils.AnimationUtil;
import com.garmetro.utils.HuanUtils;
import com.garmetro.utils.IntentUtils;
import com.garmetro.utils.SetUtils;
import com.run.emc.emcapplioncation.DemoApplication;
import com.run.emc.emcapplioncation.DemoHXSDKHelper;
import com.run.emc.emcapplioncation.HXSDKHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SplashActivity extends Activity {
	/**
	 * Delay before the redirect, in milliseconds (3 seconds).
	 */
	private static final long DELAY_TIME = 3000L;
	/**
	 * Passed to both createWXAPI and registerApp.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 注册到微信上的APPID

	/**
	 * Public and static, assigned in regWin on each onCreate, and it keeps its value after this
	 * activity finishes.
	 */
	public static IWXAPI api; // 微信的API

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// addEvent declares NameNotFoundException; catching it here means the redirect and WeChat
		// registration still run.
		try {
			addEvent();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		redirectByTime();
		regWin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).unRigister();
	}

	/**
	 * 第三方SDK初始化
	 */
	private void addEvent() throws PackageManager.NameNotFoundException {
		// 注册到sharedSDK
		ShareSDK.initSDK(this);
		// 极光推送初始化
		JPushInterface.init(this);

		EMChat.getInstance().init(this);
		EMChatOptions chatOptions = EMChatManager.getInstance()
				.getChatOptions();
		// Turns off automatic acceptance of invitations and all notification, sound, vibration and
		// speaker output for chat.
		chatOptions.setAcceptInvitationAlways(false);
		chatOptions.setNotificationEnable(false);
		chatOptions.setNoticeBySound(false);
		chatOptions.setNoticedByVibrate(false);
		chatOptions.setUseSpeaker(false);
		new DemoHXSDKHelper(); // demo初始化
		new DemoApplication();
	}

	/**
	 * 向微信注册
	 */
	private void regWin() {
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
	}

	/**
	 * 定时判断是否登录，并跳转至对应页面
	 */
	private void redirectByTime() {

		// The Handler is created on the main thread, so run() executes on the UI thread after
		// DELAY_TIME.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Boolean isLogin = SetUtils.getSP(getApplication()).getBoolean(
						"isLogin", false);
				// A logged-in user goes to MainActivity with the extra toMain=toJudge after a chat
				// login using the stored userHuanKey (default "0"); anyone else goes to
				// ViewFlipperActivity with a transition animation.
				if (isLogin) {
					// 如果已登录 ，跳转至主界面，
					Intent intent = IntentUtils.getIntent(SplashActivity.this,
							new MainActivity());
					intent.putExtra("toMain", "toJudge");
					// 环信的Id
					String userHuanKey = SetUtils.getSP(SplashActivity.this)
							.getString("userHuanKey", "0");
					HuanUtils.login(SplashActivity.this, userHuanKey, true);
					startActivity(intent);
					// Finishing on both paths keeps Back from returning to the splash.
					finish();
				} else {
					startActivity(new Intent(SplashActivity.this,
							ViewFlipperActivity.class));
					// 切换动画
					AnimationUtil.finishActivityAnimation(SplashActivity.this);
					finish();
				}
			}
		}, DELAY_TIME);

	}

}
