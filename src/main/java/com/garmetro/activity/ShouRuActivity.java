/*
 * Income screen: on creation it POSTs the userId, then shows the returned balance and money cut to
 * at most two decimals. Two rows open the withdraw and detail screens. onCreate runs initView,
 * which binds the views and registers this activity as their click listener, then initData, which
 * issues the request, then addEvent. Nothing is shown if there is no connection or the reply is
 * not "成功".
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ShouRuActivity extends Activity implements View.OnClickListener {
	ImageButton shouruback;
	RelativeLayout reshouru, remingxi;
	Context context;
	TextView tvmon, tvtx;
	/**
	 * Truncated display strings, set only by a successful reply.
	 */
	String balance1, money1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouru);
		initView();
		initData();
		addEvent();
	}

	/**************
	 * 数据绑定初始化
	 **********************/
	private void initView() {
		context = getApplicationContext();
		shouruback = (ImageButton) findViewById(R.id.shouruimg_back);
		reshouru = (RelativeLayout) findViewById(R.id.re_shouru);
		remingxi = (RelativeLayout) findViewById(R.id.re_shouru_mingxi);
		tvmon = (TextView) findViewById(R.id.tv_shouru_money);
		tvtx = (TextView) findViewById(R.id.tv_shouru_tixian);
		// The activity itself handles all three clicks, dispatched by view id in onClick.
		shouruback.setOnClickListener(this);
		reshouru.setOnClickListener(this);
		remingxi.setOnClickListener(this);
	}

	/**************** 服务请求数据的绑定初始化 ****************/
	private void initData() {
		if (NetUtils.isConnectNet(context)) {
			RequestParams request = new RequestParams();
			request.addBodyParameter("userId", SetUtils.getSP(context)
					.getString("userId", ""));
			HttpUtils http = new HttpUtils();
			// Requests time out after 200000 ms.
			http.configTimeout(200000);
			http.send(HttpRequest.HttpMethod.POST, Path.PATHSHOURU, request,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A network failure shows a load-failed toast and leaves both text
							// views as they were.
							ToastUtils.showToast(context, "加载失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.i("ddddddddd", result + "ssssssss");
							try {
								JSONObject object1 = new JSONObject(result)
										.getJSONObject("result");
								if (object1.getString("msg").equals("成功")) {
									JSONObject object2 = object1
											.getJSONObject("data");
									// Expects result.data.user to hold balance and money; a
									// missing level throws and is caught below, leaving the screen
									// unchanged.
									JSONObject object3 = object2
											.getJSONObject("user");
									// getString also accepts a JSON number and returns its string
									// form.
									String balance = object3.getString(
											"balance");
									String money = object3.getString("money");
									// 保留至多两位小数
									int balanceDot = balance.indexOf(".");
									int moneyDot = money.indexOf(".");
									balance1 = balanceDot < 0 ? balance : balance.substring(0,
											Math.min(balanceDot + 1 + 2, balance.length()));
									money1 = moneyDot < 0 ? money : money.substring(0,
											Math.min(moneyDot + 1 + 2, money.length()));

									tvmon.setText(balance1);
									tvtx.setText(money1);
									// A successful load also shows the server's msg as a toast.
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
		} else {
			ToastUtils.showToast(context, "请链接网络");
		}
	}

	/**
	 * Registers nothing; the click listeners are set in initView.
	 */
	private void addEvent() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shouruimg_back:
			finish();
			break;
		// The income row opens the withdraw screen and the detail row opens the detail list.
		case R.id.re_shouru:
			Intent intent = new Intent();
			intent.setClass(ShouRuActivity.this, WithdrawActivity.class);
			startActivity(intent);
			break;
		case R.id.re_shouru_mingxi:
			Intent intent1 = new Intent();
			intent1.setClass(ShouRuActivity.this, MingXiActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
