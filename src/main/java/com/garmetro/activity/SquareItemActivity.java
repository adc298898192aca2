/*
 * Shows one product's detail screen: a list header with the product image, description, price,
 * seller and like count, followed by a list of comments, with a title bar that fades in as the
 * list scrolls. onCreate binds the views, registers the click handlers and sends one detail
 * request whose response fills the product and comments fields that the adapter, the buy button
 * and the like toggle read later. The comment, report, like, unlike and order actions each post
 * prodId1 plus the stored user id through xUtils and parse a {"result":{"msg","data"}} reply. On
 * leaving, the current comment count and like text are returned to the caller as an activity
 * result.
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
 * Is the scroll listener for its own list, so onScroll below drives the title bar's transparency.
 */
public class SquareItemActivity extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Runs the delayed stop of the refresh and load-more indicators on the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Extra key for the comment count in the result Intent; the caller must read it with this same
	 * constant.
	 */
	public static final String KEY_COMMENT_NUM = "KEY_USER_ID";
	public static final String KEY_PRAISE_NUM = "KEY_USER_PASSWORD";
	/**
	 * Result code passed to setResult by both the back key and the back button.
	 */
	public static final int RESULT_COUNTS = 6;// 返回状态码
	/**
	 * True while the description is fully expanded; btnzk flips it on each tap.
	 */
	private boolean toUp = false;
	/**
	 * Recomputed from the header's current height on every scroll event, so it is never cached
	 * between layouts.
	 */
	private int headerHeight;

	/**
	 * Reads the comments field on each call, so replacing or appending to comments only shows
	 * after notifyDataSetChanged.
	 */
	MyAdapter adpter = new MyAdapter();
	Context context;
	ImageView imgphoto, imgdj, imghead, imgphotoshop,imgzan;
	TextView tvwork, tvcontent, tvname, tvms, tvzan, tvprice;
	Button btnzk, btnsend, btnreport;
	EditText etpl;
	int prodId;
	/**
	 * Product id taken from the launching Intent, sent with every request made from this screen.
	 */
	int prodId1;
	String userId1;
	/**
	 * Mirrors the server's commentNum and goes up by one for each comment posted here; it is
	 * returned to the caller on exit.
	 */
	int commentNum;
	/**
	 * Like state from the server's praiseFlag: 1 is drawn as liked and 2 as not liked. It stays 0
	 * until the detail response arrives.
	 */
	int zan;
	/**
	 * Always 1 here, because loading more does not fetch another page.
	 */
	int pageNum = 1;
	Intent intent;
	String orderNo;
	int praiseNum;
	ImageButton imback;
	RelativeLayout relzan;
	/**
	 * Null until the detail response arrives; the buy button ignores taps until then.
	 */
	JSONObject product;
	/**
	 * Starts empty so the adapter has zero rows before the detail response arrives, then is
	 * replaced by the server's array.
	 */
	JSONArray comments = new JSONArray();

	private LayoutInflater inflater;
	private XListView listView;

	private RelativeLayout title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.squareitem);
		// initView must run first because every later step uses the views and context it assigns.
		initView();
		findId();
		initData();
        // Assigns imgzan, which the detail response handler from initData writes to when it
        // arrives.
        ClickPraise();
		addEvent();
		getData();

	}

	/**
	 * Binds the activity views, inflates the product header into the list, and wires the item
	 * click and pull listeners.
	 */
	private void initView() {
		context = getApplicationContext();
		title = (RelativeLayout) this.findViewById(R.id.rl_title);
		listView = (XListView) findViewById(R.id.list);
		imback = (ImageButton) this.findViewById(R.id.img_back);
		btnreport = (Button) this.findViewById(R.id.btn_report);
		etpl = (EditText) this.findViewById(R.id.et_pl);
		btnsend = (Button) this.findViewById(R.id.btn_plsend);

		// Starts the title background fully transparent; onScroll raises alpha as the header
		// scrolls away.
		title.getBackground().setAlpha(0);
		inflater = LayoutInflater.from(this);
		View headerView = inflater.inflate(R.layout.spuarelist_header, null);
		tvms = (TextView) headerView.findViewById(R.id.tv_xqms);
		tvzan = (TextView) headerView.findViewById(R.id.tv_zan);
		btnzk = (Button) headerView.findViewById(R.id.btn_zk);
		imgphoto = (ImageView) headerView.findViewById(R.id.imageView1);
		imgphotoshop = (ImageView) headerView.findViewById(R.id.img_xqshop);
		tvcontent = (TextView) headerView.findViewById(R.id.tv_content);
		tvprice = (TextView) headerView.findViewById(R.id.tv_xqprice);
		imghead = (ImageView) headerView.findViewById(R.id.img_xqhead);
		tvname = (TextView) headerView.findViewById(R.id.tv_xqname);
		imgdj = (ImageView) headerView.findViewById(R.id.img_xqdj);
		tvwork = (TextView) headerView.findViewById(R.id.tv_xqwork);
		// The header must be added before setAdapter so the list wraps the adapter with its header
		// row.
		listView.addHeaderView(headerView);
		listView.setAdapter(adpter);
		listView.setOnScrollListener(this);

		// 设置显示加载更多和刷新
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					Log.i("jjjjjjjjjjjjjj",
							comments.length() + "---" + position + "--" + id);
					// Uses id rather than position: id comes from MyAdapter.getItemId, which is
					// the comment's index in comments, so header rows do not shift it. A header
					// tap gives an id with no matching comment, and the resulting JSONException is
					// caught below.
					JSONObject selectStr = (JSONObject) comments.get((int) id);
					Intent inten = new Intent();
					inten.putExtra("focusUserId",
							selectStr.getString("userId"));
					Log.i("jjjjjjjjjjj111111", selectStr.getString("userId"));
					inten.setClass(SquareItemActivity.this, MeActivity.class);
					startActivity(inten);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// 设置监听器
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Only hides the refresh indicator after one second; no data is fetched again.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.stopRefresh();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				// Likewise only hides the load-more footer after one second; pageNum stays 1 and
				// no further page is requested.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.stopLoadMore();
					}
				}, 1000);
			}
		});

	}
    
 // 立即购买按钮的点击事件
 	private void getData() {
 		// Places an order for the product and, on success, opens the payment screen with the
 		// image, price, id and the returned orderNo.
 		imgphotoshop.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View arg0) {
 				// Tapping before the detail response has loaded product does nothing.
 				if (product == null)
 					return;
 				if (NetUtils.isConnectNet(context)) {
 					RequestParams request = new RequestParams();
 					request.addBodyParameter("userId",
 							SetUtils.getSP(context).getString("userId", ""));
 					request.addBodyParameter("orderType", "1");
 					request.addBodyParameter("prodId",String.valueOf(prodId1));
 					Log.i("yayyyyyyyy",String.valueOf(prodId1));
 					// Sends only the first comma-separated part of price: "99,199" sends "99", and
 					// a price with no comma is sent whole.
 					request.addBodyParameter("payPrice", product.optString(
 							"price").split(",")[0]);
 					request.addBodyParameter("remark", "");
 					HttpUtils http = new HttpUtils();
 					// xUtils timeouts are in milliseconds, so this allows 200 seconds.
 					http.configTimeout(200000);
 					http.send(
 							HttpRequest.HttpMethod.POST,
 							Path.PATHSSUBMITORDER,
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
 										JSONObject object1 = new JSONObject(result)
 												.getJSONObject("result");
 										// Success is signalled only by msg equal to this literal;
 										// any other msg is just shown as a toast.
 										if (object1.getString("msg").equals("成功")) {
 											JSONObject object2 = object1
 													.getJSONObject("data");
 											orderNo = object2.getString("orderNo");

 											ToastUtils.showToast(context,
 													object1.getString("msg"));
 											intent = new Intent();
 											if (product != null) {
 												intent.putExtra("prodImg", product
 														.optString("prodImage"));
 												intent.putExtra("price", product
 														.optString("price"));
 												intent.putExtra("prodId",String.valueOf(prodId1));
 												Log.i("yayyyyyyyy",String.valueOf(prodId1));
 												intent.putExtra("orderNo", orderNo);
 												intent.setClass(SquareItemActivity.this,
 														BuyPhotoShopActivity.class);
 												startActivity(intent);
 											}
 										} else {
 											ToastUtils.showToast(context,
 													object1.getString("msg"));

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
 	 * Sets the initial description text and wires the expand toggle and the comment send button.
 	 */
 	private void addEvent() {

 		// Runs before the detail response arrives, so on success the description is replaced by
 		// prodDesc.
 		tvms.setText("各地共产主义小组成立后，有组织、有计划地扩大马克思主义的研究和宣传，批判各种反马克思主义思潮，发起建立社会主义青年团，创办工人刊物，开办工人学校，领导工人成立工会，开展工人运动，进一步促进了马克思主义同工人运动的结合。这样，正式成立中国共产党的条件就基本具备了。");
 		btnzk.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				// Collapsed shows two lines ending in an ellipsis; expanded removes both the
 				// ellipsis and the line limit.
 				if (toUp) {
 					tvms.setEllipsize(TextUtils.TruncateAt.END);
 					tvms.setMaxLines(2);
 					toUp = false;
 					btnzk.setText("查看更多");
 				} else {
 					tvms.setEllipsize(null);
 					tvms.setMaxLines(Integer.MAX_VALUE);
 					toUp = true;
 					btnzk.setText("已全部展示");
 				}
 			}
 		});
 		// 发表新评论
 		btnsend.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View arg0) {
 				// Posts the trimmed field text; nothing is checked locally, so an empty comment is
 				// still sent.
 				if (NetUtils.isConnectNet(context)) {
 					RequestParams request = new RequestParams();
 					request.addBodyParameter("prodId",String.valueOf(prodId1));
 					request.addBodyParameter("userId",
 							SetUtils.getSP(context).getString("userId", "o"));
 					request.addBodyParameter("content", etpl.getText().toString()
 							.trim());
 					HttpUtils http = new HttpUtils();
 					http.configTimeout(200000);
 					http.send(
 							HttpRequest.HttpMethod.POST,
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
 										JSONObject object1 = new JSONObject(result)
 												.getJSONObject("result");
 										// On success the new comment is added locally, built from
 										// the stored image and nickName, so no list reload is
 										// needed.
 										if (object1.getString("msg").equals("成功")) {
 											JSONObject user = new JSONObject();
 											if (SetUtils.getSP(context).getString(
 													"image", "s") != null) {
 												user.put(
 														"image",
 														SetUtils.getSP(context)
 																.getString("image",
 																		"s"));

 											}
 											user.put("nickName", SetUtils
 													.getSP(context).getString(
 															"nickName", "s"));
 											JSONObject comment = new JSONObject();
 											comment.put("content", etpl.getText());
 											comment.put("user", user);
 											// Putting at index length() appends, so the new
 											// comment becomes the last row.
 											comments.put(comments.length(), comment);
 											etpl.setText("");
 											// Pre-increment updates the count before display: with
 											// commentNum 3 the label shows 4.
 											tvcontent.setText("评论 (" + ++commentNum
 													+ ")");
 											// Hides the keyboard that was open for typing the
 											// comment.
 											InputMethodManager imm = (InputMethodManager) context
 													.getSystemService(Context.INPUT_METHOD_SERVICE);
 											imm.hideSoftInputFromWindow(
 													etpl.getWindowToken(), 0);
 											adpter.notifyDataSetChanged();
 											JSONObject object3 = object1
 													.getJSONObject("data");
 											ToastUtils.showToast(context,
 													object1.getString("msg"));

 										} else {
 											ToastUtils.showToast(context,
 													object1.getString("msg"));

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
 	
 // 系统返回键
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Builds the same result as the back button, so the caller gets the counts whichever way
 		// the user leaves.
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			Intent intent = new Intent();
 			intent.putExtra(KEY_COMMENT_NUM, String.valueOf(commentNum));
 			intent.putExtra(KEY_PRAISE_NUM, tvzan.getText().toString());
 			Log.i("aaaaaaaaa", tvzan.getText().toString() + "----"
 					+ tvcontent.getText().toString());
 			// The like count is returned as the label's text, so it reflects every like and unlike
 			// made here.
 			setResult(RESULT_COUNTS, intent);
 			finish();
 		}
 		// Returns false for every key, including back after finish has been called.
 		return false;

 	}

 	private void findId() {
 		// Returns the comment count and like text to the caller, then closes the screen.
 		imback.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				Intent intent = new Intent();
 				intent.putExtra(KEY_COMMENT_NUM, String.valueOf(commentNum));
 				intent.putExtra(KEY_PRAISE_NUM, tvzan.getText().toString());
 				Log.i("aaaaaaaaa", tvzan.getText().toString() + "----"
 						+ tvcontent.getText().toString());

 				setResult(RESULT_COUNTS, intent);
 				finish();
 			}
 		});
 		// Reports the product; the server's msg is shown as a toast whether or not it is the
 		// success value.
 		btnreport.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View arg0) {
 				if (NetUtils.isConnectNet(context)) {
 					RequestParams request = new RequestParams();
 					request.addBodyParameter("prodId", String.valueOf(prodId1));
 					request.addBodyParameter("userId",
 							SetUtils.getSP(context).getString("userId", "o"));
 					HttpUtils http = new HttpUtils();
 					http.configTimeout(200000);
 					http.send(
 							HttpRequest.HttpMethod.POST,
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
 										JSONObject object1 = new JSONObject(result)
 												.getJSONObject("result");
 										if (object1.getString("msg").equals("成功")) {
 											JSONObject object2 = object1
 													.getJSONObject("data");

 											ToastUtils.showToast(context,
 													object1.getString("msg"));
 										} else {
 											ToastUtils.showToast(context,
 													object1.getString("msg"));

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

 	@Override
 	public void onScrollStateChanged(AbsListView view, int scrollState) {

 	}

 	/**
 	 * Fades the title bar in while the list item at index 1 scrolls off the top, and snaps it to
 	 * opaque or transparent outside that range.
 	 */
 	@Override
 	public void onScroll(AbsListView listView, int firstVisibleItem,
 			int visibleItemCount, int totalItemCount) {

 		// 滚动时到了最顶端
 		if (firstVisibleItem == 1) {
 			// With firstVisibleItem 1, child 0 is the view at that index, whose negative top is
 			// how far it has scrolled out.
 			View headerView = listView.getChildAt(0);
 			if (headerView != null) {
 				int y = -headerView.getTop();
 				headerHeight = headerView.getHeight();

 				// The range check skips partial values outside 0 to headerHeight. If headerHeight
 				// is 0, only y 0 passes; 0f/0f is NaN, which casts to alpha 0.
 				if (y <= headerHeight && y >= 0) {
 					// Example: height 400 and top -100 give y 100, alpha 0.25 and a background
 					// alpha of 63.
 					float alpha = (float) y / (float) headerHeight;
 					title.getBackground().setAlpha((int) (alpha * 255));

 					// 强制重绘
 					title.invalidate();
 				}
 			}
 		} else if (firstVisibleItem > 1) { // 已经滑到其他item
 			// Past index 1 the title is fully opaque; at index 0 it is fully transparent.
 			title.getBackground().setAlpha(255);
 		} else {
 			title.getBackground().setAlpha(0);
 		}
 	}

 	/**
 	 * Sends the detail request and, on success, fills the header, the like state, the counts and
 	 * comments.
 	 */
 	private void initData() {
 		Intent intent = getIntent();
 		// Falls back to product id 1 when the launching Intent has no prodId1 extra.
 		prodId1 = intent.getIntExtra("prodId1", 1);
 		userId1 = SetUtils.getSP(context).getString("userId", "o");
 		Log.i("mmmmmmm", prodId + "--" + prodId1 + "---" + userId1);
 		// Without a connection nothing is requested, so product stays null and the list stays
 		// empty.
 		if (NetUtils.isConnectNet(context)) {
 			RequestParams request = new RequestParams();
 			request.addBodyParameter("pageNum", String.valueOf(pageNum));
 			request.addBodyParameter("prodId", String.valueOf(prodId1));
 			request.addBodyParameter("userId", userId1);
 			HttpUtils http = new HttpUtils();
 			http.configTimeout(200000);
 			http.send(
 					HttpRequest.HttpMethod.POST,
 					Path.PATHPHOTODETAIL,
 					request, new RequestCallBack<String>() {

 						@Override
 						public void onFailure(HttpException arg0, String arg1) {

 						}

 						@Override
 						public void onSuccess(ResponseInfo<String> responseInfo) {
 							String result = responseInfo.result;
 							Log.i("ddddddddd", result + "ssssssss");
 							try {
 								JSONObject object1 = new JSONObject(result)
 										.getJSONObject("result");
 								if (object1.getString("msg").equals("成功")) {
 									JSONObject object2 = object1
 											.getJSONObject("data");
 									product = object2.getJSONObject("product");
 									// Seller details are optional; without a user object the name,
 									// level, label and avatar keep their layout defaults.
 									if (product.has("user")) {
 										JSONObject user = product
 												.getJSONObject("user");
 										tvname.setText(user
 												.getString("nickName"));
 										// Only levelId "1" to "7" map to a badge; any other value
 										// leaves imgdj unchanged.
 										if (user.getString("levelId").equals(
 												"1"))
 											imgdj
 													.setImageResource(R.drawable.userinfo_level1);
 										else if (user.getString("levelId")
 												.equals("2"))
 											imgdj
 													.setImageResource(R.drawable.userinfo_level2);
 										else if (user.getString("levelId")
 												.equals("3"))
 											imgdj
 													.setImageResource(R.drawable.userinfo_level3);
 										else if (user.getString("levelId")
 												.equals("4"))
 											imgdj
 													.setImageResource(R.drawable.userinfo_level4);
 										else if (user.getString("levelId")
 												.equals("5"))
 											imgdj
 													.setImageResource(R.drawable.userinfo_level5);
 										else if (user.getString("levelId")
 												.equals("6"))
 											imgdj
 													.setImageResource(R.drawable.userinfo_level6);
 										else if (user.getString("levelId")
 												.equals("7"))
 											imgdj
 													.setImageResource(R.drawable.userinfo_level7);
 										if (user.has("cardLabel")) {
 											tvwork.setText(user
 													.getString("cardLabel"));
 										} else {
 											tvwork.setText("");

 										}
 										Log.i("ssssssss11",
 												user.getString("levelId")
 														+ "vvvvvvv");
 										Picasso
 												.with(context)
 												.load(user
 														.getString("image"))
 												.error(R.drawable.icon_error)
 												.into(imghead);
 									}
 									// Replaces the whole array; the adapter is refreshed a few
 									// lines below.
 									comments = product.getJSONArray("comments");
 									Log.i("dddddddd", comments.length()
 											+ "ddddddddddd");

 									// Any praiseFlag other than 2 is drawn as liked, while
 									// ClickPraise only treats 1 as liked.
 									zan = product.getInt("praiseFlag");
 									if (zan == 2) {
 										imgzan.setImageResource(R.drawable.preview_icon_like);
 									} else {
 										imgzan.setImageResource(R.drawable.preview_icon_like_highlighted);
 									
 									}
 									adpter.notifyDataSetChanged();
 									praiseNum = product.getInt("praiseNum");
 									tvzan.setText(String.valueOf(praiseNum));
 									tvms.setText(product.getString("prodDesc"));
 									tvprice.setText(product.getString("price"));
 									// optInt gives 0 when commentNum is absent, and the label is
 									// then left as it was.
 									commentNum = product.optInt("commentNum");
 									if (product.has("commentNum")) {

 										tvcontent.setText("评论 (" + commentNum
 												+ ")");
 									}
 									Picasso
 											.with(context)
 											.load(product
 													.getString("prodImage"))
 											.error(R.drawable.icon_error)
 											.into(imgphoto);

 								} else {
 									ToastUtils.showToast(context,
 											object1.getString("msg"));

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
 	 * Binds the like area and toggles the like on each tap through one of two requests chosen by
 	 * zan.
 	 */
 	private void ClickPraise() {
 		relzan = (RelativeLayout) this.findViewById(R.id.rel_zan);
 		imgzan = (ImageView) this.findViewById(R.id.img_zan);
 		
 		relzan.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				// zan 1 sends the unlike request; any other value, including the 0 held before the
 				// detail response arrives, sends the like request.
 				if (zan == 1) {
 					if (NetUtils.isConnectNet(context)) {
 						RequestParams request = new RequestParams();
 						request.addBodyParameter("prodId", String.valueOf(prodId1));
 						request.addBodyParameter("userId",
 								SetUtils.getSP(context).getString("userId", "o"));

 						HttpUtils http = new HttpUtils();
 						http.configTimeout(200000);
 						http.send(
 								HttpRequest.HttpMethod.POST,
 								Path.PATHCLICKNOLIKE,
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
 											JSONObject object1 = new JSONObject(result)
 													.getJSONObject("result");
 											if (object1.getString("msg").equals("成功")) {
 												JSONObject object2 = object1
 														.getJSONObject("data");
 												// Local state changes only after the server reports
 												// success: with praiseNum 5 the label drops to 4 and
 												// zan becomes 2.
 												zan = 2;
 												imgzan.setImageResource(R.drawable.preview_icon_like);

 												tvzan.setText(String
 														.valueOf(--praiseNum));
 											} else {

 												ToastUtils.showToast(context,
 														object1.getString("msg"));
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
 					if (NetUtils.isConnectNet(context)) {
 						RequestParams request = new RequestParams();
 						request.addBodyParameter("prodId", String.valueOf(prodId1));
 						request.addBodyParameter("userId",
 								SetUtils.getSP(context).getString("userId", "o"));
 						HttpUtils http = new HttpUtils();
 						http.configTimeout(200000);
 						http.send(
 								HttpRequest.HttpMethod.POST,
 								Path.PATHCLICKLIKE,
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
 											JSONObject object1 = new JSONObject(result)
 													.getJSONObject("result");
 											if (object1.getString("msg").equals("成功")) {
 												JSONObject object2 = object1
 														.getJSONObject("data");
 												// Mirror of the unlike branch: zan becomes 1 and,
 												// for example, 5 rises to 6.
 												zan = 1;
 												imgzan.setImageResource(R.drawable.preview_icon_like_highlighted);
 												tvzan.setText(String
 														.valueOf(++praiseNum));
 											} else {

 												ToastUtils.showToast(context,
 														object1.getString("msg"));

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
 	 * Turns each entry in comments into a row showing the avatar, nickname and content.
 	 */
 	private class MyAdapter extends BaseAdapter {

 		@Override
 		public int getCount() {
 			// An empty comments array gives zero rows.
 			return comments.length() > 0 ? comments.length() : 0;
 		}

 		@Override
 		public Object getItem(int position) {
 			// Returns null when position has no entry, because JSONArray.get throws for an
 			// out-of-range index.
 			Object obj = null;
 			try {
 				obj = comments.get(position);
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}
 			return obj;

 		}

 		@Override
 		public long getItemId(int position) {
 			return position;
 		}

 		/**
 		 * Reuses convertView and its ViewHolder tag, so every field must be set on each call or a
 		 * recycled row keeps the old comment's data.
 		 */
 		@Override
 		public View getView(int position, View convertView, ViewGroup parent) {
 			ViewHolder viewholder;
 			// A new row is inflated only when there is no view to recycle.
 			if (convertView == null) {
 				viewholder = new ViewHolder();
 				convertView = inflater.inflate(R.layout.squarelist_item, null);
 				viewholder.imgplhead = (ImageView) convertView
 						.findViewById(R.id.img_xqplhead);
 				viewholder.tvplname = (TextView) convertView
 						.findViewById(R.id.tv_xqplname);
 				viewholder.tvcontent = (TextView) convertView
 						.findViewById(R.id.tv_xqplwork);

 				convertView.setTag(viewholder);
 			} else {
 				viewholder = (ViewHolder) convertView.getTag();
 			}

 			try {
 				JSONObject comment = (JSONObject) comments.get(position);
 				if (comment.has("user")) {
 					JSONObject user = comment.getJSONObject("user");
 					// Falls back to the error icon so a recycled row never shows the previous
 					// commenter's avatar.
 					if (user.has("image")) {
 						Picasso.with(context).load(user.getString("image"))
 								.error(R.drawable.icon_error).into(
 										viewholder.imgplhead);
 					} else {
 						viewholder.imgplhead
 								.setImageResource(R.drawable.icon_error);

 					}
 					if (user.has("nickName")) {
 						viewholder.tvplname.setText(user.getString("nickName"));
 					} else {
 						viewholder.tvplname.setText(" ");

 					}
 				} else {
 					viewholder.tvplname.setText(" ");
 					viewholder.imgplhead
 							.setImageResource(R.drawable.icon_error);

 				}
 				// A comment without content throws here and is caught, leaving the row's earlier
 				// text in place.
 				viewholder.tvcontent.setText(((JSONObject) comments.get(position))
 						.getString("content"));
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}

 			return convertView;
 		}

 		/**
 		 * Caches the row's child views so findViewById runs only once for each inflated row.
 		 */
 		class ViewHolder {
 			TextView tvplname, tvcontent;
 			ImageView imgplhead;

 		}

 	}
}
