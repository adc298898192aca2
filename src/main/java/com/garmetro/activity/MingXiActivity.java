/*
 * Lists income detail records page by page in a pull-to-refresh list. Each call to initData posts
 * the stored userId and the current pageNum to PATHGETMONEYDETAIL. A success response turns each
 * entry of data.moneys into a map of moneyType, moneyTime, moneySum and alipayNum, appends it to
 * dataList, which the adapter shares, and advances pageNum. Pull-to-refresh resets pageNum to 1 so
 * the next response clears the list first, while load-more just requests the next page.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.adapter.MingxiAdapter;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.PullToRefreshLayout;
import com.garmetro.widget.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益明细界面
 * 
 */
public class MingXiActivity extends Activity implements View.OnClickListener {

	ImageButton mingxiback;
	PullableListView mingxilist;
	List<Map<String, Object>> dataList;
	MingxiAdapter adapter;
	Context context;
	/**
	 * Next page to request; starts at 1 and advances only after a successful response, so a failed
	 * page is requested again with the same number.
	 */
	int pageNum = 1;
	/**
	 * Holds the latest PullToRefreshLayout seen so responses can end its loading state; it is
	 * created in onCreate before initData because the response callbacks read it.
	 */
	MyListener1 listner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mingxi);
		listner = new MyListener1();
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(listner);
		initView();
		initData();
	}

	private void initView() {
		context = getApplicationContext();
		// The adapter keeps this same list, so it is only cleared and appended in place, never
		// reassigned, and notifyDataSetChanged then shows the change.
		dataList = new ArrayList<Map<String, Object>>();
		adapter = new MingxiAdapter(dataList, this);
		mingxiback = (ImageButton) findViewById(R.id.mingxiimg_back);
		mingxilist = (PullableListView) findViewById(R.id.mingxi_listview);
		mingxiback.setOnClickListener(this);
		mingxilist.setAdapter(adapter);

	}

	private void initData() {

		Log.i("xxxxxxxxx", "11111111111111111111");
		if (NetUtils.isConnectNet(context)) {
			Log.i("xxxxxxxxx", "22222222222222");
			RequestParams request = new RequestParams();
			request.addBodyParameter("userId",
					SetUtils.getSP(context).getString("userId", ""));
			request.addBodyParameter("pageNum", String.valueOf(pageNum));
			HttpUtils http = new HttpUtils();
			http.configTimeout(200000);
			http.send(HttpRequest.HttpMethod.POST,
					Path.PATHGETMONEYDETAIL, request,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.i("xxxxxxxxx", "333333333");
							// pullToRefreshLayout is null for the first load from onCreate, which
							// no pull gesture started; a failed request still ends the loading
							// indicator.
							if (listner.pullToRefreshLayout != null)
								listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							if (listner.pullToRefreshLayout != null)
								listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							Log.i("ddddddddd", result + "ssssssss");
							try {
								JSONObject json = new JSONObject(result);
								JSONObject json1 = json
										.getJSONObject("result");

								if (json1.getString("msg").equals("成功")) {
									JSONObject data = json1
											.getJSONObject("data");
									JSONArray array = data
											.getJSONArray("moneys");
									// Only page 1 replaces the list: after a refresh pageNum is 1,
									// so old rows are cleared before the new ones are added, and
									// later pages append.
									if (pageNum == 1)
										dataList.clear();
									for (int i = 0; i < array.length(); i++) {
										Map<String, Object> item = new HashMap<String, Object>();
										JSONObject money = (JSONObject) array
												.get(i);
										item.put("moneyType",
												money.getInt("moneyType"));
										item.put("moneyTime",
												money.getString("moneyTime"));
										item.put("moneySum",
												money.getString("moneySum"));
										item.put("alipayNum",
												money.getString("alipayNum"));
										dataList.add(item);
									}

									adapter.notifyDataSetChanged();

									// For example the first page leaves pageNum at 2, so the next
									// load-more asks for page 2.
									pageNum++;
									ToastUtils.showToast(context,
											json1.getString("msg"));
								} else {
									ToastUtils.showToast(context,
											json1.getString("msg"));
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
		switch (v.getId()) {

		case R.id.mingxiimg_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Bridges the pull gestures to initData: refresh restarts from page 1, and load-more requests
	 * the current pageNum.
	 */
	public class MyListener1 implements PullToRefreshLayout.OnRefreshListener {

		public PullToRefreshLayout pullToRefreshLayout;

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			this.pullToRefreshLayout = pullToRefreshLayout;
			pageNum = 1;
			initData();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			this.pullToRefreshLayout = pullToRefreshLayout;
			initData();
		}

	}
}
