/*
 * Lets the user enter a new nickname and checks that it is non-empty and at most 8 characters
 * after trimming. When online, it posts the name and the stored userId to Path.PATHPETNAME. If the
 * response message is the success text, it returns the name to the caller with result code 6 and
 * finishes. If not, it shows the server's message and stays open.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
 * 修改昵称
 */
public class PetNameActivity extends Activity {
	ImageView back;
	EditText etpetName;
	Button btntj;
	Context context;
	private int resultCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_petname);
		initView();
		// initView must run first, because findId attaches listeners to the views it looks up.
		findId();
	}
	/***
	 * 初始化view
	 */
	private void initView() {
		context = getApplicationContext();
		back = (ImageView) findViewById(R.id.petnameimg_back);
		etpetName = (EditText) findViewById(R.id.et_petname);
		btntj = (Button) findViewById(R.id.btn_pettijiao);
	}

	/***
	 * 点击事件的监听
	 */
	private void findId() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		btntj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks use the trimmed text; for example "  abcdefghi " trims to 9
				// characters and is rejected by the length check.
				if (StringUtils.isEmpty(etpetName
						.getText().toString().trim())) {
					ToastUtils.showToast(context, "您还没有填写呦！");
				}else if(etpetName.getText().toString().trim().length()>8){
					ToastUtils.showToast(context,"昵称不能多于8个字");
			    }else {
					if (NetUtils.isConnectNet(context)) {
						RequestParams params = new RequestParams();
						params.addBodyParameter("nickName",
								etpetName.getText().toString().trim());
						params.addBodyParameter("userId", SetUtils.getSP(
								context).getString("userId", ""));
						HttpUtils httpUtils=new HttpUtils();
						// Timeout of 200000 ms, that is 200 seconds.
						httpUtils.configTimeout(200000);
						httpUtils.send(HttpRequest.HttpMethod.POST,
								Path.PATHPETNAME,
								params, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {

									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {

										String json = responseInfo.result;
										Log.i("ddddddddd", json+"ssssssss");
										JSONObject obj;
										try {
											obj = new JSONObject(json)
													.getJSONObject("result");
											// The returned extra re-reads the trimmed field text;
											// PersonalDataActivity matches result code 6 and saves
											// it under "etpetName".
											if (obj.getString("msg").equals("成功")) {
												JSONObject data = obj
														.getJSONObject("data");
												ToastUtils.showToast(context,
														obj.getString("msg"));
												Intent intent = new Intent();
												intent.putExtra("etpetName",
														etpetName.getText()
																.toString()
																.trim());
												PetNameActivity.this
														.setResult(
																6,
																intent);
												PetNameActivity.this.finish();
											} else {

												ToastUtils.showToast(context,
														obj.getString("msg"));
											}
										} catch (JSONException e) {
											// A response without "result" or "msg" throws and is
											// only printed, so the user sees no message.
											e.printStackTrace();
										}

									}

								});

					} else {

						ToastUtils.showToast(context, "请链接网络");
					}
				}
			}

		});

	}

}
