/*
 * Shows the fans of the user whose id arrives in the "focusUserId" extra. One POST fetches page
 * pageNum, Gson maps the data into Attend, and its users are appended to dataList, which
 * FanAdapter shares. Tapping a row opens MeActivity for that fan. Pull-to-refresh and load-more
 * only hide their indicators after a second and do not request again.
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

public class FanActivity extends Activity implements View.OnClickListener{
	ImageButton back;
	TextView title;
	XListView lv;
	FanAdapter adapter;
	Context context;
	String focusUserId;
	/**
	 * Created on the main thread, so the delayed runnables that stop the list indicators run
	 * there.
	 */
	private Handler handler = new Handler();
	/**
	 * This same list instance is handed to the adapter, so appending to it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	List<AttendList> dataList = new ArrayList<AttendList>();
	/**
	 * Stays 1 because nothing here changes it.
	 */
	int pageNum = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fan);
		initView();
		addEvent();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		context = getApplicationContext();
		back = (ImageButton) findViewById(R.id.top_back);
		title = (TextView) findViewById(R.id.top_name);
		lv = (XListView)findViewById(R.id.fan_lv);
		back.setOnClickListener(this);
		title.setText("我的粉丝");
	}

	/**
	 * 添加监听事件
	 */
	private void addEvent() {
		// The request is asynchronous, and its callback runs only after this method has assigned
		// adapter, so notifyDataSetChanged finds it set.
		getDatas();
		adapter = new FanAdapter(dataList, this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(FanActivity.this,MeActivity.class);
				// The item is read through parent rather than by indexing dataList, so the lookup
				// follows the list's own adapter positions.
				intent.putExtra("focusUserId", String.valueOf(((AttendList) parent.getItemAtPosition(position)).getUserId()));
				startActivity(intent);
			}
		});
		
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		//刷新 加载监听
		lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Only hides the refresh indicator after 1000 ms; no data is fetched.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						lv.stopRefresh();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						lv.stopLoadMore();
					}
				}, 1000);
			}
		});
	}
	private void getDatas() {
		// 判断网络状态 联网的时候才能请求数据
		if (NetUtils.isConnectNet(context)) {
			RequestParams param = new RequestParams();
			param.addBodyParameter("pageNum", String.valueOf(pageNum));
			// The id whose fans are listed; it is taken from the launching intent.
			param.addBodyParameter("userId", getIntent()
					.getStringExtra("focusUserId"));
			HttpUtils http = new HttpUtils();
			http.configTimeout(200000);
			http.send(HttpRequest.HttpMethod.POST, Path.PATHFAN, param, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					JSONObject jsonObject;
					try {
						String json = responseInfo.result;
						Log.i("wwwwwwwwwww", json);
						jsonObject = new JSONObject(json);
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("result");
						// Only the success text leads to parsing; any other msg is just shown as a
						// toast.
						if (jsonObject2.getString("msg").equals("成功")) {
							JSONObject data = jsonObject2.getJSONObject("data");
							Gson gson = new Gson();
							Attend attend = gson.fromJson(data.toString(),
									Attend.class);
							dataList.addAll(attend.getUsers());
							adapter.notifyDataSetChanged();
							ToastUtils.showToast(context,
									jsonObject2.getString("msg"));
						} else {
							ToastUtils.showToast(context,
									jsonObject2.getString("msg"));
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
		// Only the back button registers this listener, so any click here closes the screen.
		finish();
	}
}
