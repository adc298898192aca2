/*
 * Shows a paged grid of one user's products, whose id arrives in the "focusUserId" intent extra.
 * initData posts pageNum and that id to Path.PATHPHOTOALL. It turns each product into a map of
 * prodId, prodImage, praiseNum and commentNum and appends it to listData, which GridAdapter
 * renders, then advances pageNum. MyListener1 resets pageNum to 1 on pull-to-refresh or keeps it
 * on load-more, then calls initData, whose callbacks end the indicator through the layout it
 * saved. Tapping a cell opens SquareItemActivity for that product.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.adapter.GridAdapter;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.PullToRefreshLayout;
import com.garmetro.widget.PullableGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 写真
 * 
 */
public class PhotoAllActivity extends Activity {
	PullableGridView photoallgrid;
	/**
	 * Backing list shared with GridAdapter; it changes only in initData, followed by
	 * notifyDataSetChanged.
	 */
	List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	GridAdapter adapter;
	ImageButton btnback;
	Context context;
	/**
	 * Next page to request; starts at 1 and goes up only after a response containing "products".
	 */
	int pageNum = 1;
	MyListener1 listner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoall);
		// Created before initGridView because initData's callbacks read
		// listner.pullToRefreshLayout.
		listner = new MyListener1();
		((PullToRefreshLayout) findViewById(R.id.refresh_view))
				.setOnRefreshListener(listner);
		initView();
		initGridView();

	}

	private void initView() {
		context = getApplicationContext();
		photoallgrid = (PullableGridView) findViewById(R.id.gridphotoall);
		btnback = (ImageButton) findViewById(R.id.photoall_back);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PhotoAllActivity.this.finish();
			}
		});
	}

	/**
	 * 填充gridView的显示
	 */

	private void initGridView() {
		adapter = new GridAdapter(this, listData);
		photoallgrid.setAdapter(adapter);
		// Returning true marks the long press as handled, so it triggers nothing else.
		photoallgrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});
		photoallgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mPosition = position;
				Intent intent = new Intent(PhotoAllActivity.this,
						SquareItemActivity.class);
				// "prodId" was stored as an Integer in initData, so the cast matches; the target
				// receives the viewed user's id as "userId1" and the product id as "prodId1".
				intent.putExtra(
						"userId1",
						PhotoAllActivity.this.getIntent().getStringExtra(
								"focusUserId"));
				intent.putExtra("prodId1",
						(Integer) listData.get(position).get("prodId"));
				Log.i("vvvvvvvvvvvvvvv", PhotoAllActivity.this.getIntent()
						.getStringExtra("focusUserId")
						+ "----" + (Integer) listData.get(position).get("prodId"));
				PhotoAllActivity.this.startActivity(intent);
			}
		});
		
		initData();
	}

	int mPosition;

	// 设置网络请求并获取数据
	private void initData() {
		if (NetUtils.isConnectNet(context)) {
			RequestParams params = new RequestParams();
			Log.i("zenme djhsdfnidsfnjding", PhotoAllActivity.this.getIntent()
					.getStringExtra("focusUserId"));
			params.addBodyParameter("pageNum", String.valueOf((pageNum)));
			params.addBodyParameter("userId", PhotoAllActivity.this
					.getIntent().getStringExtra("focusUserId"));

			Log.i("sssss",
					SetUtils.getSP(context).getString("userId", "o") + "");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configTimeout(200000);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Path.PATHPHOTOALL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Failure also ends the loading indicator. On the first load no pull
							// has happened yet, the layout is null, and the check skips it.
							if (listner.pullToRefreshLayout != null)
								listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							if (listner.pullToRefreshLayout != null)
								listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							Log.i("ddddddddd", json + "ssssssss");
							JSONObject obj;
							try {
								obj = new JSONObject(json)
										.getJSONObject("result");
								if (obj.getString("msg").equals("成功")) {
									JSONObject data = obj
											.getJSONObject("data");
									// A response without "products" counts as the end of the data;
									// pageNum is not advanced, so the next load-more asks for the
									// same page again.
									if (data.has("products")) {
										JSONArray products = data
												.getJSONArray("products");
										// Refresh replaces the list and load-more appends to it;
										// for example, after pages 1 and 2 pageNum is 3, a pull
										// sets it to 1, and the next success clears and refills
										// the list and leaves pageNum at 2.
										if (pageNum == 1)
											listData.clear();
										for (int i = 0; i < products
												.length(); i++) {
											Map<String, Object> map = new HashMap<String, Object>();
											JSONObject item = (JSONObject) products
													.get(i);
											map.put("prodId",
													item.getInt("prodId"));
											map.put("prodImage",
													item.getString("prodImage"));
											map.put("praiseNum",
													item.getInt("praiseNum"));
											map.put("commentNum",
													item.getInt("commentNum"));
											listData.add(map);
										}
										// The adapter is notified once per page, after all its
										// items are added.
										adapter.notifyDataSetChanged();
										pageNum++;
									} else {
										ToastUtils.showToast(context, "已经没有更多数据了");
									}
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

	public class MyListener1 implements
			com.garmetro.widget.PullToRefreshLayout.OnRefreshListener {
		/**
		 * Holds the layout from the latest refresh or load-more callback, so initData can end that
		 * layout's indicator.
		 */
		public PullToRefreshLayout pullToRefreshLayout;

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

			// 下拉刷新操作
			this.pullToRefreshLayout = pullToRefreshLayout;
			pageNum = 1;

			initData();

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			// 加载操作
			this.pullToRefreshLayout = pullToRefreshLayout;

			initData();

		}
	}

}
