/*
 * Shows a paged list of orders sent with orderStatus 2 for the order type in the fragment's
 * arguments, held in orders and rendered by EvaluateAdapter. The first page is fetched as soon as
 * the view is built. After that, the pull layout's listener drives loading: pull-down starts again
 * from page 1 and pull-up asks for the current pageNum. The request callback parses the JSON
 * reply, merges the orders and finishes the pull layout's loading state.
 */
package com.garmetro.fragment;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.adapter.EvaluateAdapter;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.PullToRefreshLayout;
import com.garmetro.widget.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 待评价
 */
public class EvaluateFragment extends Fragment implements View.OnClickListener {
	private Activity myActivity;
	private ImageButton proflile;
	private View runView;
	private int currPage = 1;// 当前页数
	/**
	 * The page that the next request asks for. It is reset to 1 on view creation and on refresh,
	 * and it advances only after a non-empty page.
	 */
	int pageNum = 1;
	PullableListView evallistview;
	EvaluateAdapter adapter;
	MyListener1 listner;
	public static final String BUDDLE_TYPENO = "typeNo";
	private String mTypeNo;
	Context mContext;
	List<Map<String, Object>> orders;
	List<Map<String, Object>> list;
	private ProgressDialog pd;

	/**
	 * Creates the fragment with the type number in its arguments, which onCreate reads without a
	 * null check.
	 */
	public static EvaluateFragment newInstance(String typeNo) {
		Bundle bundle = new Bundle();
		bundle.putString(BUDDLE_TYPENO, typeNo);
		EvaluateFragment fs = new EvaluateFragment();
		fs.setArguments(bundle);
		return fs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTypeNo = getArguments().getString(BUDDLE_TYPENO);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pageNum = 1;
		runView = inflater.inflate(R.layout.evalfragment, container, false);
		listner = new MyListener1();
		PullToRefreshLayout pt = (PullToRefreshLayout) runView
				.findViewById(R.id.refresh_view);
		pt.setOnRefreshListener(listner);
		// The list view and context must exist before addEvent builds the adapter, and initData's
		// callback fills the list that addEvent created.
		initView();
		addEvent();
		initData();
		return runView;
	}

	@Override
	public void onAttach(Activity activity) {
		myActivity = activity;
		super.onAttach(activity);
	}

	private void initView() {
		mContext = getActivity().getApplicationContext();
		evallistview = (PullableListView) runView.findViewById(R.id.eval_list);
	}

	private void addEvent() {
		orders = new ArrayList<Map<String, Object>>();
		adapter = new EvaluateAdapter(orders, mContext, getActivity());
		evallistview.setAdapter(adapter);
	}

	private void initData() {

		if (NetUtils.isConnectNet(mContext)) {
			RequestParams request = new RequestParams();
			request.addBodyParameter("userId", SetUtils.getSP(mContext)
					.getString("userId", ""));
			request.addBodyParameter("type", mTypeNo);
			request.addBodyParameter("orderStatus", "2");
			// Sent as text, for example "1" on the first load.
			request.addBodyParameter("pageNum", pageNum + "");
			HttpUtils http = new HttpUtils();
			http.configTimeout(200000);
			http.send(HttpRequest.HttpMethod.POST, Path.PATHMANAGEORDERFORM, request,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String results = response.result;
							// This is null until a pull gesture happens, so the load started from
							// onCreateView ends nothing here.
							if(listner.pullToRefreshLayout != null){
								listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
							try {
							Gson gson = new Gson();
							Map<String, Object> result = gson.fromJson(
									response.result,new TypeToken<Map<String, Object>>(){}
											.getType());
							Log.i("ssssssssssssssss", results + "2222222222222");
								// The outer map is replaced by its "result" object. Its "msg"
								// decides the branch, and its "data" holds the "orders" array.
								result = (Map<String, Object>) result
										.get("result");
								if (((String) result.get("msg"))
										.equals("成功")) {
									Map<String, Object> resultMap = (Map<String, Object>) result
											.get("data");
									// Old rows are dropped only when a page-1 reply succeeds, so a
									// failed refresh keeps the current list on screen.
									if (pageNum == 1)
										orders.clear();
									// An absent or empty orders array leaves the list and pageNum
									// as they are, but the adapter is still notified and the
									// message is still toasted.
									if (resultMap.containsKey("orders")
											&& ((List) resultMap.get("orders"))
													.size() > 0) {
										orders.addAll((List) resultMap
												.get("orders"));
										pageNum++;
									}
									adapter.notifyDataSetChanged();
									ToastUtils.showToast(mContext, (String) result
											.get("msg"));
								} else {
									ToastUtils.showToast(mContext,
											(String) result.get("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Ends the loading state here as well, so a network failure does not
							// leave the pull layout stuck.
							if(listner.pullToRefreshLayout != null){
								listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
						}
					});
		} else {
			// Offline, no request is sent and only a toast asking for a connection is shown.
			ToastUtils.showToast(mContext, "请链接网络");
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Each callback records which layout triggered it for initData's callbacks to finish. Refresh
	 * also resets the outer pageNum before fetching.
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
