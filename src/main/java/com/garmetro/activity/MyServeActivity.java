/*
 * Shows the current user's services as a paged list with pull-to-refresh and load-more. onCreate
 * registers a MyListener1 on the refresh layout, binds the adapter to dataList, then fetches the
 * first page. Each gesture calls back into getDatas, which posts userId and pageNum. On a
 * successful reply it fills the same dataList the adapter reads, then notifies the adapter.
 * pageNum is the shared cursor: refresh resets it to 1, and each parsed page advances it by one.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.adapter.MyServeAdapter;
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

public class MyServeActivity extends Activity implements View.OnClickListener {
    ImageButton back;
    TextView title;
    ListView lv;
    Context context;
    /**
     * Next page to request. It starts at 1, onRefresh resets it to 1, and it is incremented only
     * after a page is parsed successfully.
     */
    int pageNum=1;
    /**
     * The same instance is handed to MyServeAdapter in addEvent, so it is mutated in place rather
     * than reassigned.
     */
    List<Map<String,Object>> dataList;
    MyListener1 listner;
    MyServeAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_serve);
        // Created before getDatas runs so the response callbacks can read
        // listner.pullToRefreshLayout. That field stays null until the first gesture, which is why
        // the callbacks check it.
        listner=new MyListener1();
        ((PullToRefreshLayout) findViewById(R.id.refresh_view))
                .setOnRefreshListener(listner);
        initView();
        addEvent();
        // Runs after addEvent because the response handler calls adapter.notifyDataSetChanged.
        getDatas();
    }

    private void initView() {
        context=getApplicationContext();
        dataList=new ArrayList<>();
        back=(ImageButton) findViewById(R.id.top_back);
        title=(TextView) findViewById(R.id.top_name);
        lv=(ListView) findViewById(R.id.my_serve_lv);
        back.setOnClickListener(this);
    }

    private void addEvent() {

        title.setText("我的服务");
        adapter= new MyServeAdapter(dataList,this);
        lv.setAdapter(adapter);

    }

    private void getDatas() {
        if (NetUtils.isConnectNet(context)){
            RequestParams params=new RequestParams();
            // userId is read from shared preferences and falls back to an empty string when
            // absent.
            params.addBodyParameter("userId", SetUtils.getSP(context).getString("userId", ""));
            params.addBodyParameter("pageNum", String.valueOf(pageNum));
            HttpUtils utils=new HttpUtils();
            utils.configTimeout(200000);
            utils.send(HttpRequest.HttpMethod.POST, Path.PATHSERALL, params, new RequestCallBack<String>() {
                //请求失败回调信息
                @Override
                public void onFailure(HttpException e, String s) {
                    // Ends the gesture's loading state with SUCCEED whether the request came from
                    // refresh or load-more; the toast below reports the failure.
                    if (listner.pullToRefreshLayout != null)
                        listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    ToastUtils.showToast(context, "请求失败");
                }
                //请求返回数据
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    if (listner.pullToRefreshLayout != null)
                        listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    Log.i("ddddddddd",str+"ssssssss");
                    try {
                        JSONObject root=new JSONObject(str);
                        JSONObject resultObj=root.getJSONObject("result");
                        String msg=resultObj.getString("msg");
                        // Only a msg equal to 成功 (success) is treated as data; any other msg is
                        // shown to the user as it is.
                        if (msg.equals("成功")){
                            JSONObject dataObj=resultObj.getJSONObject("data");
                            JSONArray dataAry=dataObj.getJSONArray("services");
                            // The list is cleared only once page 1 has actually arrived, so a
                            // failed refresh keeps the old rows. Example: after two load-mores
                            // pageNum is 3; a refresh sets it to 1, this reply clears the list and
                            // fills page 1, and pageNum becomes 2.
                            if (pageNum==1)
                                dataList.clear();
                            for (int i=0;i<dataAry.length();i++){
                                Map<String,Object> map=new HashMap<>();
                                // Each item must carry prodId, prodName, city, prodImage and
                                // buyNum. A missing or mistyped key throws JSONException, which
                                // stops the loop, skips the notify and leaves pageNum unchanged.
                                JSONObject obj=(JSONObject) dataAry.get(i);
                                map.put("prodId",obj.getInt("prodId"));
                                map.put("prodName",obj.getString("prodName"));
                                map.put("city",obj.getString("city"));
                                map.put("prodImage",obj.getString("prodImage"));
                                map.put("buyNum",obj.getInt("buyNum"));
                                dataList.add(map);


                            }
                            adapter.notifyDataSetChanged();
                            pageNum++;
                        }else{
                            String msg1=resultObj.getString("msg");
                            ToastUtils.showToast(MyServeActivity.this.context,msg1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }else{
            ToastUtils.showToast(context,"请链接网络");
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    public class MyListener1 implements PullToRefreshLayout.OnRefreshListener {
        public PullToRefreshLayout pullToRefreshLayout;// 下拉刷新和加载更多的layout

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            this.pullToRefreshLayout = pullToRefreshLayout;
            // Reset before fetching so page 1 is requested and its reply clears the old rows.
            pageNum=1;
            getDatas();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            this.pullToRefreshLayout = pullToRefreshLayout;
            // Load-more keeps pageNum, which already points past the last loaded page.
            getDatas();
        }
    }

}
