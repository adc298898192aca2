/*
 * Shows the details of one order. On creation the screen binds its views, wires the back button
 * and, when a network is present, posts the stored user id and the ofId extra of the launching
 * intent to the order-detail endpoint. The request callback fills the order header, then lets
 * orderStatus choose how many of five progress steps are lit and whether the chat button opens
 * ChatActivity or only shows a refusal toast. The apps array fills up to two applicant panels, one
 * for userType "1" and one for other types. The parsed order and the chat key stay in fields that
 * the chat click handlers read when tapped.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.utils.DateUtil;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.CircleImageView;
import com.run.emc.ChatActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields, written in a fixed order. initView fills the view fields
 * first. The network callback then fills orderJson, appInfo and userHuanKey. The chat click
 * handlers installed by that callback read those fields only when the user taps, which is after
 * the callback has finished writing them. Nothing outside onCreate starts the request, so the data
 * is fetched once per creation of this activity.
 */
public class OrderDataActivity extends Activity {
    /**
     * imgback closes the screen and is wired in addEvent. chatbtn gets its icon and its click
     * behaviour only inside the status branches of the request callback. Before the reply arrives,
     * or when orderStatus matches none of the handled values, it keeps the layout's icon and has
     * no listener set by this class.
     */
    ImageButton imgback, chatbtn;// 返回、聊天


    /**
     * This is the application context, not the activity, taken in initView. Resource lookups,
     * toasts, Picasso loads and most preference reads go through it. The exception is the status
     * 6/7 chat handler, which passes the activity itself to SetUtils.getSP.
     */
    Context context;


    /**
     * The order object from data.order, set in onSuccess. The chat click handlers read its userId,
     * image, nickName and levelId at tap time, not when the listener is installed. It is null
     * until a successful reply has been parsed.
     */
    JSONObject orderJson;// 订单详情
    /**
     * Current element of the apps array, reassigned on each loop iteration in whichever status
     * branch runs. Because it is a field and not a local, after the loop it still refers to the
     * last entry processed.
     */
    JSONObject appInfo;// 申请列表信息
    /**
     * Chat key copied from the order's userHuanKey in onSuccess and passed to ChatActivity as the
     * userHuanKey extra. It is read at tap time, so it always carries the value from the most
     * recent reply. If no reply has been parsed, it keeps its initial value.
     */
    String userHuanKey = "";// 聊天对方用户key

    /**
     * Five progress dots, left to right. orderStatus decides how many switch to the blue drawable
     * while the rest are set gray: "2"/"3" light one, "4" two, "5" three, "6"/"7" four and "8" all
     * five. Any other status leaves the dots as the layout draws them.
     */
    ImageView img1, img2, img3, img4, img5; // 订单进度点
    /**
     * Labels under the dots, paired by index with img1 to img5. A label turns green exactly when
     * its dot turns blue. For example, status "5" recolours tv1, tv2 and tv3, while tv4 and tv5
     * keep the layout colour.
     */
    TextView tv1, tv2, tv3, tv4, tv5; // 订单进度文字

    /**
     * Order header labels, filled directly from the order object in onSuccess. The mailbox label
     * tvyouxiang1 is written only when the order has a mailBox key; otherwise it keeps its layout
     * text.
     */
    TextView tvdingdanhao, tvxiadanri, tvmoney1, tvwhat1, tvyouxiang1; // 订单号、下单日、金额、订单描述、邮箱
    /**
     * Avatars of the two applicant panels. orderdataimghead shows entries whose userType is "1".
     * orderdataimghead1 shows entries routed to the second panel.
     */
    CircleImageView orderdataimghead, orderdataimghead1;
    /**
     * Nicknames of panel one and panel two, in the same order as the avatars above.
     */
    TextView orderdataname, orderdataname1;
    ImageView imgoorderdata;// 订单图片
    /**
     * Level badges of panel one and panel two. They change only for a levelId of "1" to "7"; any
     * other value leaves the badge as it was.
     */
    ImageView orderlevel, orderlevel1;
    /**
     * Application times of the two panels. Each shows appTime, a count of seconds, after it is
     * converted to milliseconds and formatted by DateUtil.getDate2.
     */
    TextView ordertime1, ordertime2;
    /**
     * Application text of the two panels, taken from each entry's appContent.
     */
    TextView orderdatacontext1, orderdatacontext2;// 描述
    /**
     * Panel one's five star icons. A starNum of "1" to "4" shows that many and hides the rest. Any
     * other string shows all five.
     */
    ImageView imgm1, imgm2, imgm3, imgm4, imgm5;
    /**
     * Panel two's five star icons, driven by the same starNum rule as panel one's row.
     */
    ImageView imgmx1, imgmx2, imgmx3, imgmx4, imgmx5;
    /**
     * Containers of the two applicant panels. lin1 wraps the userType "1" views and lin2 wraps the
     * other panel. Their visibility depends on the length of the apps array: one entry shows one
     * panel, two or more entries show both. An empty array leaves both as the layout defines them.
     */
    LinearLayout lin1, lin2;// 申请者

