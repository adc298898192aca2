/*
 * Lets the user pick one of two sex values, marks the chosen row with a check image and submits
 * the choice by POST. On a "成功" reply the value is written to shared preferences under "sex", and
 * that stored value picks the mark shown when the screen next opens. initView binds the views, and
 * findId then sets the initial mark and wires the back, two choice and submit listeners. The sex
 * field stays null until a row is tapped.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class SexualActivity extends Activity {
	/**
	 * Null until a row is tapped, so the stored value shown on entry is never submitted unchanged.
	 */
	String sex =null;
	ImageView back,boy,girl;
	RelativeLayout reboy,regirl;
	Context context;
	Button btnsex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sexual);
		initView();
		findId();
	}

	private void initView() {
		context = getApplicationContext();
		back = (ImageView) findViewById(R.id.seximg_back);
		boy = (ImageView) findViewById(R.id.img_boy);
		girl = (ImageView) findViewById(R.id.img_girl);
		reboy = (RelativeLayout) findViewById(R.id.re_boy);
		regirl = (RelativeLayout) findViewById(R.id.re_girl);
		btnsex = (Button) findViewById(R.id.btn_sextij);
	}

	private void findId() {
		// A stored "男" marks the first row; any other stored value, or none, marks the second.
		if (SetUtils.getSP(this).getString("sex", "").equals("男")) {
			boy.setVisibility(View.VISIBLE);
		}else {
			girl.setVisibility(View.VISIBLE);
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		reboy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sex = "男";
				// Hiding the other mark keeps at most one row checked.
				girl.setVisibility(View.GONE);
				boy.setVisibility(View.VISIBLE);
			}
		});
		regirl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sex = "女";
				boy.setVisibility(View.GONE);
				girl.setVisibility(View.VISIBLE);
			}
		});
		btnsex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting without tapping a row only shows a toast.
				if (sex==null) {
					ToastUtils.showToast(context, "您没有选择");
				}else if (NetUtils.isConnectNet(context)) {
					RequestParams request = new RequestParams();
					request.addBodyParameter("sex", sex);
					request.addBodyParameter("userId", SetUtils.getSP(context)
							.getString("userId", ""));
					HttpUtils http = new HttpUtils();
					// Requests time out after 200000 ms.
					http.configTimeout(200000);
					http.send(HttpRequest.HttpMethod.POST,
							Path.PATHSEX, request,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									ToastUtils.showToast(context, "保存失败");
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Log.i("ddddddddd", result + "ssssssss");
									try {
										JSONObject object1 = new JSONObject(result)
												.getJSONObject("result");
										if (object1.getString("msg").equals("成功")) {
											// The data value is unused, but if it is missing or
											// not an object a JSONException skips both the toast
											// and the save.
											object1.getJSONObject("data");
											ToastUtils.showToast(context,
													object1.getString("msg"));
											// The preference changes only after the server accepts
											// the value, so a failed save leaves the old mark for
											// next time.
											SharedPreferences.Editor editor = SetUtils.getSPEditor(context);
											editor.putString("sex", sex);
											editor.commit();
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
			}
		});
	}
}
