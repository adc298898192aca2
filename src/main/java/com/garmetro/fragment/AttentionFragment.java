/*
 * A product grid, filled page by page from a server over POST, with pull-to-refresh and load-more.
 * The pull layout's two callbacks both run initData, and only pageNum tells them apart: a refresh
 * sets it to 1 so the next successful reply clears listData first. Tapping a tile records
 * mPosition and opens SquareItemActivity for a result. When that activity returns, its comment and
 * praise counts are written back into that tile's map and the grid is redrawn.
 */
package com.garmetro.fragment;

import com.garmetro.utils.Path;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.activity.SquareItemActivity;
import com.garmetro.adapter.GridAdapter;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionFragment extends Fragment {

	Context context;
	View view;
	GridView gridViewatt;
	GridAdapter adapter;
	/**
	 * Backing list shared with GridAdapter; it is only changed in place, so notifyDataSetChanged
	 * is enough to show new rows.
	 */
	List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	/**
	 * Request code passed to startActivityForResult and checked again in onActivityResult.
	 */
	public static final int REQUSET = 1;
	/**
	 * Next page to request; it starts at 1 and moves forward only after a reply that contains
	 * products.
	 */
	int pageNum = 1;
	/**
	 * Besides reacting to pulls, it keeps the last pull layout so the async HTTP callbacks can
	 * finish its animation.
	 */
	MyListener1 listner;
	/**
	 * Grid index of the last tapped tile, read back when the item screen returns.
	 */
	int mPosition;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the item screen's RESULT_COUNTS reply is handled; the counts arrive as strings and
		// replace the values stored at mPosition.
		if (requestCode == REQUSET && resultCode == SquareItemActivity.RESULT_COUNTS) {
			Log.i("aaaaaaaaa", data.getStringExtra(SquareItemActivity.KEY_COMMENT_NUM) + "----"
					+ data.getStringExtra(SquareItemActivity.KEY_PRAISE_NUM));
			listData.get(mPosition)
					.put("commentNum", data.getStringExtra(SquareItemActivity.KEY_COMMENT_NUM));
			listData.get(mPosition).put("praiseNum",
					data.getStringExtra(SquareItemActivity.KEY_PRAISE_NUM));

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.attentionfragment, null);
		// The listener must exist before initGridView, because initGridView starts the first
		// initData whose callbacks read listner.
		listner = new MyListener1();
		((PullToRefreshLayout) view.findViewById(R.id.refresh_view))
				.setOnRefreshListener(listner);
		gridViewatt = (GridView) view.findViewById(R.id.gridatt);
		initGridView();
		return view;
	}

	public class MyListener1 implements PullToRefreshLayout.OnRefreshListener {
		public PullToRefreshLayout pullToRefreshLayout;

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

			// Kept so onSuccess/onFailure can call loadmoreFinish on the layout that started this
			// load.
			this.pullToRefreshLayout = pullToRefreshLayout;
			// Back to page 1 so a successful reply clears the old items before adding new ones.
			pageNum = 1;

			initData();

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			this.pullToRefreshLayout = pullToRefreshLayout;

			// pageNum already points past the last loaded page, so this fetches the next one.
			initData();

		}

	}

	/**
	 * Binds the adapter to listData, installs the tap handlers and starts the first page load.
	 */
	private void initGridView() {
		adapter = new GridAdapter(getActivity(), listData);
		gridViewatt.setAdapter(adapter);

		gridViewatt.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Returning true consumes the long press, so no normal click follows it.
				return true;
			}

		});

		gridViewatt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPosition = position;
				Intent intent = new Intent(getActivity(),
						SquareItemActivity.class);
				// prodId was stored as an Integer by initData.
				intent.putExtra("prodId1", (Integer) listData.get(position)
						.get("prodId"));
				intent.putExtra("userId1", "11");
				// The result comes back to onActivityResult under REQUSET.
				startActivityForResult(intent, REQUSET);

			}
		});
		initData();
	}

	/**
	 * Sends pageNum and the saved userId. When offline it only shows a toast and sends nothing.
	 */
	private void initData() {
		if (NetUtils.isConnectNet(context)) {
			RequestParams request = new RequestParams();
			request.addBodyParameter("pageNum", String.valueOf(pageNum));
			request.addBodyParameter("userId", SetUtils.getSP(context)
					.getString("userId", "o"));
			Log.i("sssss", SetUtils.getSP(context).getString("userId", "o"));

			HttpUtils http = new HttpUtils();
			// Timeout in milliseconds, here 200 seconds.
			http.configTimeout(200000);
			http.send(HttpRequest.HttpMethod.POST,
					Path.PATHATTENTION,
					request, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String message) {
							// Null until the user has pulled once; the first load from
							// initGridView has no layout to finish.
							if (listner.pullToRefreshLayout != null) {
								listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							String result = responseInfo.result;
							if (listner.pullToRefreshLayout != null) {
								listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}

							Log.i("ddddddddd", result + "ssssssss");
							try {
								JSONObject object = new JSONObject(result)
										.getJSONObject("result");

								// Expects {"result":{"msg":...,"data":{...}}}; only the exact
								// success text is accepted, and any other msg is shown as a toast.
								if (object.getString("msg").equals("成功")) {
									JSONObject dataObj = object
											.getJSONObject("data");
									// The clear happens only after a successful page-1 reply, so a
									// failed refresh keeps the old items.
									if (pageNum == 1)
										listData.clear();
									// A missing products key means there is nothing more to load,
									// and pageNum is not advanced. Example: page 3 returns
									// products, so pageNum becomes 4; if page 4 has no key, it
									// stays 4.
									if (dataObj.has("products")) {
										JSONArray productArray = dataObj
												.getJSONArray("products");
										for (int i = 0; i < productArray.length(); i++) {
											Map<String, Object> map = new HashMap<String, Object>();
											JSONObject obj = (JSONObject) productArray
													.get(i);

											// Each product becomes four keys. prodId is used by
											// the tap handler; the two counts may later be
											// replaced with strings by onActivityResult.
											map.put("prodId",
													obj.getInt("prodId"));
											map.put("prodImage",
													obj.getString("prodImage"));
											map.put("praiseNum",
													obj.getInt("praiseNum"));
											map.put("commentNum",
													obj.getInt("commentNum"));
											listData.add(map);

										}

										adapter.notifyDataSetChanged();
										pageNum++;
									} else {
										adapter.notifyDataSetChanged();
										ToastUtils.showToast(context, "已经没有更多数据了");
									}
								} else {
									ToastUtils.showToast(context,
											object.getString("msg"));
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
