/*
 * Registers an account either from a phone number or, when started with an openId extra, from a
 * third-party account. Tapping the code button starts a countdown and requests a verification
 * code. That reply stores jsessionid, which initRegister later sends back with the code.
 * initRegister validates the form, then picks the endpoint and fields by tags. On success it
 * either logs in directly (third-party) or passes the phone and password on to LoginActivity.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.MainActivity;
import com.garmetro.R;
import com.garmetro.utils.HuanUtils;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.StringUtils;
import com.garmetro.utils.TimeCount;
import com.garmetro.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
	private ImageButton imButton;
	private Button btnre,btnxy;
	private EditText etphone,etyanzheng,etname,etpassword;
	/**
	 * Filled only by a successful code request; stays null until then and is sent as-is by
	 * initRegister.
	 */
	String jsessionid;
	Context context;
	String openId;
	String image;
	String nickName;
	/**
	 * 0 for phone registration, 1 once addEvnet finds an openId extra; decides the endpoint, the
	 * fields sent and what happens after success.
	 */
	int tags=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		addEvnet();
	}

	private void addEvnet() {
		Intent intent = getIntent();
		if (intent.hasExtra("openId")){
			tags=1;
			openId = intent.getStringExtra("openId");
			image = intent.getStringExtra("image");
			nickName = intent.getStringExtra("nickName");
		}
	}


	private void initView() {
		etyanzheng= (EditText) findViewById(R.id.et_yanzheng);
		etname= (EditText) findViewById(R.id.et_name);
		etpassword= (EditText) findViewById(R.id.et_passwoed);
		// The application context is used for the toasts and the preference editor.
		context=getApplicationContext();
		imButton= (ImageButton) findViewById(R.id.button_back_register);
		btnre= (Button) findViewById(R.id.btn_yanzheng);
		etphone= (EditText) findViewById(R.id.et_phone);
		btnxy= (Button) findViewById(R.id.btnxy);
		btnxy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(RegisterActivity.this,XieyiActivity.class));
			}
		});
		imButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(RegisterActivity.this,ViewFlipperActivity.class));
			}
		});
		btnre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (StringUtils.isEmpty(etphone.getText().toString().trim())) {
					ToastUtils.showToast(context, "手机号不能为空");
				} else if (NetUtils.isConnectNet(context)){
					// The countdown on the button starts before the request is sent, so it runs
					// whatever the response is.
					TimeCount timeCount = new TimeCount(60000, 1000, btnre);
					timeCount.start();
					RequestParams request = new RequestParams();
					request.addBodyParameter("account", etphone.getText().toString().trim());
					request.addBodyParameter("reqType", "1");
					request.addBodyParameter("thirdType","1");
					HttpUtils http = new HttpUtils();
					// 10 * 20000 gives 200000 ms, a 200-second timeout.
					http.configTimeout(10 * 20000);
					http.send(HttpRequest.HttpMethod.POST, Path.VERIFICATION_PATHS, request,
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									try {
										JSONObject object = new JSONObject(result);

										JSONObject object1 = object.getJSONObject("result");

										// Success is recognised only by msg equal to the literal
										// "成功"; any other msg is shown to the user as a toast.
										if (object1.getString("msg").equals("成功")) {
											JSONObject obj = object1.getJSONObject("data");
											jsessionid = obj.getString("jsessionid");
										} else {
											ToastUtils.showToast(context, object1.getString("msg"));
										}

									} catch (JSONException e) {
										// Malformed JSON, such as a missing "result" or "data"
										// key, is only printed, and jsessionid keeps its old
										// value.
										e.printStackTrace();
									}

								}

								// Network failures are not reported to the user here.
								@Override
								public void onFailure(HttpException e, String s) {

								}
							});
				}else {
					ToastUtils.showToast(context,"请链接网络");
				}
			}
		});
	}

	//注册
	public void initRegister(View v) {
		// Validation order: phone, code, nickname present, nickname at most 8 characters, password
		// present, password length 6 to 16 inclusive. For example, a 5-character password falls
		// through to the final else.
		if (StringUtils.isEmpty(etphone.getText().toString().trim())) {
			ToastUtils.showToast(context, "手机号不能为空");
		} else if (StringUtils.isEmpty(etyanzheng.getText().toString().trim())) {
			ToastUtils.showToast(context, "验证码不能为空");
		} else if (StringUtils.isEmpty(etname.getText().toString().trim())) {
			ToastUtils.showToast(context, "昵称名不能为空");
		} else if (etname.getText().toString().trim().length() > 8) {
			ToastUtils.showToast(context, "昵称不能多于8个字");
		} else if (StringUtils.isEmpty(etpassword.getText().toString().trim())) {
			ToastUtils.showToast(context, "密码不能为空");
		} else if (etpassword.getText().toString().trim().length() >= 6 &&
				etpassword.getText().toString().trim().length() <= 16) {
			// Connectivity is checked only after every field passes.
			if (NetUtils.isConnectNet(context)) {
				RequestParams request = new RequestParams();
				request.addBodyParameter("code", etyanzheng.getText().toString().trim());
				request.addBodyParameter("reqType", "1");
				request.addBodyParameter("jsessionid", jsessionid);
				request.addBodyParameter("account", etphone.getText().toString().trim());
				request.addBodyParameter("passwd", etpassword.getText().toString().trim());
				String path = "";
				// For tags 0 the typed nickname goes to PATHREGISTER. For tags 1 the third-party
				// nickname, image and openId go to PATHWICHATRE, and the typed nickname is
				// validated but not sent.
				if (tags == 0) {
					path = Path.PATHREGISTER;
					request.addBodyParameter("nickName", etname.getText().toString().trim());
				} else {
					path = Path.PATHWICHATRE;
					request.addBodyParameter("nickName", nickName);
					request.addBodyParameter("image", image);
					request.addBodyParameter("openId", openId);
				}
				HttpUtils http = new HttpUtils();
				http.configTimeout(10 * 20000);
				http.send(HttpRequest.HttpMethod.POST, path, request, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("ddddddddd", result+"ssssssss");
						try {
							JSONObject object = new JSONObject(result);

							JSONObject object1 = object.getJSONObject("result");

							if (object1.getString("msg").equals("成功")) {
								// The third-party path logs in at once. It stores the returned
								// user fields, keeping the third-party name under "winickName" and
								// the typed one under "nickName". commit() writes the editor
								// synchronously before HuanUtils.login and the switch to
								// MainActivity.
								if (tags == 1) {
									Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
									SharedPreferences.Editor editor = SetUtils.getSPEditor(context);
									JSONObject user = object1.getJSONObject("data").getJSONObject("user");
									editor.putString("userId", user.getString("userId"));
									editor.putString("userHuanKey", user.getString("userHuanKey"));
									editor.putString("openId", openId);
									editor.putString("image", user.getString("image"));
									editor.putString("winickName", nickName);
									editor.putString("flag","已注册");
									editor.putString("nickName",etname.getText().toString().trim());
									editor.putBoolean("isLogin",true);
									editor.commit();
									HuanUtils.login(RegisterActivity.this, user.getString("userHuanKey"), false);
									startActivity(intent);
								} else {
									// The phone path does not store anything; it hands the typed
									// phone and password to LoginActivity as extras.
									Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
									intent.putExtra("phone", etphone.getText().toString().trim());
									intent.putExtra("password", etpassword.getText().toString().trim());
									startActivity(intent);
								}
							} else {
								ToastUtils.showToast(context, object1.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});
			} else {
				ToastUtils.showToast(context, "请链接网络");
			}
		} else {
			ToastUtils.showToast(context, "密码必须在6-16位之间");
		}
	}
}