    /**
     * Order matters here. The layout must be inflated before initView can find any view. addEvent
     * needs the imgback reference that initView stores. initData comes last because its callback
     * writes into every view field. Moving initData earlier would let onSuccess reach null view
     * references.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdata);
        initView();
        addEvent();
        // Starts the asynchronous fetch and returns at once. Until onSuccess runs, the screen
        // shows only the layout's default content.
        initData();
    }


    /**
     * Looks up every view once in activity_orderdata and stores the context. Later code calls
     * methods on these fields without null checks, so an id missing from the layout shows up as a
     * NullPointerException at its first use in the callback.
     */
    private void initView() {
        context = getApplicationContext();
        chatbtn = (ImageButton) findViewById(R.id.btnimg_chat);
        imgback = (ImageButton) findViewById(R.id.orderdata_back);

        // Progress dots; the index of each matches the label with the same number below, so img3
        // and tv3 describe the same step.
        img1 = (ImageView) findViewById(R.id.orderdata_img1);
        img2 = (ImageView) findViewById(R.id.orderdata_img2);
        img3 = (ImageView) findViewById(R.id.orderdata_img3);
        img4 = (ImageView) findViewById(R.id.orderdata_img4);
        img5 = (ImageView) findViewById(R.id.orderdata_img5);

        // Product image. Picasso fills it from the order's prodImage once the status handling has
        // finished.
        imgoorderdata = (ImageView) findViewById(R.id.img_order1);


        // Step labels, recoloured green alongside their dots.
        tv1 = (TextView) findViewById(R.id.tv_orderdata1);
        tv2 = (TextView) findViewById(R.id.tv_orderdata2);
        tv3 = (TextView) findViewById(R.id.tv_orderdata3);
        tv4 = (TextView) findViewById(R.id.tv_orderdata4);
        tv5 = (TextView) findViewById(R.id.tv_orderdata5);

        // Header labels for order number, order date, description, amount and mailbox. onSuccess
        // fills them before looking at the status.
        tvdingdanhao = (TextView) findViewById(R.id.tv_dingdanhao1);
        tvxiadanri = (TextView) findViewById(R.id.tv_xiadanri1);
        tvwhat1 = (TextView) findViewById(R.id.tv_what1);
        tvmoney1 = (TextView) findViewById(R.id.tv_money1);
        tvyouxiang1 = (TextView) findViewById(R.id.tv_youxiang);

        // Panel containers whose visibility the applicant loop toggles.
        lin1 = (LinearLayout) findViewById(R.id.orderdata_lin_m1);
        lin2 = (LinearLayout) findViewById(R.id.orderdata_lin_m2);

        // Panel-one views carry no suffix and panel-two views a trailing 1, as in orderdataname
        // and orderdataname1. The exceptions are the context labels, numbered 1 and 2.
        orderdataimghead = (CircleImageView) findViewById(R.id.orderdata_img_head);
        orderdataimghead1 = (CircleImageView) findViewById(R.id.orderdata_img_head1);
        orderdataname = (TextView) findViewById(R.id.tv_orderdata_name);
        orderdataname1 = (TextView) findViewById(R.id.tv_orderdata_name1);
        orderlevel = (ImageView) findViewById(R.id.tv_orderdata_level);
        orderlevel1 = (ImageView) findViewById(R.id.tv_orderdata_level1);

        // Application times: ordertime1 belongs to panel one and ordertime2 to panel two.
        ordertime1 = (TextView) findViewById(R.id.tv_ordertada_time1);
        ordertime2 = (TextView) findViewById(R.id.tv_ordertada_time2);

        // order_xing1 to order_xing5 form panel one's star row. order_xing_img1 to order_xing_img5
        // below form panel two's.
        imgm1 = (ImageView) findViewById(R.id.order_xing1);
        imgm2 = (ImageView) findViewById(R.id.order_xing2);
        imgm3 = (ImageView) findViewById(R.id.order_xing3);
        imgm4 = (ImageView) findViewById(R.id.order_xing4);
        imgm5 = (ImageView) findViewById(R.id.order_xing5);

        // Panel two's star row, indexed like panel one's, so imgmx4 is the fourth star of the
        // second panel.
        imgmx1 = (ImageView) findViewById(R.id.order_xing_img1);
        imgmx2 = (ImageView) findViewById(R.id.order_xing_img2);
        imgmx3 = (ImageView) findViewById(R.id.order_xing_img3);
        imgmx4 = (ImageView) findViewById(R.id.order_xing_img4);
        imgmx5 = (ImageView) findViewById(R.id.order_xing_img5);

        // Application text views: orderdatacontext1 for panel one, orderdatacontext2 for panel
        // two.
        orderdatacontext1 = (TextView) findViewById(R.id.tv_orderdata_context);
        orderdatacontext2 = (TextView) findViewById(R.id.tv_orderdata_context1);
    }

