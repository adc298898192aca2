/*
 * Lists a user's orders of one type, chosen by the typeNo argument, in a pull-to-refresh list with
 * paging. newInstance stores the type, and onCreate reads it back. onCreateView resets paging,
 * binds the list to an adapter over the shared orders list, then requests the first page. A
 * successful response either replaces orders (page 1) or appends to it, then notifies the adapter.
 * Refresh restarts at page 1, and load-more asks for the current pageNum.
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
import com.garmetro.adapter.ProceedAdapter;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.PullToRefreshLayout;
import com.garmetro.widget.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProceedFrament extends Fragment implements View.OnClickListener {

    private View evaView;
    Context mContext;
    ProceedAdapter adapter;
    private ProgressDialog pd;
    List<Map<String, Object>> orders;
    PullableListView evalist;

    private int currPage = 1;
    private String mTypeNo;
    /**
     * Argument key shared by newInstance and onCreate.
     */
    public static final String BUDDLE_TYPENO = "typeNo";

    /**
     * Builds the fragment with the type stored in its arguments bundle, which the framework keeps
     * when it recreates the fragment.
     */
    public static ProceedFrament newInstance(String typeNo) {
        Bundle bundle = new Bundle();
        bundle.putString(BUDDLE_TYPENO, typeNo);
        ProceedFrament fs = new ProceedFrament();
        fs.setArguments(bundle);

        return fs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Relies on the bundle from newInstance; a fragment built another way has null arguments
        // and fails here.
        mTypeNo = getArguments().getString(BUDDLE_TYPENO);
    }

    private ImageButton proflile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("bbbbbb", mTypeNo + "bbbbbbbbbbb");
        // Paging restarts whenever the view is rebuilt, so the first response clears the old
        // orders.
        pageNum =1;
        evaView = inflater.inflate(R.layout.evaluatefragment, container, false);
        // Created before initData so the callbacks can read its layout field, which stays null
        // until the first pull.
        listner = new MyListener1();
        ((PullToRefreshLayout) evaView.findViewById(R.id.refresh_view)).setOnRefreshListener(listner);
        initView();
        addEvent();
        initData();
        return evaView;
    }

    private void initView() {
        // The application context serves the network check, the preferences lookup and the toasts.
        mContext = getActivity().getApplicationContext();
        evalist = (PullableListView) evaView.findViewById(R.id.evaluate_list);
    }

    private Activity myActivity;

    @Override
    public void onAttach(Activity activity) {
        myActivity = activity;
        super.onAttach(activity);
    }

    private void addEvent() {
        // A fresh list each time the view is built. The adapter holds this same instance, so a
        // later clear or addAll shows up after notifyDataSetChanged.
        orders = new ArrayList<Map<String, Object>>();
        adapter = new ProceedAdapter(orders,
                mContext, getActivity());
        evalist.setAdapter(adapter);

    }

    public class MyListener1 implements PullToRefreshLayout.OnRefreshListener {
        public PullToRefreshLayout pullToRefreshLayout;
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            this.pullToRefreshLayout = pullToRefreshLayout;
            // Reset so that the response replaces the list instead of appending to it.
            pageNum = 1;
            initData();
        }
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            this.pullToRefreshLayout = pullToRefreshLayout;
            // Keeps pageNum, which the previous success already advanced, so the next page is
            // fetched.
            initData();


        }
    }
    MyListener1 listner;
    /**
     * Next page to request; it goes up by one only when a page returns orders.
     */
    int pageNum = 1;

    private void initData() {
        if (NetUtils.isConnectNet(mContext)) {

            RequestParams request = new RequestParams();
            // userId comes from the saved preferences, falling back to the default given here when
            // none is stored.
            request.addBodyParameter("userId", SetUtils.getSP(mContext)
                    .getString("userId", ""));
            request.addBodyParameter("type", mTypeNo);
            // orderStatus is fixed; only type varies between instances.
            request.addBodyParameter("orderStatus", "1");
            request.addBodyParameter("pageNum",
                    String.valueOf(pageNum));

            Log.i("dsdsdsdsdorderStatus", mTypeNo + "---------------------");
            HttpUtils http = new HttpUtils();
            http.configTimeout(200000);
            http.send(HttpRequest.HttpMethod.POST,
                    Path.PATHMANAGEORDERFORM,
                    request, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Stops the pull indicator if a pull started this request, with the
                            // same status as on success.
                            if (listner.pullToRefreshLayout != null) {
                                listner.pullToRefreshLayout
                                        .loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {

                            String result = responseInfo.result;
                            if (listner.pullToRefreshLayout!=null) {
                                listner.pullToRefreshLayout
                                        .loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                            try {
                            Gson gson = new Gson();
                            // Gson reads the body into nested maps. A body that is not a JSON
                            // object throws and lands in the catch.
                            Map<String, Object> map = gson.fromJson(
                                    responseInfo.result,
                                    new TypeToken<Map<String, Object>>() {
                                    }.getType());
                            Log.i("ssssssssssssssss", result + "2222222222222");

                                // The first-level msg decides the path: the success text fills the
                                // list, and anything else is shown as a toast. A missing result or
                                // msg causes a NullPointerException, which the catch below
                                // absorbs.
                                @SuppressWarnings("unchecked")
                                Map<String, Object> results = (Map<String, Object>) map
                                        .get("result");
                                // 一级msg
                                if (((String) results.get("msg")).equals("成功")) {
                                    @SuppressWarnings("unchecked")
                                    Map<String, Object> dataMap = (Map<String, Object>) results
                                            .get("data");
                                    // Page 1 means a first load or a refresh, so the old rows are
                                    // dropped before new ones are added.
                                    if (pageNum == 1)
                                        orders.clear();
                                    // Orders are added and the page advanced only for a non-empty
                                    // array. An empty or missing array keeps pageNum, so the next
                                    // load-more asks for the same page again.
                                    if(dataMap.containsKey("orders")&&((List<Map<String, Object>>)dataMap
                                            .get("orders")).size()>0){

                                        orders.addAll((List<Map<String, Object>>) dataMap
                                                .get("orders"));

                                        pageNum++;
                                    }
                                    // Also runs when nothing was added, so a list cleared on page
                                    // 1 shows as empty.
                                    adapter.notifyDataSetChanged();
                                    ToastUtils.showToast(mContext,
                                            (String) results.get("msg"));
                                } else {
                                    ToastUtils.showToast(mContext,
                                            (String) results.get("msg"));
                                }

                            } catch (Exception e) {
                                // Errors are only printed; the list keeps whatever state it had
                                // reached.
                                e.printStackTrace();
                            }
                        }
                    });

        } else {
            ToastUtils.showToast(mContext, "请链接网络");
        }
    }

    @Override
    public void onClick(View v) {

    }

}
