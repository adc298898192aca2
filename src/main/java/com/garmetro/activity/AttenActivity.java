/*
 * Shows a pull-to-refresh list of users fetched for the id passed in the focusUserId extra.
 * onCreate binds the views, then addEvent wires the adapter and listeners and fires one POST
 * request. A successful reply is parsed with Gson and appended to dataList, the list handed to
 * FanAdapter. Tapping any row opens AttItemActivity, and the back button finishes.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.adapter.FanAdapter;
import com.garmetro.model.Attend;
import com.garmetro.model.AttendList;
import com.garmetro.ui.XListView;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttenActivity extends Activity implements View.OnClickListener {
	ImageButton back;
	TextView title;
	XListView lv;
	FanAdapter adapter;
	/**
	 * Created on the main thread during construction, so runnables posted to it run on the UI
	 * thread and may touch lv.
	 */
	private Handler handler = new Handler();
	List<AttendList> dataList = new ArrayList<AttendList>();
	Context context;
	/**
	 * Sent as the pageNum form field; nothing in this class changes it from 1.
	 */
	int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atten);
		initView();
		addEvent();
	}

	private void initView() {
		context = getApplicationContext();
		back = (ImageButton) findViewById(R.id.top_back);
		title = (TextView) findViewById(R.id.top_name);
		lv = (XListView) findViewById(R.id.atten_lv);
		back.setOnClickListener(this);

	}

	private void addEvent() {
		adapter = new FanAdapter(dataList, this);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(AttenActivity.this, AttItemActivity.class);
				startActivity(intent);
			}
		});
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Both pull callbacks only end their indicator after 1000 ms; neither one requests
				// data.
				handler.postDelayed(new Runnable() {
					public void run() {

						lv.stopRefresh();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				handler.postDelayed(new Runnable() {
					public void run() {

						lv.stopLoadMore();
					}
				}, 1000);
			}

		});
		// Called after setAdapter, so the notifyDataSetChanged in the reply reaches the adapter
		// the list already uses.
		getDatas();
	}

	private void getDatas() {
		// With no connection, only a toast asking the user to connect to the network is shown, and
		// no request is made.
		if (NetUtils.isConnectNet(context)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", getIntent()
					.getStringExtra("focusUserId"));
			params.addBodyParameter("pageNum", String.valueOf(pageNum));
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configTimeout(200000); // 超时
			httpUtils
					.send(HttpRequest.HttpMethod.POST,
							Path.PATHATTLIE,
							params, new RequestCallBack<String>() {

								// Request failures are ignored, and the list stays as it was.
								@Override
								public void onFailure(HttpException error,
										String msg) {
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String info = responseInfo.result;
									Log.i("wwwwwwwwwww", info);
									try {
										// Expects a body shaped like
										// {"result":{"msg":...,"data":{...}}}. A missing key
										// throws JSONException, which is only printed.
										JSONObject obj = new JSONObject(info)
												.getJSONObject("result");
										// The literal success message decides the branch; any
										// other msg text is toasted as it is.
										if (obj.getString("msg").equals("成功")) {
											JSONObject dataObj = obj
													.getJSONObject("data");
											Gson gson = new Gson();
											Attend user = gson.fromJson(
													dataObj.toString(),
													Attend.class);
											// Appends to the rows already held rather than
											// replacing them.
											dataList.addAll(user.getUsers());
											adapter.notifyDataSetChanged();

										} else {
											ToastUtils.showToast(context,
													obj.getString("msg"));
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
	public void onClick(View v) {
		finish();
	}
}
