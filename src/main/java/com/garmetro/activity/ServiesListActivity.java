/*
 * Shows a paged list of the current user's services loaded by POST, with pull-to-refresh,
 * load-more and an add button. onCreate runs initView and then addEvent. addEvent wires the
 * refresh listener and the two buttons, fires the first getDatas and installs an adapter. getDatas
 * sends userId and pageNum, and on a "成功" reply appends that page's products and advances pageNum.
 * pageNum is the shared state: pull-refresh and onActivityResult reset it to 1, load-more keeps
 * it, and a reply for page 1 swaps in a fresh adapter so old rows are dropped.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.adapter.ServListAdapter;
import com.garmetro.model.SerializableMap;
import com.garmetro.utils.IntentUtils;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.PullToRefreshLayout;
import com.garmetro.widget.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 服务列表
 */
public class ServiesListActivity extends Activity implements View.OnClickListener {
    ImageButton back;
    Button add;
    TextView title;
    PullableListView lv;
    PullToRefreshLayout refreshLayout;
    ProgressDialog pd;

    String prodName;
    SerializableMap map;
    ServListAdapter adapter;
    boolean isBak;

    /**
     * Appended to only when a page comes back with products, and cleared only in onActivityResult;
     * the rows on screen come from the adapter's own addItems calls.
     */
    List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();// 根据用户的Id，得到的数据

    /**
     * Next page to request, starting at 1 and advanced only after a non-empty page. For example,
     * after pages 1 and 2 load it is 3, and an empty page 3 leaves it at 3 and shows the
     * bottom-reached toast.
     */
    private int pageNum = 1;

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_list);
        initView();
        addEvent();
    }

    private void initView() {
        pd = new ProgressDialog(this);
        dataList = new ArrayList<Map<String, Object>>();
        back = (ImageButton) findViewById(R.id.top_back);
        title = (TextView) findViewById(R.id.top_name);
        add = (Button) findViewById(R.id.btn_add_serv);

        lv = (PullableListView) findViewById(R.id.serv_list);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_serv_list);
    }

    private void addEvent() {
        pd.setMessage("load...");
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 1 makes the reply replace the adapter, so a refresh shows only
                // fresh rows.
                pageNum = 1;
                getDatas();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // pageNum is left as is, so this asks for the page after the last one that had
                // products.
                getDatas();
            }
        });
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        title.setText("服务列表");
        // The request is asynchronous and pageNum is 1 here, so its callback builds its own
        // adapter whatever the next two lines set.
        getDatas();
        adapter = new ServListAdapter(this, lv);
        lv.setAdapter(adapter);
    }

    /**
     * 获取用户的服务列表
     */
    private void getDatas() {
        if (NetUtils.isConnectNet(getApplicationContext())) {
            pd.show();
            RequestParams params = new RequestParams();
            // Falls back to "1" when no userId is stored.
            params.addBodyParameter("userId", SetUtils.getSP(getApplicationContext()).getString("userId", "1"));
            params.addBodyParameter("pageNum", String.valueOf(pageNum));
            HttpUtils utils = new HttpUtils();
            // Requests time out after 2000 ms.
            utils.configTimeout(2000);
            utils.send(HttpRequest.HttpMethod.POST, Path.PATHSERVLIST,
                    params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException argo, String str) {
                    pd.dismiss();
                    // Failure also reports SUCCEED, so the pull indicator closes the same way as
                    // on success.
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    pd.dismiss();
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

                    Log.i("ddddddddd", responseInfo.result + "ssssssss");
                    // Expects a body shaped like {"result":{"msg":...,"data":{"products":[...]}}};
                    // Gson turns each JSON object into a Map and each array into a List.
                    Map<String, Object> maps = gson.fromJson(responseInfo.result, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    Map<String, Object> results = (Map<String, Object>) maps.get("result");
                    // Success is judged only by msg equalling "成功"; any other msg is shown to the
                    // user as a toast.
                    if (((String) results.get("msg")).equals("成功")) {
                        Map<String, Object> datas = (Map<String, Object>) results.get("data");
                        // For the first page a new adapter replaces the old one, discarding rows
                        // from earlier pages.
                        if (pageNum == 1) {
                            adapter = new ServListAdapter(ServiesListActivity.this, lv);
                            lv.setAdapter(adapter);
                        }
                        List<Map<String, Object>> products = (List<Map<String, Object>>) datas.get("products");
                        if (products != null && products.size() > 0) {
                            /**
                             * 成功返回并且有数据
                             */
                            dataList.addAll(products);
                            adapter.addItems(products);
                            pageNum++;
                        } else {
                            // An empty page after the first means the end was reached; an empty
                            // first page shows nothing.
                            if (pageNum > 1) {
                                ToastUtils.showToast(getApplicationContext(), "已经到底了");
                            }
                        }
                    } else {
                        ToastUtils.showToast(getApplicationContext(), (String) results.get("msg"));
                    }
                }
            });
        } else {
            ToastUtils.showToast(getApplicationContext(), "请连接网络");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_serv://添加服务
                // Opens the edit screen in add mode with request code 1; whatever it returns
                // triggers onActivityResult.
                Intent intent = IntentUtils.getIntent(this,new EditServiesActivity());
                intent.putExtra("isAdd",true);
                startActivityForResult(intent, 1);
                break;
            case R.id.top_back://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return, whatever the request or result code, reloads from page 1 after clearing the
        // local list.
        pageNum = 1;
        dataList.clear();
        adapter.notifyDataSetChanged();
        getDatas();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
