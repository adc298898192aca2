/*
 * Shows a paged grid of square products and keeps each cell's comment and praise counts in step
 * with the detail screen. onCreateView wires the pull-to-refresh listener and calls initGridView,
 * which binds GridAdapter to listData, sets click handling and loads page 1. Each successful
 * response turns the products array into maps that are appended, or that replace the list on page
 * 1. Tapping a cell remembers its position and opens SquareItemActivity for a result, and the
 * returned counts are written into that row.
 */
package com.garmetro.fragment;

import com.garmetro.utils.Path;

import android.app.ProgressDialog;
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
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片广场界面
 */
public class SquareFragment extends Fragment {

	/**
	 * Request code passed to startActivityForResult and checked again in onActivityResult.
	 */
	public static final int REQUSET = 1;
	View view;
	Context context;
	ProgressDialog pd;
	GridView gridView;
	GridAdapter adapter;
	MyListener1 listner;
	/**
	 * Backing list shared with GridAdapter; each row holds prodId, prodImage, praiseNum and
	 * commentNum.
	 */
	List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

	/**
	 * Next page to fetch; refresh resets it to 1, and each response that has products advances it.
	 */
	int pageNum = 1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// An activity context is needed here, because the ProgressDialog opens a window tied to
		// the activity.
		context = getActivity();
		pd = new ProgressDialog(context);
		pd.setMessage("loading....");
		view = inflater.inflate(R.layout.squarefragment, null);
		listner = new MyListener1();
		((PullToRefreshLayout) view.findViewById(R.id.refresh_view))
				.setOnRefreshListener(listner);
		gridView = (GridView) view.findViewById(R.id.grid);
         initGridView();
		return view;
	}
    
	 @Override
	 public void onActivityResult(int requestCode, int resultCode,
             Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 
		 // Handles only results from this fragment's request that carry the counts result code; in
		 // that case data is read without a null check.
		 if(requestCode==REQUSET&&resultCode==SquareItemActivity.RESULT_COUNTS){
			 Log.i("aaaaaaaaa",data.getStringExtra(SquareItemActivity.KEY_COMMENT_NUM)+"----"+data.getStringExtra(SquareItemActivity.KEY_PRAISE_NUM));
			 // mPosition is the cell tapped before launching, so the counts land on that row. They
			 // are stored as the strings from the intent, replacing the ints set during parsing.
			 listData.get(mPosition).put("commentNum", data.getStringExtra(SquareItemActivity.KEY_COMMENT_NUM));
			 listData.get(mPosition).put("praiseNum",  data.getStringExtra(SquareItemActivity.KEY_PRAISE_NUM));
		
			 adapter.notifyDataSetChanged();
		 }
		 
	 }
	 
	// 最近点击的条目位置
	int mPosition;

	private void initGridView() {
		adapter = new GridAdapter(getActivity(), listData);
		gridView.setAdapter(adapter);

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Returning true consumes the long press, so it does not also trigger a click.
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 跳转
			 */
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saved before launching, so onActivityResult knows which row to update.
				mPosition = position;

				Intent intent = new Intent(getActivity(),
						SquareItemActivity.class);
				// prodId was stored with getInt, so the Integer cast matches, and the extra goes
				// out as an int.
				intent.putExtra("prodId1", (Integer) listData.get(position).get("prodId"));
			    intent.putExtra("userId1","11");
				
				startActivityForResult(intent, REQUSET);
			}
		});
		// The first load happens once the adapter is in place, so the response can notify it.
		initData();
	}

	private void initData() {
		if (NetUtils.isConnectNet(context)) {
			// Shown for every request and dismissed in both callbacks.
			pd.show();
			RequestParams request = new RequestParams();
			request.addBodyParameter("pageNum", String.valueOf(pageNum));
			HttpUtils http = new HttpUtils();
			http.configTimeout(200000);
			http.send(
					HttpRequest.HttpMethod.POST,
					Path.PATHSQUARE,
					request, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							pd.dismiss();
							if (listner.pullToRefreshLayout != null) {
								listner.pullToRefreshLayout
										.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							pd.dismiss();

							String result = responseInfo.result;
							if (listner.pullToRefreshLayout != null) {
								listner.pullToRefreshLayout
										.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
							Log.i("ddddddddd", result + "ssssssss");
							try {
								JSONObject root = new JSONObject(result);
								JSONObject resultObj = root
										.getJSONObject("result");
								// Only the success message moves on to parsing; any other msg is
								// shown as a toast.
								if (resultObj.getString("msg").equals("成功")) {
								
									JSONObject dataObj = resultObj
											.getJSONObject("data");
									// A data object without products ends paging with a toast
									// only, and pageNum stays where it is.
									if (dataObj.has("products")) {
										JSONArray productArray = dataObj
												.getJSONArray("products");
										// Page 1 replaces the existing rows.
										if (pageNum == 1)
											listData.clear();

										for (int i = 0; i < productArray
												.length(); i++) {
											Map<String, Object> map = new HashMap<String, Object>();
											JSONObject obj = (JSONObject) productArray
													.get(i);
											// getInt and getString throw JSONException on a
											// missing or non-numeric field, which ends the loop
											// through the catch below.
											map.put("prodId",obj.getInt("prodId"));
											map.put("prodImage", obj.getString("prodImage"));
											map.put("praiseNum",obj.getInt("praiseNum"));
											map.put("commentNum",obj.getInt("commentNum"));
											
                                            
	                                        listData.add(map);
										}
										adapter.notifyDataSetChanged();
										// Advanced after any products array, even an empty one.
										pageNum++;
									} else {
										ToastUtils.showToast(context, "已经没有更多数据了");
									}
								} else {
									ToastUtils.showToast(context,
											resultObj.getString("msg"));
								}
							} catch (JSONException e) {
								// Only JSONException is caught here.
								e.printStackTrace();
							}

						}

					});
		} else {
			ToastUtils.showToast(context, "请链接网络");
		}
	}

	public class MyListener1 implements PullToRefreshLayout.OnRefreshListener {
		public PullToRefreshLayout pullToRefreshLayout;

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			this.pullToRefreshLayout = pullToRefreshLayout;
			// Reset so that the reply replaces the rows rather than appending to them.
			pageNum = 1;
			// 加载操作
			initData();

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			this.pullToRefreshLayout = pullToRefreshLayout;
			// 加载操作
			initData();

		}

	}

}
