/*
 * Shows a screen whose round image imgatt, when tapped, posts the stored user id and the
 * focusUserId intent extra to Path.PATHNOATT. If the reply's result.msg is the success text, the
 * image becomes profile_icon_addattention. onCreate must call initView before addEvent, because
 * addEvent hangs the listener on imgatt, which initView looks up. context and imgatt are
 * package-visible so AttCallback can use them.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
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
import com.garmetro.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class SquActivity extends Activity{
	int tag=0;
	Context context;
	boolean att=false;
	CircleImageView imgatt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_squ);
		if(getIntent().hasExtra("focusUserId")){
			String focusUserId=getIntent().getStringExtra("focusUserId");
		}else{
			// tag marks the case where no user was passed in; the click path still runs and then
			// sends a null focusUserId.
			tag=2;
		}
		initView();
		addEvent();
	}

	private void initView() {
		context=getApplicationContext();
		imgatt=(CircleImageView)findViewById(R.id.img_att_per);
	}

	private void addEvent() {
		// Read once and captured as final, so every tap posts the same id.
		final String focusUserId=getIntent().getStringExtra("focusUserId");
		imgatt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				att = false;
				if (NetUtils.isConnectNet(context)) {
					RequestParams params = new RequestParams();
					// Falls back to the empty string when no userId has been saved in the
					// preferences from SetUtils.
					params.addBodyParameter("userId", SetUtils.getSP(context).getString("userId", ""));
					params.addBodyParameter("focusUserId", focusUserId);
						HttpUtils http = new HttpUtils();
						// The timeout is given in milliseconds, so 200000 is 200 seconds.
						http.configTimeout(200000);
						http.send(HttpRequest.HttpMethod.POST, Path.PATHNOATT, params,
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0, String arg1) {
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										String result = responseInfo.result;
										Log.i("wwwwwwwwwww", result);
										try {
											JSONObject obj = new JSONObject(result);
											JSONObject object = obj.getJSONObject("result");
											String msg = object.getString("msg");
											// Only an exact match with the server's success text
											// changes the image; any other msg is just toasted.
											if (msg.equals("成功")) {
												JSONObject data = object.getJSONObject("data");
												imgatt.setImageResource(R.drawable.profile_icon_addattention);
													ToastUtils.showToast(context, object.getString("msg"));
											} else {
												ToastUtils.showToast(context, object.getString("msg"));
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
		});
	}
}
