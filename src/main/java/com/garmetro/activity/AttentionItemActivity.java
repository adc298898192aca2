/*
 * Shows one product's detail page: a scrolling list whose header holds the product's photo, price,
 * description, owner and like count, followed by the product's comments. onCreate wires the views,
 * then initData posts the product id from the launching Intent to the detail endpoint and fills
 * the header and the shared comments array when the reply arrives. The comment box, the like
 * toggle and the report button each post their own request and update local state (commentNum,
 * praiseNum, zan, comments) only when the reply's msg is the success text. On leaving, the back
 * button and the Back key both hand commentNum and the shown like count back to the caller through
 * setResult with RESULT_COUNTS.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.ui.XListView;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own list's scrolling so that the title bar's background fades from transparent to
 * opaque as the header scrolls away.
 */
public class AttentionItemActivity extends Activity implements AbsListView.OnScrollListener {

    private LayoutInflater inflater;

    private View headerView;

    private RelativeLayout title;

    /**
     * Recomputed from the header's measured height on each scroll event while the header is the
     * first visible list row; it is only read inside onScroll.
     */
    private int headerHeight;

    /**
     * Created on the main thread in the field initializer, so the delayed runnables posted to it
     * run on the main thread and may touch the list directly.
     */
    private Handler handler = new Handler();

    private XListView listView;

    /**
     * True while the description is fully expanded; the expand button flips it and decides from it
     * which way to toggle next.
     */
    private boolean toUp = false;

    /**
     * Sent as the page number of the detail request; nothing in this class changes it, so each
     * request asks for page 1.
     */
    int pageNum = 1;
 /**
  * Backs the comment list: each entry is an object with a "content" string and a "user" object
  * holding "nickName" and an optional "image". initData replaces it with the server's array and a
  * sent comment is appended locally; MyAdapter reads it by position.
  */
 JSONArray comments = new JSONArray();

    ImageView attimgzan;
    RelativeLayout attrelzan;
    /**
     * Like state from the server's praiseFlag: 1 is treated as liked (highlighted icon, the next
     * click unlikes), any other value as not liked. It is 0 until the detail reply arrives, so a
     * click before then takes the like path.
     */
    int zan;
    /**
     * Created with the activity instance, so its getView can use inflater and context once
     * initView has set them.
     */
    MyAdapter adpter = new MyAdapter();

    TextView atttvzan;
    TextView atttvcontent;
    TextView atttvms;
    Button attbtnzk;
    /**
     * Local like count; the like/unlike replies step it by one and copy it into atttvzan, whose
     * text is what is returned to the caller.
     */
    int praiseNum;
    ImageView attimgdj;
    TextView atttvprice;
    TextView atttvwork;
    ImageView attimghead;
    TextView atttvname;
    ImageView attimgphoto;
    EditText attetpl;
    Button attbtnsend;
    Button attbtnreport;

    ImageButton attimback;
    Context context;
    /**
     * Comment count shown as "评论 (n)"; set from the detail reply, incremented by each comment the
     * server accepts, and returned to the caller on exit.
     */
    int commentNum;
    
