/*
 * Logs in either with phone and password against the server, or through WeChat authorization. A
 * successful phone login stores the returned user fields in the app's shared preferences, logs in
 * to the chat service and opens MainActivity. The WeChat flow runs onComplete or onError, which
 * post a message to handleMessage. handleMessage either logs in with the account already saved for
 * that WeChat user or opens RegisterActivity to bind a phone number.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.tools.utils.UIHandler;
import com.garmetro.MainActivity;
import com.garmetro.R;
import com.garmetro.utils.HuanUtils;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.StringUtils;
import com.garmetro.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录（手机号或微信）
 */
public class LoginActivity extends Activity implements Handler.Callback,
		PlatformActionListener {
	EditText etphone, etpassword;
	Context context;
	/**
	 * what codes for messages to handleMessage; every code other than MSG_AUTH_COMPLETE is handled
	 * as a failure.
	 */
	public static final int MSG_AUTH_ERROR = 4;
	public static final int MSG_AUTH_COMPLETE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The application context is used for toasts and shared preferences, because the network
		// callback can outlive this screen.
		context = getApplicationContext();
		etphone = (EditText) findViewById(R.id.et_login_phone);
		etpassword = (EditText) findViewById(R.id.et_login_password);
		// 注册成功后带过来的手机号和密码
		etphone.setText(getIntent().getStringExtra("phone"));
		// After registration both fields come filled in; otherwise both extras are absent and the
		// fields are left empty.
		etpassword.setText(getIntent().getStringExtra("password"));
	}

	public void onLogin(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_login_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_login_weixin:// 微信授权，取得用户信息
			// Asks for the WeChat user's profile. The answer comes back through the
			// PlatformActionListener methods below.
			Platform plat = new Wechat(this);
			plat.setPlatformActionListener(this);
			plat.SSOSetting(true);
			plat.showUser(null);
			break;
		}
	}

	private void login() {
		// The trimmed phone and password must both be non-empty and a network must be connected
		// before any request is sent. Each failed check shows its own toast.
		if (StringUtils.isEmpty(etphone.getText().toString().trim())) {
			ToastUtils.showToast(context, "手机号不能为空");
		} else if (StringUtils.isEmpty(etpassword.getText().toString().trim())) {
			ToastUtils.showToast(context, "密码不能为空");
		} else if (NetUtils.isConnectNet(context)) {
			RequestParams request = new RequestParams();
			request.addBodyParameter("account", etphone.getText().toString().trim());
			request.addBodyParameter("passwd", etpassword.getText().toString().trim());
			HttpUtils http = new HttpUtils();
			// The timeout is in milliseconds: 200000 ms is 200 seconds.
			http.configTimeout(200000);
			http.send(HttpRequest.HttpMethod.POST, Path.PATHLOGIN, request,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// Expects the body {"result":{"msg":...,"data":{"user":{...}}}};
								// msg equal to "成功" means success. Any other msg is shown as a
								// toast. Malformed JSON is only printed.
								JSONObject obj = new JSONObject(responseInfo.result)
										.getJSONObject("result");
								if (obj.getString("msg").equals("成功")) {
									JSONObject user = obj.getJSONObject("data").getJSONObject("user");
									SharedPreferences.Editor editor = SetUtils.getSPEditor(context);
									editor.putString("userId", user.optString("userId"));
									editor.putBoolean("isLogin", true);
									editor.putString("nickName", user.optString("nickName"));
									// The nickname is saved under two keys, nickName and
									// etpetName.
									editor.putString("etpetName", user.optString("nickName"));
									editor.putString("image", user.optString("image"));
									editor.putString("level", user.optString("levelId"));
									editor.putString("sex", user.optString("sex"));
									editor.putString("mailBox", user.optString("mailBox"));
									editor.putString("name", user.optString("name"));
									editor.putString("alipayNum", user.optString("alipayNum"));
									editor.commit();
									// 环信登录
									HuanUtils.login(LoginActivity.this, user.optString("userHuanKey"), false);
									startActivity(new Intent(LoginActivity.this, MainActivity.class));
									finish();
								} else {
									ToastUtils.showToast(context, obj.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			ToastUtils.showToast(context, "请链接网络");
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_AUTH_COMPLETE) {
			// 授权成功：已绑定的用保存的账号登录，否则去绑定手机号注册
			Platform pt = (Platform) msg.obj;
			SharedPreferences sp = SetUtils.getSP(context);
			// Counts as already bound only when the saved flag is "已注册" and the saved openId
			// equals this WeChat user id. Both default to the empty string when they are missing.
			if ("已注册".equals(sp.getString("flag", "")) && pt.getDb().getUserId().equals(sp.getString("openId", ""))) {
				sp.edit().putBoolean("isLogin", true).commit();
				HuanUtils.login(this, sp.getString("userHuanKey", ""), false);
				startActivity(new Intent(this, MainActivity.class));
				finish();
				return false;
			}
			// Unbound WeChat users go to registration with the WeChat id, name and icon, and this
			// screen stays open.
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("openId", pt.getDb().getUserId());
			intent.putExtra("nickName", pt.getDb().getUserName());
			intent.putExtra("image", pt.getDb().getUserIcon());
			startActivity(intent);
		} else {
			ToastUtils.showToast(context, "授权失败");
		}
		return false;
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Only the user-info action is handled; results of other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = plat;
			// UIHandler hands the message to handleMessage through the Handler.Callback this
			// activity implements.
			UIHandler.sendMessage(msg, this);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// MSG_AUTH_ERROR lands in the else branch of handleMessage, which shows the failure toast.
		UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {

	}
}
