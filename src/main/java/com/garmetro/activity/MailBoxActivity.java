/*
 * Binds an e-mail address to the logged-in user. It posts the userId from shared preferences and
 * the typed address to the server. It always shows the server's msg as a toast. Only when that msg
 * is "成功" does it save the address locally and close.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.StringUtils;
import com.garmetro.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定邮箱
 */
public class MailBoxActivity extends Activity {
	EditText etmailbox;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mailbox);
		context = getApplicationContext();
		etmailbox = (EditText) findViewById(R.id.et_mailbox);
	}

	public void onMailBox(View v) {
		// The same click handler serves the back button and the submit button.
		if (v.getId() == R.id.mailbox_back) {
			finish();
		} else if (StringUtils.isEmpty(etmailbox.getText().toString().trim())) {
			ToastUtils.showToast(context, "您还没有填写呦！");
		} else if (NetUtils.isConnectNet(context)) {
			// Made final so the callback saves exactly the address that was sent, even if the
			// field changes meanwhile.
			final String mailBox = etmailbox.getText().toString().trim();
			RequestParams params = new RequestParams();
			// An empty string is sent when no userId has been saved.
			params.addBodyParameter("userId", SetUtils.getSP(context).getString("userId", ""));
			params.addBodyParameter("mailBox", mailBox);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configTimeout(200000);
			httpUtils.send(HttpRequest.HttpMethod.POST, Path.PATHMAILBOX, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject obj = new JSONObject(responseInfo.result)
										.getJSONObject("result");
								ToastUtils.showToast(context, obj.getString("msg"));
								// Only after the server agrees is the local copy updated, so
								// shared preferences never hold an address the server rejected.
								if (obj.getString("msg").equals("成功")) {
									SharedPreferences.Editor editor = SetUtils.getSPEditor(context);
									editor.putString("mailBox", mailBox);
									editor.commit();
									finish();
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
}