    /**
     * Only the back button is wired here. The chat button's listener depends on the order status
     * and is installed later, in the request callback.
     */
    private void addEvent() {
        // 点击事件
        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ends this activity and returns to the screen that started it.
                finish();

            }
        });
    }

    /**
     * Fetches the order detail and renders it. Without a network it only shows a toast, and the
     * views stay at their layout defaults. With a network it fires one POST and returns
     * immediately, and all rendering happens in onSuccess.
     */
    private void initData() {

        // Connectivity is checked once, before the request. If the check fails nothing retries,
        // and the screen has to be opened again.
        if (NetUtils.isConnectNet(context)) {
            // 订单详情接口
            String str = Path.PATHGETORDERDETAIL;
            // 参数
            RequestParams params = new RequestParams();
            // Current user's id from the preferences returned by SetUtils.getSP, with an empty
            // default when it was never stored.
            params.addBodyParameter("userId", SetUtils.getSP(context).getString("userId", ""));
            // The order to load is identified by the ofId string extra of the launching Intent.
            // getStringExtra returns null when the caller did not supply it.
            params.addBodyParameter("ofId", getIntent().getStringExtra("ofId"));
            // 网络请求等待时长
            HttpUtils http = new HttpUtils();
            // Timeout of 200000, which xUtils reads as milliseconds, so 200 seconds.
            http.configTimeout(200000);
            // The request is a form POST. send performs it off the main thread and reports to the
            // callback. onSuccess touches views directly, which works because xUtils delivers its
            // callbacks on the UI thread.
            http.send(HttpRequest.HttpMethod.POST, str, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {

                }

                // 网络请求成功时
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Raw response body, delivered as a String because this RequestCallBack is
                    // typed on String.
                    String result = responseInfo.result;
                    // Logs the full body at info level, with a marker suffix appended.
                    Log.i("ddddddddd", result + "ssssssss");
                    try {
                        // The expected shape is an object with result, which holds msg and data,
                        // and data holds order. getJSONObject and getString throw JSONException
                        // when result or msg is missing. That exception lands in the catch below,
                        // before any view is touched.
                        JSONObject root = new JSONObject(result);
                        JSONObject resultObj = root.getJSONObject("result");
                        // Success is recognised only when msg equals the fixed success text. Any
                        // other msg is toasted by the else branch and nothing is rendered.
                        if (resultObj.getString("msg").equals("成功")) {
                            // data is required: getJSONObject throws when it is absent, which also
                            // skips all rendering.
                            JSONObject data = resultObj.getJSONObject("data");
                            // optJSONObject returns null instead of throwing when data has no
                            // order object or order is not an object.
                            orderJson = data.optJSONObject("order");
                            // isNull is true both for a missing apps key and for an explicit JSON
                            // null. Either way the result is an empty array, so every applicant
                            // loop below runs zero times and lin1 and lin2 keep their layout
                            // visibility. A present array is used as is.
                            JSONArray appss = orderJson.isNull("apps") ? new JSONArray() : orderJson.optJSONArray("apps");
                            // Order number shown verbatim. optString turns a missing key into a
                            // blank label instead of an exception.
                            tvdingdanhao.setText(orderJson.optString("orderNo"));// 订单号

                            // orderTime holds seconds. Long.parseLong reads it and multiplying by
                            // 1000L gives the milliseconds DateUtil.getDate2 expects. For example,
                            // "86400" becomes 86400000. A value that is not a decimal integer
                            // makes parseLong throw NumberFormatException.
                            String time = orderJson.optString("orderTime");// 下单时间
                            tvxiadanri.setText(DateUtil.getDate2(Long.parseLong(time) * 1000L));

                            // payPrice is displayed exactly as sent, with no parsing or currency
                            // formatting, so "12.50" appears as 12.50.
                            tvmoney1.setText(orderJson.optString("payPrice")); // 金额
                            tvwhat1.setText(orderJson.optString("orderDesc"));// 订单描述
                            // Stored in the field so the chat handlers, which run on a later tap,
                            // see the key from this reply.
                            userHuanKey = orderJson.optString("userHuanKey");
                            // has is true whenever the key is present, whatever its value. When
                            // the key is absent, the mailbox label keeps its layout text and no
                            // prefix is added.
                            if (orderJson.has("mailBox")) {
                                tvyouxiang1.setText("邮箱：" + orderJson.optString("mailBox"));
                            }
                            // Status dispatch on the string form of orderStatus. The handled
                            // values are "2", "3", "4", "5", "6", "7" and "8", grouped into five
                            // branches. Each branch sets the progress bar, the chat button and the
                            // applicant panels. Any other value skips all three, so only the
                            // header fields and the product image change.
                            if (orderJson.optString("orderStatus").equals("2") || orderJson.optString("orderStatus").equals("3")) {
                                // First stage: the first dot blue, dots two to five gray, and only
                                // tv1 turned green.
                                img1.setImageResource(R.drawable.progressbar_bluedot);
                                img2.setImageResource(R.drawable.progressbar_graydot);
                                img3.setImageResource(R.drawable.progressbar_graydot);
                                img4.setImageResource(R.drawable.progressbar_graydot);
                                img5.setImageResource(R.drawable.progressbar_graydot);
                                tv1.setTextColor(context.getResources().getColor(R.color.green));
                                // The chat icon is the plain one at this stage, and the listener
                                // below only toasts. No ChatActivity is started for statuses "2"
                                // and "3".
                                chatbtn.setImageResource(R.drawable.navigationbar_chat);
                                chatbtn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The refusal toast appears on every tap while the order
                                        // stays at this stage. Each new reply replaces the
                                        // listener.
                                        ToastUtils.showToast(context, "对不起，您还不能和他联系");

                                    }
                                });

                                // Walks each applicant entry. The branch depends on the total
                                // array length, not on the index. With one entry, its panel is
                                // shown and the other is hidden. With two or more, both panels are
                                // shown and each entry fills the panel for its type, so a later
                                // entry of the same type overwrites an earlier one. Example: a
                                // single entry with userType "2", starNum "4" and levelId "3"
                                // hides lin1, shows lin2, shows stars one to four and sets
                                // userinfo_level3.
                                for (int i = 0; i < appss.length(); i++) {
                                    // get returns Object, and the cast assumes every element is a
                                    // JSON object. An element of another type throws
                                    // ClassCastException, which the JSONException catch below does
                                    // not handle.
                                    appInfo = (JSONObject) appss.get(i);
                                    if (appss.length() == 0) {
                                        lin1.setVisibility(View.GONE);
                                        lin2.setVisibility(View.GONE);
                                    } else if (appss.length() == 1) {
                                        // userType "1" goes to panel one. Any other value,
                                        // including a missing userType that optString reads as
                                        // blank, goes to panel two.
                                        if (appInfo.optString("userType").equals("1")) {

                                            // With a single entry, only its panel is shown, so the
                                            // other panel's layout placeholders stay hidden.
                                            lin1.setVisibility(View.VISIBLE);
                                            lin2.setVisibility(View.GONE);
                                            // Panel one gets the application text, time, nickname
                                            // and avatar of this entry.
                                            orderdatacontext1.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            // appTime is also seconds and goes through the same
                                            // conversion as orderTime. For "3600" the date helper
                                            // receives 3600000 ms.
                                            ordertime1.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname.setText(appInfo.optString("nickName"));

                                            // The avatar loads asynchronously. If loading fails,
                                            // Picasso shows icon_error in its place, and the rest
                                            // of the panel is filled without waiting for the
                                            // image.
                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead);
                                            // Star row rule: starNum "1" to "4" shows that many
                                            // stars and hides the others. Any other string, such
                                            // as "5", "0" or a missing value, falls to the final
                                            // else and shows all five. Example: "3" shows imgm1 to
                                            // imgm3 and hides imgm4 and imgm5.
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.GONE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.GONE);
                                            } else {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.VISIBLE);
                                            }
                                            // Level badge rule: levelId "1" to "7" selects
                                            // userinfo_level1 to userinfo_level7. Any other value
                                            // leaves the badge untouched. For example, "8" changes
                                            // nothing and the layout image stays.
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        } else {
                                            // A single entry of another type mirrors the branch
                                            // above, with lin2 shown and lin1 hidden.
                                            lin1.setVisibility(View.GONE);
                                            lin2.setVisibility(View.VISIBLE);


                                            // Panel two uses the suffixed views:
                                            // orderdatacontext2, ordertime2, orderdataname1,
                                            // orderdataimghead1, imgmx1 to imgmx5 and orderlevel1.
                                            orderdatacontext2.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime2.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname1.setText(appInfo.optString("nickName"));

                                            // Second-panel avatar, with the same icon_error
                                            // fallback as the first panel's.
                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead1);
                                            // The star rule from panel one, applied to imgmx1 to
                                            // imgmx5. For example, "1" leaves only imgmx1 visible.
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.GONE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.GONE);
                                            } else {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.VISIBLE);
                                            }
                                            // The level mapping from panel one, applied to
                                            // orderlevel1.
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        }
                                    } else {
                                        // With two or more entries, both panels are made visible
                                        // on every iteration, whatever the entry's type. So when
                                        // all entries share one type, the other panel is still
                                        // shown with whatever the layout holds.
                                        lin1.setVisibility(View.VISIBLE);
                                        lin2.setVisibility(View.VISIBLE);
                                        // Type decides the panel. With types "1" and "2" in either
                                        // order, each fills its own panel. With two type "1"
                                        // entries, panel one ends up showing the second one's
                                        // data.
                                        if (appInfo.optString("userType").equals("1")) {

                                            // The panel-one fill is the same as in the
                                            // single-entry case, minus the visibility toggling
                                            // already done above.
                                            orderdatacontext1.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime1.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.GONE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.GONE);
                                            } else {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        } else {

                                            // Non-"1" entries fill panel two. Visibility was
                                            // already set for both panels, so nothing is toggled
                                            // here.
                                            orderdatacontext2.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime2.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname1.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead1);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.GONE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.GONE);
                                            } else {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        }
                                    }
                                }
                            } else if (orderJson.optString("orderStatus").equals("4")) {
                                // Second stage: dots one and two blue, dots three to five gray,
                                // tv1 and tv2 green.
                                img1.setImageResource(R.drawable.progressbar_bluedot);
                                img2.setImageResource(R.drawable.progressbar_bluedot);
                                img3.setImageResource(R.drawable.progressbar_graydot);
                                img4.setImageResource(R.drawable.progressbar_graydot);
                                img5.setImageResource(R.drawable.progressbar_graydot);
                                tv1.setTextColor(context.getResources().getColor(R.color.green));
                                tv2.setTextColor(context.getResources().getColor(R.color.green));
                                // 跳转到聊天
                                chatbtn.setImageResource(R.drawable.navigationbar_chat_highlighted);
                                // From this stage, chat is available: the highlighted icon has
                                // just been set, and the listener below opens ChatActivity. The
                                // chat key is logged at info level first.
                                Log.i("nvnvnvnvnvnvnnv", userHuanKey);
                                // The handler reads userHuanKey and orderJson when tapped, not
                                // when installed. Both were assigned earlier in this same
                                // onSuccess, so they hold this reply's values.
                                chatbtn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // An explicit intent to ChatActivity with two groups of
                                        // extras: the push_ ones come from the order object, and
                                        // the plain ones come from this user's stored preferences.
                                        Intent intent = new Intent(OrderDataActivity.this, ChatActivity.class);
                                        // chatType is put as an int, so the receiving side has to
                                        // read it with getIntExtra to get 1.
                                        intent.putExtra("chatType", 1);
                                        intent.putExtra("userHuanKey", userHuanKey);
                                        // The push_ user id, image and nickname are read from the
                                        // order object itself, not from an applicant entry.
                                        intent.putExtra("push_userID", orderJson.optString("userId"));
                                        intent.putExtra("push_userImageView", orderJson.optString("image"));
                                        intent.putExtra("push_userNickname", orderJson.optString("nickName"));
                                        // The signed-in user's own id, nickname and image come
                                        // from the same preferences SetUtils.getSP returns. Each
                                        // defaults to blank when never stored.
                                        intent.putExtra("userID", SetUtils.getSP(context).getString("userId", ""));
                                        Log.e("userId", userHuanKey == null ? userHuanKey : "null");
                                        intent.putExtra("nickName", SetUtils.getSP(context).getString("nickName", ""));
                                        intent.putExtra("userImageView", SetUtils.getSP(context).getString("image", ""));
                                        // Opens the chat screen on top of this one. This screen
                                        // stays on the back stack, so returning from chat comes
                                        // back here without refetching.
                                        startActivity(intent);

                                    }
                                });
                                // The applicant panels follow the same rules as the status "2"/"3"
                                // branch; only the progress bar and the chat behaviour differ for
                                // status "4".
                                for (int i = 0; i < appss.length(); i++) {
                                    appInfo = (JSONObject) appss.get(i);
                                    if (appss.length() == 0) {
                                        lin1.setVisibility(View.GONE);
                                        lin2.setVisibility(View.GONE);
                                    } else if (appss.length() == 1) {
                                        // One entry: userType "1" shows panel one alone, and any
                                        // other type shows panel two alone.
                                        if (appInfo.optString("userType").equals("1")) {

                                            lin1.setVisibility(View.VISIBLE);
                                            lin2.setVisibility(View.GONE);
                                            // Panel one takes this entry's content, time,
                                            // nickname, avatar, stars and badge.
                                            orderdatacontext1.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime1.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.GONE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.GONE);
                                            } else {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        } else {
                                            // A single entry whose type is not "1" hides lin1 and
                                            // fills panel two.
                                            lin1.setVisibility(View.GONE);
                                            lin2.setVisibility(View.VISIBLE);


                                            orderdatacontext2.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime2.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname1.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead1);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.GONE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.GONE);
                                            } else {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        }
                                    } else {
                                        // Two or more entries: both containers are shown on each
                                        // pass, then this entry writes into the panel for its
                                        // type.
                                        lin1.setVisibility(View.VISIBLE);
                                        lin2.setVisibility(View.VISIBLE);
                                        // A type "1" entry overwrites panel one, and any other
                                        // type overwrites panel two, so with three entries typed
                                        // "1", "2" and "1", panel one shows the third.
                                        if (appInfo.optString("userType").equals("1")) {

                                            orderdatacontext1.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime1.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.GONE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.GONE);
                                            } else {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        } else {

                                            // Panel two's text, time and name come from this
                                            // entry, and its stars and badge follow the shared
                                            // rules.
                                            orderdatacontext2.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime2.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname1.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead1);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.GONE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.GONE);
                                            } else {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        }
                                    }
                                }
                            } else if (orderJson.optString("orderStatus").equals("5")) {
                                // Third stage: dots one to three blue, dots four and five gray,
                                // tv1 to tv3 green.
                                img1.setImageResource(R.drawable.progressbar_bluedot);
                                img2.setImageResource(R.drawable.progressbar_bluedot);
                                img3.setImageResource(R.drawable.progressbar_bluedot);
                                img4.setImageResource(R.drawable.progressbar_graydot);
                                img5.setImageResource(R.drawable.progressbar_graydot);
                                tv1.setTextColor(context.getResources().getColor(R.color.green));
                                tv2.setTextColor(context.getResources().getColor(R.color.green));
                                tv3.setTextColor(context.getResources().getColor(R.color.green));
                                // The highlighted chat icon is set and the click opens
                                // ChatActivity, as for status "4". The chat key is logged under a
                                // distinct tag.
                                chatbtn.setImageResource(R.drawable.navigationbar_chat_highlighted);
                                Log.i("nvnvnvnvnvnvnnv222", userHuanKey);
                                // This listener sends the same extras as the status "4" one.
                                chatbtn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The extras carry the order's user id, image and
                                        // nickname, then this user's own id, nickname and image.
                                        Intent intent = new Intent(OrderDataActivity.this, ChatActivity.class);
                                        intent.putExtra("chatType", 1);
                                        intent.putExtra("userHuanKey", userHuanKey);
                                        intent.putExtra("push_userID", orderJson.optString("userId"));
                                        intent.putExtra("push_userImageView", orderJson.optString("image"));
                                        intent.putExtra("push_userNickname", orderJson.optString("nickName"));
                                        intent.putExtra("userID", SetUtils.getSP(context).getString("userId", ""));
                                        // Logs the stored user id at error level before the
                                        // remaining extras are added.
                                        Log.e("userID", SetUtils.getSP(context).getString("userId", ""));
                                        intent.putExtra("nickName", SetUtils.getSP(context).getString("nickName", ""));
                                        intent.putExtra("userImageView", SetUtils.getSP(context).getString("image", ""));
                                        startActivity(intent);
                                    }
                                });
                                // The applicant panels are filled by the same length and type
                                // rules as for statuses "2" to "4".
                                for (int i = 0; i < appss.length(); i++) {
                                    appInfo = (JSONObject) appss.get(i);
                                    if (appss.length() == 0) {
                                        lin1.setVisibility(View.GONE);
                                        lin2.setVisibility(View.GONE);
                                    } else if (appss.length() == 1) {
                                        // Single entry routed by type: "1" to panel one, anything
                                        // else to panel two.
                                        if (appInfo.optString("userType").equals("1")) {

                                            lin1.setVisibility(View.VISIBLE);
                                            lin2.setVisibility(View.GONE);
                                            // Panel one content from the sole entry, with lin2
                                            // already hidden.
                                            orderdatacontext1.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime1.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.GONE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.GONE);
                                            } else {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        } else {
                                            // A single entry of another type shows only lin2.
                                            lin1.setVisibility(View.GONE);
                                            lin2.setVisibility(View.VISIBLE);


                                            orderdatacontext2.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime2.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname1.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead1);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.GONE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.GONE);
                                            } else {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        }
                                    } else {
                                        // Several entries: both panels are shown before this
                                        // entry's type picks the one it writes.
                                        lin1.setVisibility(View.VISIBLE);
                                        lin2.setVisibility(View.VISIBLE);
                                        // Type "1" fills panel one; every other type, including
                                        // blank, fills panel two.
                                        if (appInfo.optString("userType").equals("1")) {

                                            orderdatacontext1.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime1.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.GONE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.GONE);
                                            } else {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        } else {

                                            // Panel two is filled from this entry, replacing data
                                            // from any earlier non-"1" entry.
                                            orderdatacontext2.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime2.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname1.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead1);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.GONE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.GONE);
                                            } else {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        }
                                    }
                                }
                            } else if (orderJson.optString("orderStatus").equals("6") || orderJson.optString("orderStatus").equals("7")) {
                                // Fourth stage, shared by statuses "6" and "7": dots one to four
                                // blue, only the last dot gray, tv1 to tv4 green.
                                img1.setImageResource(R.drawable.progressbar_bluedot);
                                img2.setImageResource(R.drawable.progressbar_bluedot);
                                img3.setImageResource(R.drawable.progressbar_bluedot);
                                img4.setImageResource(R.drawable.progressbar_bluedot);
                                img5.setImageResource(R.drawable.progressbar_graydot);
                                tv1.setTextColor(context.getResources().getColor(R.color.green));
                                tv2.setTextColor(context.getResources().getColor(R.color.green));
                                tv3.setTextColor(context.getResources().getColor(R.color.green));
                                tv4.setTextColor(context.getResources().getColor(R.color.green));
                                // The highlighted chat icon is set, and the click opens chat with
                                // additional level extras.
                                chatbtn.setImageResource(R.drawable.navigationbar_chat_highlighted);
                                Log.i("nvnvnvnvnvnvnnv3333", userHuanKey);
                                // This stage's listener adds two extras that the earlier ones
                                // lack: push_userLevel from the order's levelId, and userLevel
                                // from preferences.
                                chatbtn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Builds the same extras as the earlier stages, logging
                                        // the stored user id first.
                                        Intent intent = new Intent(OrderDataActivity.this, ChatActivity.class);
                                        Log.e("userID", SetUtils.getSP(context).getString("userId", ""));
                                        intent.putExtra("chatType", 1);
                                        intent.putExtra("userHuanKey", userHuanKey);
                                        intent.putExtra("push_userID", orderJson.optString("userId"));
                                        intent.putExtra("push_userImageView", orderJson.optString("image"));
                                        intent.putExtra("push_userNickname", orderJson.optString("nickName"));
                                        // The order user's level is sent as a string, in the same
                                        // form as the order's levelId.
                                        intent.putExtra("push_userLevel", orderJson.optString("levelId"));
                                        // This preference read gets the activity as its context,
                                        // where the other reads in this class use the application
                                        // context.
                                        SharedPreferences sp = SetUtils.getSP(OrderDataActivity.this);
                                        // contains chooses the source of userLevel. When a level
                                        // was stored, its value is sent as is. When the key was
                                        // never stored, userLevel is the fixed "1".
                                        if (sp.contains("level")) {
                                            intent.putExtra("userLevel", sp.getString("level", "ppp"));
                                        } else {
                                            intent.putExtra("userLevel", "1");
                                        }
                                        // This user's own id, nickname and image follow, read from
                                        // the application-context preferences as in the other
                                        // stages.
                                        intent.putExtra("userID", SetUtils.getSP(context).getString("userId", ""));
                                        intent.putExtra("nickName", SetUtils.getSP(context).getString("nickName", ""));
                                        intent.putExtra("userImageView", SetUtils.getSP(context).getString("image", ""));
                                        startActivity(intent);
                                    }
                                });
                                // The applicant loop for statuses "6" and "7". Its single-entry
                                // branch adds a check on userType that the other stages do not
                                // have.
                                for (int i = 0; i < appss.length(); i++) {
                                    appInfo = (JSONObject) appss.get(i);
                                    if (appss.length() == 0) {
                                        lin1.setVisibility(View.GONE);
                                        lin2.setVisibility(View.GONE);
                                    } else if (appss.length() == 1) {
                                        // With exactly one entry, the panels are touched only when
                                        // that entry has a userType key. An entry without the key
                                        // changes neither panel and leaves lin1 and lin2 at their
                                        // layout visibility, where other stages would send it to
                                        // panel two.
                                        if (appss.length() > 0 && appInfo.has("userType")) {
                                            if (appInfo.optString("userType").equals("1")) {
                                                // Logs the matched type at info level before filling
                                                // panel one.
                                                Log.i("11111111", appInfo.optString("userType"));
                                                lin1.setVisibility(View.VISIBLE);
                                                lin2.setVisibility(View.GONE);
                                                orderdatacontext1.setText(appInfo.optString("appContent"));

                                                String time1 = appInfo.optString("appTime");
                                                ordertime1.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                                orderdataname.setText(appInfo.optString("nickName"));

                                                Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead);
                                                if (appInfo.optString("starNum").equals("1")) {
                                                    imgm1.setVisibility(View.VISIBLE);
                                                    imgm2.setVisibility(View.GONE);
                                                    imgm3.setVisibility(View.GONE);
                                                    imgm4.setVisibility(View.GONE);
                                                    imgm5.setVisibility(View.GONE);

                                                } else if (appInfo.optString("starNum").equals("2")) {
                                                    imgm1.setVisibility(View.VISIBLE);
                                                    imgm2.setVisibility(View.VISIBLE);
                                                    imgm3.setVisibility(View.GONE);
                                                    imgm4.setVisibility(View.GONE);
                                                    imgm5.setVisibility(View.GONE);

                                                } else if (appInfo.optString("starNum").equals("3")) {
                                                    imgm1.setVisibility(View.VISIBLE);
                                                    imgm2.setVisibility(View.VISIBLE);
                                                    imgm3.setVisibility(View.VISIBLE);
                                                    imgm4.setVisibility(View.GONE);
                                                    imgm5.setVisibility(View.GONE);

                                                } else if (appInfo.optString("starNum").equals("4")) {
                                                    imgm1.setVisibility(View.VISIBLE);
                                                    imgm2.setVisibility(View.VISIBLE);
                                                    imgm3.setVisibility(View.VISIBLE);
                                                    imgm4.setVisibility(View.VISIBLE);
                                                    imgm5.setVisibility(View.GONE);
                                                } else {
                                                    imgm1.setVisibility(View.VISIBLE);
                                                    imgm2.setVisibility(View.VISIBLE);
                                                    imgm3.setVisibility(View.VISIBLE);
                                                    imgm4.setVisibility(View.VISIBLE);
                                                    imgm5.setVisibility(View.VISIBLE);
                                                }
                                                if (appInfo.optString("levelId").equals("1")) {
                                                    orderlevel.setImageResource(R.drawable.userinfo_level1);
                                                } else if (appInfo.optString("levelId").equals("2")) {
                                                    orderlevel.setImageResource(R.drawable.userinfo_level2);
                                                } else if (appInfo.optString("levelId").equals("3")) {
                                                    orderlevel.setImageResource(R.drawable.userinfo_level3);
                                                } else if (appInfo.optString("levelId").equals("4")) {
                                                    orderlevel.setImageResource(R.drawable.userinfo_level4);
                                                } else if (appInfo.optString("levelId").equals("5")) {
                                                    orderlevel.setImageResource(R.drawable.userinfo_level5);
                                                } else if (appInfo.optString("levelId").equals("6")) {
                                                    orderlevel.setImageResource(R.drawable.userinfo_level6);
                                                } else if (appInfo.optString("levelId").equals("7")) {
                                                    orderlevel.setImageResource(R.drawable.userinfo_level7);
                                                }
                                            } else {
                                                // A present userType other than "1" shows panel two
                                                // alone and fills it from this entry.
                                                lin1.setVisibility(View.GONE);
                                                lin2.setVisibility(View.VISIBLE);


                                                orderdatacontext2.setText(appInfo.optString("appContent"));

                                                String time1 = appInfo.optString("appTime");
                                                ordertime2.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                                orderdataname1.setText(appInfo.optString("nickName"));

                                                Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead1);
                                                if (appInfo.optString("starNum").equals("1")) {
                                                    imgmx1.setVisibility(View.VISIBLE);
                                                    imgmx2.setVisibility(View.GONE);
                                                    imgmx3.setVisibility(View.GONE);
                                                    imgmx4.setVisibility(View.GONE);
                                                    imgmx5.setVisibility(View.GONE);

                                                } else if (appInfo.optString("starNum").equals("2")) {
                                                    imgmx1.setVisibility(View.VISIBLE);
                                                    imgmx2.setVisibility(View.VISIBLE);
                                                    imgmx3.setVisibility(View.GONE);
                                                    imgmx4.setVisibility(View.GONE);
                                                    imgmx5.setVisibility(View.GONE);

                                                } else if (appInfo.optString("starNum").equals("3")) {
                                                    imgmx1.setVisibility(View.VISIBLE);
                                                    imgmx2.setVisibility(View.VISIBLE);
                                                    imgmx3.setVisibility(View.VISIBLE);
                                                    imgmx4.setVisibility(View.GONE);
                                                    imgmx5.setVisibility(View.GONE);

                                                } else if (appInfo.optString("starNum").equals("4")) {
                                                    imgmx1.setVisibility(View.VISIBLE);
                                                    imgmx2.setVisibility(View.VISIBLE);
                                                    imgmx3.setVisibility(View.VISIBLE);
                                                    imgmx4.setVisibility(View.VISIBLE);
                                                    imgmx5.setVisibility(View.GONE);
                                                } else {
                                                    imgmx1.setVisibility(View.VISIBLE);
                                                    imgmx2.setVisibility(View.VISIBLE);
                                                    imgmx3.setVisibility(View.VISIBLE);
                                                    imgmx4.setVisibility(View.VISIBLE);
                                                    imgmx5.setVisibility(View.VISIBLE);
                                                }
                                                if (appInfo.optString("levelId").equals("1")) {
                                                    orderlevel1.setImageResource(R.drawable.userinfo_level1);
                                                } else if (appInfo.optString("levelId").equals("2")) {
                                                    orderlevel1.setImageResource(R.drawable.userinfo_level2);
                                                } else if (appInfo.optString("levelId").equals("3")) {
                                                    orderlevel1.setImageResource(R.drawable.userinfo_level3);
                                                } else if (appInfo.optString("levelId").equals("4")) {
                                                    orderlevel1.setImageResource(R.drawable.userinfo_level4);
                                                } else if (appInfo.optString("levelId").equals("5")) {
                                                    orderlevel1.setImageResource(R.drawable.userinfo_level5);
                                                } else if (appInfo.optString("levelId").equals("6")) {
                                                    orderlevel1.setImageResource(R.drawable.userinfo_level6);
                                                } else if (appInfo.optString("levelId").equals("7")) {
                                                    orderlevel1.setImageResource(R.drawable.userinfo_level7);
                                                }
                                            }
                                        }
                                    } else {
                                        // With several entries, no key check is made, so an entry
                                        // with no userType is read as blank and fills panel two.
                                        lin1.setVisibility(View.VISIBLE);
                                        lin2.setVisibility(View.VISIBLE);
                                        // Type "1" fills panel one here, as in the earlier stages.
                                        if (appInfo.optString("userType").equals("1")) {

                                            orderdatacontext1.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime1.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.GONE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.GONE);
                                            } else {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        } else {

                                            // Panel two gets the content, time, nickname, avatar,
                                            // stars and badge of this non-"1" entry.
                                            orderdatacontext2.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime2.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname1.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead1);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.GONE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.GONE);
                                            } else {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        }
                                    }
                                }
                            } else if (orderJson.optString("orderStatus").equals("8")) {
                                // Final stage: all five dots blue and tv1 to tv5 green.
                                img1.setImageResource(R.drawable.progressbar_bluedot);
                                img2.setImageResource(R.drawable.progressbar_bluedot);
                                img3.setImageResource(R.drawable.progressbar_bluedot);
                                img4.setImageResource(R.drawable.progressbar_bluedot);
                                img5.setImageResource(R.drawable.progressbar_bluedot);
                                tv1.setTextColor(context.getResources().getColor(R.color.green));
                                tv2.setTextColor(context.getResources().getColor(R.color.green));
                                tv3.setTextColor(context.getResources().getColor(R.color.green));
                                tv4.setTextColor(context.getResources().getColor(R.color.green));
                                tv5.setTextColor(context.getResources().getColor(R.color.green));
                                // Chat is closed again at this stage: the plain icon and a
                                // listener that only toasts, as for statuses "2" and "3".
                                chatbtn.setImageResource(R.drawable.navigationbar_chat);
                                chatbtn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The same refusal toast as in the first stage, shown on
                                        // each tap.
                                        ToastUtils.showToast(context, "对不起，您还不能和他联系");

                                    }
                                });
                                // The applicant loop for status "8". Its single-entry branch
                                // matches statuses "2" to "5", but its several-entry branch routes
                                // by type differently.
                                for (int i = 0; i < appss.length(); i++) {
                                    appInfo = (JSONObject) appss.get(i);
                                    if (appss.length() == 0) {
                                        lin1.setVisibility(View.GONE);
                                        lin2.setVisibility(View.GONE);
                                    } else if (appss.length() == 1) {
                                        // One entry: "1" shows panel one alone, and any other type
                                        // shows panel two alone.
                                        if (appInfo.optString("userType").equals("1")) {

                                            lin1.setVisibility(View.VISIBLE);
                                            lin2.setVisibility(View.GONE);
                                            orderdatacontext1.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime1.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.GONE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.GONE);
                                            } else {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        } else {
                                            // A single non-"1" entry fills panel two and hides
                                            // panel one.
                                            lin1.setVisibility(View.GONE);
                                            lin2.setVisibility(View.VISIBLE);


                                            orderdatacontext2.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime2.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname1.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead1);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.GONE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.GONE);
                                            } else {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        }
                                    } else {
                                        // Several entries: both panels are shown. Here panel one
                                        // takes type "1" and panel two takes only type "2", tested
                                        // by two separate ifs. An entry of any other type, or with
                                        // no userType, fills neither panel. For example, types
                                        // "1", "3" and "2" fill panel one from the first entry and
                                        // panel two from the third.
                                        lin1.setVisibility(View.VISIBLE);
                                        lin2.setVisibility(View.VISIBLE);
                                        // Type "1" fills panel one, as elsewhere.
                                        if (appInfo.optString("userType").equals("1")) {

                                            orderdatacontext1.setText(appInfo.optString("appContent"));

                                            String time1 = appInfo.optString("appTime");
                                            ordertime1.setText(DateUtil.getDate2(Long.parseLong(time1) * 1000L));
                                            orderdataname.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.GONE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.GONE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.GONE);
                                                imgm5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.GONE);
                                            } else {
                                                imgm1.setVisibility(View.VISIBLE);
                                                imgm2.setVisibility(View.VISIBLE);
                                                imgm3.setVisibility(View.VISIBLE);
                                                imgm4.setVisibility(View.VISIBLE);
                                                imgm5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        }
                                        // A separate test for type "2". Because the two tests
                                        // compare against different strings, at most one panel
                                        // changes per entry.
                                        if (appInfo.optString("userType").equals("2")) {

                                            orderdatacontext2.setText(appInfo.optString("appContent"));

                                            // time2 plays the role that time1 plays in the other
                                            // branches; the same seconds-to-milliseconds
                                            // conversion applies.
                                            String time2 = appInfo.optString("appTime");
                                            ordertime2.setText(DateUtil.getDate2(Long.parseLong(time2) * 1000L));
                                            orderdataname1.setText(appInfo.optString("nickName"));

                                            Picasso.with(context).load(appInfo.optString("image")).error(R.drawable.icon_error).into(orderdataimghead1);
                                            if (appInfo.optString("starNum").equals("1")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.GONE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("2")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.GONE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("3")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.GONE);
                                                imgmx5.setVisibility(View.GONE);

                                            } else if (appInfo.optString("starNum").equals("4")) {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.GONE);
                                            } else {
                                                imgmx1.setVisibility(View.VISIBLE);
                                                imgmx2.setVisibility(View.VISIBLE);
                                                imgmx3.setVisibility(View.VISIBLE);
                                                imgmx4.setVisibility(View.VISIBLE);
                                                imgmx5.setVisibility(View.VISIBLE);
                                            }
                                            if (appInfo.optString("levelId").equals("1")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level1);
                                            } else if (appInfo.optString("levelId").equals("2")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level2);
                                            } else if (appInfo.optString("levelId").equals("3")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level3);
                                            } else if (appInfo.optString("levelId").equals("4")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level4);
                                            } else if (appInfo.optString("levelId").equals("5")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level5);
                                            } else if (appInfo.optString("levelId").equals("6")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level6);
                                            } else if (appInfo.optString("levelId").equals("7")) {
                                                orderlevel1.setImageResource(R.drawable.userinfo_level7);
                                            }
                                        }
                                    }
                                }
                            }

                            // 图片
                            Picasso.with(context).load(orderJson.optString("prodImage")).error(R.drawable.icon_error).into(imgoorderdata);
                            // This point is reached for every status, handled or not. The product
                            // image has just been requested from prodImage, with icon_error as the
                            // fallback, and the server's msg is now logged.
                            Log.i("sddddddd", resultObj.getString("msg") + "1111111111111");
                            // On success the server's msg is toasted as well, so a successful load
                            // also shows that text.
                            ToastUtils.showToast(context, resultObj.getString("msg"));
                        } else {
                            // Non-success reply: only the server's msg is shown, and every view
                            // keeps its layout default.
                            ToastUtils.showToast(context, resultObj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A malformed or incomplete reply stops rendering at the failing lookup.
                        // Views set before that point keep their new values, the rest stay at
                        // their defaults, and the stack trace is printed.
                        e.printStackTrace();
                    }

                }
            });
        } else {
            // Offline path: a toast asking the user to connect, with no request and no retry.
            // initData runs only from onCreate, so the screen has to be created again to try once
            // more.
            ToastUtils.showToast(context, "请链接网络");
        }
    }

}
