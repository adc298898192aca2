/*
 * Settings screen whose rows are dispatched by view id in on_settings, a public View handler that
 * this class never registers itself. Most rows only start another activity. Two rows POST the
 * stored userId: one to the logout path, which only reports the server message, and one to the
 * exit path, which on success also clears the saved login flag and opens the login screen. The
 * application context, captured in initView, is used for network checks and toasts.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends Activity {
	/**
	 * Application context set in initView; used for connectivity checks and toasts, including from
	 * the network callbacks.
	 */
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initView();
	}

	private void initView() {
		context = getApplicationContext();

	}

	/**
	 * Ids not listed here fall through and do nothing.
	 */
	public void on_settings(View v) {
		switch (v.getId()) {
		case R.id.setimg_back:
			finish();
			break;
		case R.id.setre_ziliao:
			startActivity(new Intent(this, PersonalDataActivity.class));
			break;
		case R.id.setre_diji:
			startActivity(new Intent(this, GradeActivity.class));
			break;
		case R.id.setre_money:
			startActivity(new Intent(this, ShouRuActivity.class));
			break;
		// Both this row and the next open the same personal-data screen as the first row.
		case R.id.setre_shuom:
			startActivity(new Intent(this, PersonalDataActivity.class));
			break;
		case R.id.setre_we:
			startActivity(new Intent(this, PersonalDataActivity.class));
			break;
		// Posts the userId to the logout path and only shows the server's msg; the stored login
		// flag is left unchanged.
		case R.id.setre_zhuxiao:
			if (NetUtils.isConnectNet(context)) {
				RequestParams request = new RequestParams();
				// An empty userId is sent when none is stored.
				request.addBodyParameter("userId", SetUtils.getSP(this)
						.getString("userId", ""));
				HttpUtils http = new HttpUtils();
				// Requests time out after 200000 ms.
				http.configTimeout(200000);
				http.send(HttpRequest.HttpMethod.POST, Path.PATHLOGOUT, request,
						new RequestCallBack<String>() {
							// A failed request is ignored, with no message shown.
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								Log.i("ddddddddd", result + "ssssssss");
								try {
									JSONObject object1 = new JSONObject(
											result)
											.getJSONObject("result");
									// The data value is read but unused, yet getJSONObject throws
									// when data is missing or not an object, which skips the toast
									// and lands in the catch.
									if (object1.getString("msg").equals(
											"成功")) {
										object1.getJSONObject("data");
										ToastUtils.showToast(context,
												object1.getString("msg"));
									} else {
										ToastUtils.showToast(context,
												object1.getString("msg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}else {
				ToastUtils.showToast(context, "请链接网络");
			}
			break;
		// Same request to the exit path; on success it also logs the user out locally and opens
		// LoginActivity, without finishing this screen.
		case R.id.quit:
			if (NetUtils.isConnectNet(context)) {
				RequestParams request = new RequestParams();
				request.addBodyParameter("userId", SetUtils.getSP(this)
						.getString("userId", ""));
				HttpUtils http = new HttpUtils();
				http.configTimeout(200000);
				http.send(HttpRequest.HttpMethod.POST, Path.PATHEXIT, request,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								Log.i("ddddddddd", result + "ssssssss");
								try {
									JSONObject object1 = new JSONObject(
											result)
											.getJSONObject("result");
									if (object1.getString("msg").equals(
											"成功")) {
										object1.getJSONObject("data");
										ToastUtils.showToast(context,
												object1.getString("msg"));
										// With isLogin false, SplashActivity sends the next launch
										// to the not-logged-in screen.
										SetUtils.getSPEditor(context).putBoolean("isLogin", false).commit();
										startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
									} else {
										ToastUtils.showToast(context,
												object1.getString("msg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}else {
				ToastUtils.showToast(context, "请链接网络");
			}
			break;
		}
	}

}
