/*
 * Shows a home screen with an ad banner gallery and a hot-products list for the city passed in the
 * fragment arguments. onCreateView inflates the layout, wires a pull-to-refresh listener, builds a
 * strip of points, starts a timer that every two seconds posts a selection step to a main-thread
 * handler, and sends the first POST request. The response is parsed twice: org.json checks the
 * result message and reaches the nested objects, and Gson turns the same text into maps. Those
 * maps feed initMainModel for the banner and FragmentHomeHotAdapter for the list. Refresh and
 * load-more both re-run the same request, and the listener keeps the layout so the request
 * callbacks can end its indicator.
 */
package com.garmetro.fragment;

import com.garmetro.utils.Path;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.activity.GuanggaoActivity;
import com.garmetro.adapter.FragmentHomeHotAdapter;
import com.garmetro.model.BannerBean;
import com.garmetro.utils.MyAdGallery;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.viewpage.GuideGallery;
import com.garmetro.viewpage.ImageAdapter;
import com.garmetro.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FragmentView extends Fragment {
    Context context;
    private LinearLayout ovalLayout;
    private MyAdGallery gallery;
    ProgressDialog pd;
    Uri uri;
    ListView conlist;
    Intent intent;
    private View view;
    private int positon = 0; // 轮换广告位置
    private Thread timeThread = null;
    public boolean timeFlag = true;
    private boolean isExit = false;
    /**
     * Task scheduled on autoGallery; it is cancelled in onDestroyView, so it stops posting once
     * the view is gone.
     */
    public ImageTimerTask timeTaks = null;
    /**
     * Next gallery position, computed on the Timer thread and handed to the handler through the
     * message bundle.
     */
    int gallerypisition = 0;
    MyListener1 listner;
    /**
     * Local fallback slides for the banner when the response has no advertises entries; the four
     * entries give four slides.
     */
    private int pictures [] = {R.drawable.bg,R.drawable.bg,R.drawable.bg,R.drawable.bg};
    List<String> imageUrls = new ArrayList<String>();
    public GuideGallery images_ga;
    ImageAdapter imageAdapter;
    public List<String> urls;
    /**
     * Built on the thread that creates the fragment, so setSelection runs on the UI thread even
     * though ImageTimerTask posts from the Timer thread. Only what == 1 is handled, and the target
     * position comes from the pos bundle entry.
     */
    final Handler autoGalleryHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    images_ga.setSelection(msg.getData().getInt("pos"));
                    break;
            }
        }
    };

    /**
     * One Timer thread for the fragment's whole life; it is cancelled in onDestroy, and after that
     * it accepts no new tasks.
     */
    Timer autoGallery = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

    }

    /**
     * Sent as pageNum; nothing in this class changes it, so every request asks for page 1.
     */
    int pageNum=1;
    /**
     * Rows for the hot list: the single product first, then the products array. The list is
     * rebuilt from scratch on every successful response.
     */
    List<Map<String, Object>> hotList = new ArrayList<Map<String,Object>>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState ){
        view = inflater.inflate(R.layout.fragmet_view, null);
        // Must exist before initData runs, because the request callbacks read
        // listner.pullToRefreshLayout. That field stays null until the user first pulls.
        listner = new MyListener1();
        ((PullToRefreshLayout) view.findViewById(R.id.refresh_view))
                .setOnRefreshListener(listner);
        // init looks up the views that the request callback and the banner code use, so it has to
        // run before initData.
        init();
        timeTaks = new ImageTimerTask();
        // First tick comes after 2000 ms, then one every 2000 ms. With scheduleAtFixedRate, late
        // runs catch up instead of drifting.
        autoGallery.scheduleAtFixedRate(timeTaks, 2000, 2000);
        initData();


        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops only this view's task; the Timer stays alive, so a rebuilt view can schedule a
        // fresh ImageTimerTask.
        timeTaks.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ends the Timer thread; a run already in progress is allowed to finish.
        autoGallery.cancel();
        super.onDestroy();
    }

    /**
     * Builds the banner: ad maps become BannerBean items, or the local pictures are used when the
     * list is null or empty. A click opens the ad page with the item's id.
     */
    private void initMainModel(final List<Map<String, Object>> rs) {
        // Empties the indicator container before xdstart is given it again, so repeated refreshes
        // start from an empty layout.
        ovalLayout.removeAllViews();
        final ArrayList<BannerBean> mBannelist = new ArrayList<BannerBean>();

        if (rs != null && rs.size() > 0) {
            for (int i = 0; i < rs.size(); i++) {
                BannerBean bean = new BannerBean();
                Map<String, Object> ms =  rs.get(i);
                bean.setImg((String) ms.get("adImg"));
                // Gson maps JSON numbers to Double in an Object map, so adId is unboxed, truncated
                // to int and turned into text: 57.0 becomes 57, then "57". A missing adId gives a
                // null Double, and the unboxing throws into the caller's catch.
                bean.setPicture_id(""+(int)(double)((Double) ms.get("adId")));

                mBannelist.add(bean);
            }
            // Network banners go in the list argument with the resource array null; the else
            // branch does the reverse.
            gallery.xdstart(getActivity(), mBannelist, null, 3000, ovalLayout,
                    R.drawable.ad_dot_highlighted, R.drawable.ad_dot);
        } else {
            gallery.xdstart(getActivity(), null, pictures, 3000, ovalLayout,
                    R.drawable.ad_dot_highlighted, R.drawable.ad_dot);

        }
        gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {

            @Override
            public void onItemClick(int curIndex) {
                if (mBannelist.isEmpty()) {
                    return; // 本地占位图，没有广告可打开
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), GuanggaoActivity.class);

                // curIndex indexes mBannelist directly, so it has to fall within the list the
                // gallery was started with. The type extra is the constant "1".
                intent.putExtra("prodId", mBannelist.get(curIndex).getPicture_id());
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }


    /**
     * Binds the views, keeps the application context for toasts and network checks, and builds the
     * static point strip.
     */
    private void init() {
        gallery = (MyAdGallery) view.findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
        // The application context outlives the fragment, so the async callbacks can still show
        // toasts with it.
        context =getActivity().getApplicationContext();
        pd = new ProgressDialog(getActivity());
        conlist = (ListView) view.findViewById(R.id.content_hot);
        BitmapFactory.decodeResource(getResources(),
                R.drawable.icon);

        LinearLayout pointLinear = (LinearLayout) view
                .findViewById(R.id.gallery_point_linear);
        // Alpha 200 of 255 gives a mostly opaque grey-blue strip.
        pointLinear.setBackgroundColor(Color.argb(200, 135, 135, 152));
        ImageView pointView;

        // 添加广告点，第一个点使用不同的背景
        for (int i = 0; i <=5; i++) {
            // With i running from 0 to 5 inclusive, six points are added; only index 0 gets the
            // pic_shop background.
            pointView = new ImageView(getActivity());

            if (i == 0)
                pointView.setBackgroundResource(R.drawable.pic_shop);
            else
                pointView.setBackgroundResource(R.drawable.feature_point);
            pointLinear.addView(pointView);
        }

    }
    /**
     * Posts city and pageNum to the hot-products endpoint. With no connection it only shows a
     * toast.
     */
    private void initData() {
        if (NetUtils.isConnectNet(context)) {
            RequestParams request = new RequestParams();
            // Needs arguments that carry a city string; a fragment without arguments throws here.
            request.addBodyParameter("city", getArguments().getString("city"));
            request.addBodyParameter("pageNum",String.valueOf(pageNum));
            HttpUtils http = new HttpUtils();
            // Timeout of 200000 ms, that is 200 seconds.
            http.configTimeout(200000);
            http.send(HttpRequest.HttpMethod.POST,
                    Path.PATHHOMEHOT,
                    request, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Ends the pull indicator only when a pull started this request,
                            // because the first load has no layout stored. It passes the same
                            // status as on success.
                            if(listner.pullToRefreshLayout != null){
                                listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            // The indicator is ended before parsing, so it stops even if parsing
                            // later throws.
                            if(listner.pullToRefreshLayout != null){
                                listner.pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                            try {
                            Gson gson = new Gson();
                            Map<String, Object> map = gson.fromJson(
                                    responseInfo.result,
                                    new TypeToken<Map<String, Object>>() {
                                    }.getType());

                                // The org.json parse of the same text acts as a key check:
                                // getJSONObject and getString throw when result, msg, data or
                                // product is missing, which sends control to the catch.
                                JSONObject root = new JSONObject(result);
                                @SuppressWarnings("unchecked")
                                Map<String, Object> results = (Map<String, Object>) map
                                        .get("result");
                                JSONObject resultObj = root.getJSONObject("result");
                                // Only the server's success message leads to rendering; any other
                                // msg is just shown as a toast.
                                if (resultObj.getString("msg").equals("成功")) {
                                    JSONObject dataObj = resultObj.getJSONObject("data");
                                    JSONObject productObj = dataObj.getJSONObject("product");
                                    Map<String, Object> dataMap = (Map<String, Object>) results
                                            .get("data");
                                    Map<String, Object> productMap = (Map<String, Object>) dataMap
                                            .get("product");

                                    productObj.optJSONArray("advertises");


                                    List<Map<String, Object>> rs = (List<Map<String, Object>>) productMap
                                            .get("advertises");

                                    initMainModel(rs);

                                    // getJSONObject throws if product is absent or is not an
                                    // object. The list is therefore rebuilt only when the single
                                    // product exists, although the banner above has already been
                                    // updated.
                                    productObj.getJSONObject("product");
                                    productObj.optJSONArray("products");

                                    // Cleared so that a repeated load replaces the rows rather
                                    // than appending to them.
                                    hotList.clear();
                                    // The single product always takes row 0, so the adapter always
                                    // gets at least one row.
                                    hotList.add((Map<String, Object>) productMap.get("product"));
                                    // products is appended only when it is present and non-empty.
                                    if(productMap.get("products")!=null&&((List<Map<String, Object>>)productMap.get("products")).size()>0){
                                        hotList.addAll((List<Map<String, Object>>)productMap.get("products"));
                                    }

                                    // A new adapter is made for every response, so the ListView is
                                    // re-bound each time.
                                    FragmentHomeHotAdapter	adapter = new FragmentHomeHotAdapter(getActivity(), hotList);
                                    conlist.setAdapter(adapter);
                                    // Must follow setAdapter, because the height is computed from
                                    // the new adapter's rows.
                                    setListViewHeightBasedOnChildren(conlist);
                                    ToastUtils.showToast(context, resultObj.getString("msg"));

                                }else {
                                    ToastUtils.showToast(context, resultObj.getString("msg"));
                                }
                            } catch (Exception e) {
                                // Any parse, cast or missing-key error is only printed.
                                e.printStackTrace();
                            }

                        }

                    });
        } else {
            // With no network, no request is made and only a toast appears.
            ToastUtils.showToast(context, "请链接网络");
        }
    }

    /**
     * Sets the ListView's height to the sum of the measured row heights plus the dividers between
     * rows, so all rows show at once. For example, three rows of 100 px with a 2 px divider give
     * 300 + 2 × 2 = 304.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        FragmentHomeHotAdapter listAdapter = (FragmentHomeHotAdapter) listView
                .getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // Each row is built with a fresh view and measured with spec 0 (UNSPECIFIED), so it
            // reports its natural height.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // count rows have count − 1 dividers between them. Here count is at least 1, because
            // row 0 is always added.
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    /**
     * Shared by refresh and load-more. Both store the layout so the request callbacks can end its
     * indicator, and both re-run initData unchanged.
     */
    public class MyListener1 implements PullToRefreshLayout.OnRefreshListener {
        public PullToRefreshLayout pullToRefreshLayout;

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            this.pullToRefreshLayout = pullToRefreshLayout;
            initData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            this.pullToRefreshLayout = pullToRefreshLayout;
            initData();
        }

    }

    /**
     * 定时切换图片
     */
    public class ImageTimerTask extends TimerTask {

        /**
         * While this is false, run blocks on this task's monitor until notified. volatile makes a
         * change from another thread visible to the Timer thread.
         */
        public volatile boolean timeCondition = true;

        @Override
        public void run() {
            synchronized (this) {
                // The loop rechecks the flag after each wake, which also covers spurious wakeups.
                // An interrupt is cleared and the wait goes on.
                while (!timeCondition) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Thread.interrupted();
                    }
                }
            }

            try {

                // Next position is the current selection plus one, read on the Timer thread. Any
                // exception here is printed, and that tick is skipped.
                gallerypisition = images_ga.getSelectedItemPosition()+ 1;
                System.out.println(""+ gallerypisition);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("pos", gallerypisition);
                msg.setData(data);
                msg.what = 1;
                // Handed to the main-thread handler, which applies the selection.
                autoGalleryHandler.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