    /**
     * Product id read from the launching Intent's "prodId" extra (0 when absent) and sent with
     * every request this screen makes.
     */
    int prodId;
    /**
     * 返回结果码
     */
    public static final int RESULT_COUNTS = 6;
    /**
     * 返回评论数的键
     */
    public static final String KEY_COMMENT_NUM = "KEY_USER_ID";
    /**
     * 返回点赞数的键
     */
    public static final String KEY_PRAISE_NUM = "KEY_USER_PASSWORD";
    
    
    /**
     * Order matters: initView sets context and the views that findId, initData and addEvent use;
     * the detail reply, which sets attimgzan's icon, is delivered after onCreate returns, by which
     * time ClickPraise has looked that view up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Header views are not in this layout; they come from the separately inflated header in
        // initView.
        setContentView(R.layout.attentionitem);
        initView();
        findId();
        initData();
        ClickPraise();
        addEvent();
    }

    /**
     * Looks up the footer controls and the list, inflates the header layout and finds its views,
     * then attaches the header and adapter and installs the scroll, click and pull listeners.
     */
    private void initView() {

        // The application context is kept for network checks, preferences, toasts and Picasso, so
        // those calls do not depend on this activity's own context.
        context = getApplicationContext();
        attetpl = (EditText) findViewById(R.id.attet_attpl);
        attbtnsend = (Button) findViewById(R.id.attbtn_plsend);

        attimback = (ImageButton) findViewById(R.id.attimg_back);
        attbtnreport = (Button) findViewById(R.id.attbtn_report);
        title = (RelativeLayout) findViewById(R.id.attrl_title);
        listView = (XListView) findViewById(R.id.attlist);
        // Starts the title bar fully transparent; onScroll raises the alpha as the header scrolls
        // out of view.
        title.getBackground().setAlpha(0);

        inflater = LayoutInflater.from(this);
        // Inflated with no parent, so it only enters the hierarchy through addHeaderView below.
        headerView = inflater.inflate(R.layout.attentionlist_header, null);

        atttvms = (TextView) headerView.findViewById(R.id.atttv_xqms);
        atttvzan = (TextView) headerView.findViewById(R.id.atttv_zan);
        attbtnzk = (Button) headerView.findViewById(R.id.attbtn_zk);

        attimgphoto = (ImageView) headerView.findViewById(R.id.attimageView1);
        atttvcontent = (TextView) headerView.findViewById(R.id.atttv_pl);

        atttvprice = (TextView) headerView.findViewById(R.id.atttv_xqprice);
        attimghead = (ImageView) headerView
                .findViewById(R.id.attimg_xqhead);
        atttvname = (TextView) headerView.findViewById(R.id.atttv_xqname);
        attimgdj = (ImageView) headerView.findViewById(R.id.attimg_xqdj);
        atttvwork = (TextView) headerView.findViewById(R.id.atttv_xqwork);

        // The header is added before setAdapter is called, the order in which ListView accepts
        // header views.
        listView.addHeaderView(headerView);
        listView.setAdapter(adpter);

        listView.setOnScrollListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Any row tap, header or comment, opens PerDataActivity with no extras, so the tapped
        // position is not passed on.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(AttentionItemActivity.this,
                        PerDataActivity.class);

                startActivity(intent);
            }
        });
        // Pull-to-refresh and load-more make no request; each just hides its indicator after 1000
        // ms, so pageNum never advances.
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.stopRefresh();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.stopLoadMore();
                    }
                }, 1000);
            }
        });

    }

    /**
     * Sets up the expand/collapse toggle for the description and the send button that posts a new
     * comment.
     */
    private void addEvent() {

        // Initial description text; a successful detail reply overwrites it with the product's
        // prodDesc.
        atttvms
                .setText("各地共产主义小组成立后，有组织、有计划地扩大马克思主义的研究和宣传，批判各种反马克思主义思潮，发起建立社会主义青年团，创办工人刊物，开办工人学校，领导工人成立工会，开展工人运动，进一步促进了马克思主义同工人运动的结合。这样，正式成立中国共产党的条件就基本具备了。");

        attbtnzk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapsing restores a two-line limit ending in an ellipsis; expanding removes
                // the ellipsis and lifts the limit to Integer.MAX_VALUE so the whole text shows.
                // The button text switches between the two states.
                if (toUp) {
                    atttvms.setEllipsize(TextUtils.TruncateAt.END);
                    atttvms.setMaxLines(2);
                    toUp = false;
                    attbtnzk.setText("查看更多");
                } else {
                    atttvms.setEllipsize(null);
                    atttvms.setMaxLines(Integer.MAX_VALUE);
                    toUp = true;
                    attbtnzk.setText("已全部展示");
                }
            }
        });
        // Posts prodId, userId and the typed text to the comment endpoint; on success the comment
        // is added to the list locally rather than by reloading the detail.
        attbtnsend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline no request is sent and only a toast asks the user to connect.
                if (NetUtils.isConnectNet(context)) {
                    RequestParams request = new RequestParams();
                    request.addBodyParameter("prodId",
                            String.valueOf(prodId));
                    // The value stored under "userId" is sent, with "o" as the fallback argument
                    // passed to getString.
                    request.addBodyParameter("userId", SetUtils.getSP(context)
                            .getString("userId", "o"));
                    request.addBodyParameter("content", attetpl.getText().toString());
                    HttpUtils http = new HttpUtils();
                    // Timeout of 200000 ms, i.e. 200 seconds, applied to this one request.
                    http.configTimeout(200000);
                    http.send(HttpRequest.HttpMethod.POST,
                            Path.PATHCOMMENT,
                            request, new RequestCallBack<String>() {

                                @Override
                                public void onFailure(HttpException arg0,
                                        String arg1) {
                                }

                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> responseInfo) {
                                    String result = responseInfo.result;
                                    Log.i("ddddddddd", result + "ssssssss");
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(
                                                result);
                                        // Replies are wrapped as {"result": {"msg": ..., "data":
                                        // ...}}; a missing "result" or "msg" throws JSONException
                                        // and is only printed.
                                        JSONObject jsonObject = jsonObject2
                                                .getJSONObject("result");
                                        String msg = jsonObject
                                                .getString("msg");

                                        // Only this exact success message counts as success; any
                                        // other msg is shown to the user as a toast.
                                        if (msg.equals("成功")) {
                                            JSONObject data = new JSONObject();
                                            // Builds the comment's "user" object in the same shape
                                            // the server sends, so MyAdapter.getView can render
                                            // this entry like the fetched ones.
                                            if (SetUtils.getSP(context)
                                                    .getString("image", "s") != null) {
                                                data.put(
                                                        "image",
                                                        SetUtils.getSP(
                                                                context)
                                                                .getString(
                                                                        "image",
                                                                        "s"));
                                            }
                                            // The nickname comes from the stored "nickName"
                                            // preference, with "s" as the fallback argument.
                                            data.put("nickName", SetUtils
                                                    .getSP(context).getString(
                                                            "nickName", "s"));
                                            JSONObject object2 = new JSONObject();
                                            // Stores the EditText's current text as "content"
                                            // before the field is cleared two statements later.
                                            object2.put("content",
                                                    attetpl.getText());
                                            object2.put("user", data);
                                            // Appending at index length() places the new comment
                                            // after all existing ones, so it appears at the bottom
                                            // of the list.
                                            comments.put(comments.length(),
                                                    object2);
                                            attetpl.setText("");

                                            // Pre-increment updates commentNum and the label
                                            // together; for example a count of 4 becomes 5 and the
                                            // label reads "评论 (5)".
                                            atttvcontent.setText("评论 ("
                                                    + (++commentNum) + ")");
                                            // Hides the soft keyboard once the comment is
                                            // accepted, using the text field's window token.
                                            InputMethodManager imm = (InputMethodManager) context
                                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(
                                                    attetpl.getWindowToken(), 0);
                                            // Refreshes the list so getCount and getView pick up
                                            // the appended comment.
                                            adpter.notifyDataSetChanged();
                                            jsonObject
                                                    .getJSONObject("data");
                                            // Reached only after getJSONObject("data") succeeds;
                                            // if "data" is missing or not an object the exception
                                            // skips this success toast, although the comment has
                                            // already been added.
                                            ToastUtils.showToast(context,
                                                    jsonObject.getString("msg"));

                                        } else {
                                            ToastUtils.showToast(context,
                                                    jsonObject.getString("msg"));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    // Offline path: the comment text stays in the field because nothing was sent.
                    ToastUtils.showToast(context, "请链接网络");

                }

            }
        });
    }

    /**
     * 按键按下时触发，返回键时设置返回结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back key pressed: the same result as the on-screen back button is set before super
        // handles the key and closes the activity, so the caller sees updated counts either way.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent data=new Intent();   
            //通过intent对象调用putExtra方法设置返回值，name为字符串，values为参数，可以设置多个。
            data.putExtra(KEY_COMMENT_NUM, String.valueOf(commentNum));   
            // The like count is returned as whatever text the counter shows, so it follows
            // praiseNum once the detail reply has arrived.
            data.putExtra(KEY_PRAISE_NUM, atttvzan.getText().toString());   
            Log.i("aaaaaaaaa", atttvzan.getText().toString()+"----"+atttvcontent.getText().toString());
            //调用setResult方法表示我将Intent对象返回给之前的那个Activity，这样就可以在onActivityResult方法中得到Intent对象。
            setResult(RESULT_COUNTS, data);   
        }
        // Other keys, and the back key after setResult, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Installs the on-screen back button, which returns the counts and finishes, and the report
     * button, which posts prodId and userId to the report endpoint.
     */
    private void findId() {

        attimback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	//实例化Intent对象data     
                Intent data=new Intent();   
                //通过intent对象调用putExtra方法设置返回值，name为字符串，values为参数，可以设置多个。
                data.putExtra(KEY_COMMENT_NUM, String.valueOf(commentNum));   
                data.putExtra(KEY_PRAISE_NUM, atttvzan.getText().toString());   
                Log.i("aaaaaaaaa", atttvzan.getText().toString()+"----"+atttvcontent.getText().toString());
                //调用setResult方法表示我将Intent对象返回给之前的那个Activity，这样就可以在onActivityResult方法中得到Intent对象。
                setResult(RESULT_COUNTS, data);   
                // setResult must come before finish so the result reaches the caller's
                // onActivityResult with RESULT_COUNTS and the two extras.
                finish();
            }
        });
        // Report request: on success nothing changes locally and only the server's msg is shown as
        // a toast.
        attbtnreport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetUtils.isConnectNet(context)) {
                    RequestParams request = new RequestParams();
                    request.addBodyParameter("prodId",
                            String.valueOf(prodId));
                    request.addBodyParameter("userId", SetUtils.getSP(context)
                            .getString("userId", "o"));
                    HttpUtils http = new HttpUtils();
                    http.configTimeout(200000);
                    // Same reply envelope as the other requests; the "data" object is read but not
                    // used.
                    http.send(HttpRequest.HttpMethod.POST,
                            Path.PATHREPORT,
                            request, new RequestCallBack<String>() {

                                @Override
                                public void onFailure(HttpException arg0,
                                        String arg1) {
                                }

                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> responseInfo) {
                                    String result = responseInfo.result;
                                    Log.i("ddddddddd", result + "ssssssss");
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(
                                                result);
                                        JSONObject jsonObject = jsonObject2
                                                .getJSONObject("result");
                                        String msg = jsonObject
                                                .getString("msg");

                                        // Both branches show msg; on success the toast appears
                                        // only if "data" is present, since a missing "data" throws
                                        // first.
                                        if (msg.equals("成功")) {

                                            jsonObject
                                                    .getJSONObject("data");
                                            ToastUtils.showToast(context,
                                                    jsonObject.getString("msg"));

                                        } else {
                                            ToastUtils.showToast(context,
                                                    jsonObject.getString("msg"));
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
        });

    }

    /**
     * Scroll-state changes are not needed; only positions matter for the fade.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Maps how far the header has scrolled to the title background's alpha, from 0 (transparent)
     * to 255 (opaque).
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // When the visible run starts at item 1, child 0 is taken as the header and its offset
        // drives a gradual fade; when it starts after item 1 the header is off screen and the bar
        // is opaque; otherwise (item 0) the bar is transparent.
        if (firstVisibleItem == 1) {
            View view = absListView.getChildAt(0);

            if (view != null) {
                // getTop is zero or negative while the row is scrolled upward, so negating it
                // gives the scrolled distance in pixels.
                int top = -view.getTop();

                headerHeight = view.getHeight();
                // Only distances within the header's height are applied, so the ratio stays
                // between 0 and 1.
                if (top <= headerHeight && top >= 0) {
                    // Example: a 400 px header scrolled by 100 px gives a = 0.25 and alpha =
                    // (int)(0.25 * 255) = 63.
                    float a = (float) top / headerHeight;
                    int alpha = (int) (a * 255);
                    title.getBackground().setAlpha(alpha);
                    title.invalidate();
                }
            }

        } else if (firstVisibleItem > 1) {

            // Header fully off screen: keep the title bar opaque.
            title.getBackground().setAlpha(255);
        } else {

            // Top of the list (item 0 first): keep the title bar transparent.
            title.getBackground().setAlpha(0);
        }
    }
    
    /**
     * Reads the product id and requests the product detail; on success it fills the header,
     * replaces the comment array and sets the like state, count and icons.
     */
    private void initData() {
        Intent intent = getIntent();
 
        // 0 is used when the launching Intent carries no "prodId" extra.
        prodId = intent.getIntExtra("prodId", 0);
        // context must already be set by initView, since this check and the preference reads use
        // it.
        if (NetUtils.isConnectNet(context)) {
            RequestParams request = new RequestParams();
            request.addBodyParameter("pageNum",
                    String.valueOf(pageNum));
            request.addBodyParameter("prodId",
                    String.valueOf(prodId));
            request.addBodyParameter("userId", SetUtils.getSP(context)
                    .getString("userId", "o"));
            HttpUtils http = new HttpUtils();
            http.configTimeout(200000);
            // The reply nests the product under data.product and its owner under
            // data.product.user.
            http.send(HttpRequest.HttpMethod.POST,
                    Path.PATHPHOTODETAIL,
                    request, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Log.i("ddddddddd", result + "ssssssss");
                            try {
                                // Any required key missing from the reply (such as product, user,
                                // comments, praiseFlag, praiseNum, prodDesc, price, nickName,
                                // levelId, prodImage or image) throws here and aborts the rest of
                                // the update, leaving any fields set before it in place.
                                JSONObject jsonObject2 = new JSONObject(result);
                                JSONObject jsonObject = jsonObject2
                                        .getJSONObject("result");
                                String msg = jsonObject.getString("msg");

                                // Non-success replies only show msg; the header keeps its initial
                                // content.
                                if (msg.equals("成功")) {

                                    JSONObject data = jsonObject
                                            .getJSONObject("data");

                                    JSONObject product = data
                                            .getJSONObject("product");
                                    
                                    JSONObject user = product
                                            .getJSONObject("user");
                                   
                                    // Replaces the whole array with the server's list, so comments
                                    // appended earlier in this screen are dropped from the local
                                    // list.
                                    comments = product
                                            .getJSONArray("comments");

                                    Log.i("dddddddd",comments.length()+"ddddddddddd");
                                    // praiseFlag 2 shows the plain icon; any other value shows the
                                    // highlighted one and, as zan, makes the next click unlike.
                                    zan = product
                                            .getInt("praiseFlag");
                                    if (zan == 2) {
                                        attimgzan
                                                .setImageResource(R.drawable.preview_icon_like);

                                    } else {
                                        attimgzan
                                                .setImageResource(R.drawable.preview_icon_like_highlighted);

                                    }

                                    // The adapter reads comments directly, so this refresh makes
                                    // the new array visible.
                                    adpter.notifyDataSetChanged();
                                    
                                    // praiseNum is kept so the like/unlike replies can step it by
                                    // one from the server's value.
                                    praiseNum = product
                                            .getInt("praiseNum");
                                    atttvzan
                                            .setText(String.valueOf(praiseNum));
                                    atttvms
                                            .setText(product.getString("prodDesc"));
                                    atttvprice
                                            .setText(product.getString("price"));
                                    atttvname
                                            .setText(user.getString("nickName"));
                                    // optInt yields 0 when commentNum is absent; the label is only
                                    // rewritten when the key exists, so it keeps its layout text
                                    // otherwise.
                                    commentNum = product
                                            .optInt("commentNum");
                                    
                                    if(product.has("commentNum")){
                                        
                                        atttvcontent.setText("评论 ("
                                                + commentNum + ")");
                                    }
                                    // A missing cardLabel clears the work line rather than leaving
                                    // stale text.
                                    if (user.has("cardLabel")) {

                                        atttvwork.setText(user
                                                .getString("cardLabel"));
                                    } else {
                                        atttvwork.setText("");

                                    }
                                    Log.i("ssssssss11", user.getString("levelId")+"vvvvvvv");
                                    // levelId "1" to "7" picks the matching level badge; any other
                                    // value leaves the badge image unchanged.
                                    if(user.getString("levelId").equals("1")){
                                        attimgdj.setImageResource(R.drawable.userinfo_level1);
                                    }else if(user.getString("levelId").equals("2")){
                                        attimgdj.setImageResource(R.drawable.userinfo_level2);

                                    }else if(user.getString("levelId").equals("3")){
                                        attimgdj.setImageResource(R.drawable.userinfo_level3);

                                    }else if(user.getString("levelId").equals("4")){
                                        attimgdj.setImageResource(R.drawable.userinfo_level4);

                                    }else if(user.getString("levelId").equals("5")){
                                        attimgdj.setImageResource(R.drawable.userinfo_level5);

                                    }else if(user.getString("levelId").equals("6")){
                                        attimgdj.setImageResource(R.drawable.userinfo_level6);

                                    }else if(user.getString("levelId").equals("7")){
                                        attimgdj.setImageResource(R.drawable.userinfo_level7);

                                    }

                                    // Photos load asynchronously with Picasso; a failed load shows
                                    // the error icon instead.
                                    Picasso.with(context)
                                            .load(product.getString("prodImage"))
                                            .error(R.drawable.icon_error)
                                            .into(attimgphoto);

                                    Picasso.with(context)
                                            .load(user.getString("image"))
                                            .error(R.drawable.icon_error)
                                            .into(attimghead);

                                } else {
                                    // The server's own message is shown when the detail request
                                    // does not succeed.
                                    ToastUtils.showToast(context,
                                            jsonObject.getString("msg"));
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

    /**
     * Finds the like area and icon, then makes each tap send like or unlike depending on zan.
     */
    private void ClickPraise() {
        attrelzan = (RelativeLayout) findViewById(R.id.attrel_zan);
        attimgzan = (ImageView) findViewById(R.id.attimg_zan);
        // The whole like area is the tap target; each tap sends one request and the state only
        // changes when that request succeeds.
        attrelzan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // zan == 1 means currently liked, so the tap sends an unlike; any other value
                // sends a like.
                if (zan == 1) {
                    if (NetUtils.isConnectNet(context)) {
                        RequestParams request = new RequestParams();
                        request.addBodyParameter("prodId",
                                String.valueOf(prodId));
                        request.addBodyParameter("userId", SetUtils.getSP(
                                context).getString("userId", "o"));
                        HttpUtils http = new HttpUtils();
                        http.configTimeout(200000);
                        // Unlike request: same prodId and userId parameters as the like request,
                        // but to the no-like endpoint.
                        http.send(HttpRequest.HttpMethod.POST,
                                Path.PATHCLICKNOLIKE, request,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onFailure(HttpException arg0,
                                            String arg1) {
                                    }

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {
                                        String result = responseInfo.result;
                                        Log.i("ddddddddd", result + "ssssssss");
                                        try {
                                            JSONObject jsonObject2 = new JSONObject(
                                                    result);
                                            JSONObject jsonObject = jsonObject2
                                                    .getJSONObject("result");
                                            String msg = jsonObject
                                                    .getString("msg");

                                            // Local state changes only on success; a failed or
                                            // non-success reply leaves zan, the icon and the count
                                            // untouched.
                                            if (msg.equals("成功")) {

                                                jsonObject.getJSONObject("data");
                                                // Switching zan to 2 makes the next tap take the
                                                // like path.
                                                zan = 2;
                                                attimgzan
                                                        .setImageResource(R.drawable.preview_icon_like);
                                                // Pre-decrement updates praiseNum and the shown
                                                // count together, e.g. 10 becomes 9.
                                                atttvzan.setText(String
                                                        .valueOf(--praiseNum));

                                            } else {
                                                ToastUtils.showToast(context,
                                                        jsonObject.getString("msg"));
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.showToast(context, "请链接网络");

                    }
                } else {
                    // Like path, also taken when zan is still 0 because the detail reply has not
                    // arrived yet.
                    if (NetUtils.isConnectNet(context)) {
                        RequestParams request = new RequestParams();
                        request.addBodyParameter("prodId",
                                String.valueOf(prodId));
                        request.addBodyParameter("userId", SetUtils.getSP(
                                context).getString("userId", "o"));
                        HttpUtils http = new HttpUtils();
                        http.configTimeout(200000);
                        // Like request to the like endpoint with the same parameters as the unlike
                        // request.
                        http.send(HttpRequest.HttpMethod.POST,
                                Path.PATHCLICKLIKE, request,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onFailure(HttpException arg0,
                                            String arg1) {
                                    }

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {
                                        String result = responseInfo.result;
                                        Log.i("ddddddddd", result + "ssssssss");
                                        try {
                                            JSONObject jsonObject2 = new JSONObject(
                                                    result);
                                            JSONObject jsonObject = jsonObject2
                                                    .getJSONObject("result");
                                            String msg = jsonObject
                                                    .getString("msg");

                                            if (msg.equals("成功")) {

                                                jsonObject.getJSONObject("data");
                                                // Switching zan to 1 makes the next tap send an
                                                // unlike.
                                                zan = 1;
                                                attimgzan
                                                        .setImageResource(R.drawable.preview_icon_like_highlighted);
                                                // Pre-increment raises praiseNum and the shown count
                                                // together, e.g. 9 becomes 10.
                                                atttvzan.setText(String
                                                        .valueOf(++praiseNum));

                                            } else {
                                                ToastUtils.showToast(context,
                                                        jsonObject.getString("msg"));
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
        });

    }

    /**
     * Renders each entry of the shared comments array as one list row below the header; it holds
     * no data of its own.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // An empty array gives 0 rows, so only the header shows.
            if (comments.length() > 0) {
                return comments.length();

            } else {
                return 0;
            }
        }

        /**
         * Returns the raw JSONObject for the position, or null if the lookup throws.
         */
        @Override
        public Object getItem(int position) {
            Object object = null;
            try {
                object = comments.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        /**
         * The row id is just the position, which is enough here because rows are addressed by
         * index into comments.
         */
        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses recycled rows through a ViewHolder stored in the view's tag, then binds avatar,
         * nickname and content from the comment at this position.
         */
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder viewholder;
            // A fresh row is inflated only when no recycled view is offered; its three child views
            // are looked up once and kept in the holder.
            if (convertView == null) {
               
                viewholder = new ViewHolder();
                convertView = inflater.inflate(R.layout.squarelist_item, null);

                viewholder.imgplhead = (ImageView) convertView
                        .findViewById(R.id.img_xqplhead);
                viewholder.tvplname = (TextView) convertView
                        .findViewById(R.id.tv_xqplname);
                viewholder.tvcontent = (TextView) convertView
                        .findViewById(R.id.tv_xqplwork);
                
                // Tagging the row with its holder lets later reuses skip findViewById.
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            try {
                // Each entry must have a "user" object with "nickName" and a "content" string; if
                // either is missing the exception is printed and the row keeps whatever the
                // recycled view showed.
                JSONObject data = ((JSONObject) comments.get(position))
                        .getJSONObject("user");
                // Entries without an "image" show the error icon, so a recycled row never keeps
                // another comment's avatar.
                if (data.has("image")) {

                    Picasso.with(context).load(data.getString("image"))
                            .error(R.drawable.icon_error)
                            .into(viewholder.imgplhead);
                } else {
                    viewholder.imgplhead.setImageResource(R.drawable.icon_error);

                }
                viewholder.tvplname.setText(data.getString("nickName"));
                
                // Reads content from the same array entry by position again.
                viewholder.tvcontent.setText(((JSONObject) comments.get(position))
                        .getString("content"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;

        }

        /**
         * Caches a row's avatar, name and content views between getView calls.
         */
        class ViewHolder {
            ImageView imgplhead;
            TextView tvplname;
            TextView tvcontent;
        }

    }
}
