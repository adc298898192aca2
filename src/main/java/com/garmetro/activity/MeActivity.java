/*
 * Shows a user profile screen, either the signed-in user's own or another user's. Which one is
 * decided by comparing a focusUserId intent extra with the userId stored through SetUtils.getSP.
 * onCreate finds the views and records the own/other mode in the shared tag field. It then posts a
 * profile request whose JSON response fills the name, description, counters, up to three photos,
 * card, avatar, level badge and follow state. The follow button switches between follow and
 * unfollow requests using attentionState, which the profile response seeds. Scrolling fades in the
 * header bar over the height of the top image, and on_go opens related screens according to the
 * clicked view's id.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.CircleImageView;
import com.garmetro.widget.ObservableScrollView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeActivity extends Activity implements ObservableScrollView.ScrollViewListener {

	private ObservableScrollView scrollView;
	private ImageView imageView;
	private View layoutHead;

	TextView expandToggle,tvzannum;
	TextView tvame,tvDec,tvattnum,tvfan;// 用户昵称，简介
	ImageView imgcard; // 当前用户的名片
	RelativeLayout photoall;// 全部照片点击事件
	ImageButton btnback; // 返回按钮
	ImageButton btnsetting;// 设置
	CircleImageView imgatt,imghead;// 关注按钮和个人头像
	Context context;
	/**
	 * Starts at 0 until the profile response reads focusFlag; the follow click handler treats
	 * every value other than 2 as already followed.
	 */
	int attentionState;// 是否关注状态，1表示已关注，2未关注
	ImageView imglevel,imgs1,imgs2,imgs3;// 等级,照片
	TextView tvmess;//消息
	ImageButton order;
	
	// 状态计数用于点击处理
	int tag = 0;
	// 相关id

	String focusUserId;
	/**
	 * Height of the top image in pixels, measured once after layout; it is the scroll distance
	 * over which the header goes from transparent to opaque.
	 */
	private int height;
	/**
	 * True while the description is expanded; it starts false, so the first onUp click removes the
	 * four-line limit.
	 */
	private boolean toUp = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		// Order matters: addEvent needs the views found by initView, and initData reads the tag
		// and focusUserId that addEvent sets, so calling it earlier would request without
		// clickUserId.
		initView();
		addEvent();
		initData();
		Attention();
		
	}
	/**
	 * Thumbnails in display order so initData can fill them by index; its length caps the photos
	 * shown at three.
	 */
	ImageView[] imgphoto=new ImageView[3];
	private void initView() {

		context = getApplicationContext();
		
		imgcard = (ImageView) findViewById(R.id.top_mys);
		imgatt = (CircleImageView) findViewById(R.id.img_att_per);
		imghead = (CircleImageView) findViewById(R.id.per_team_names1);
		tvDec = (TextView) findViewById(R.id.peenms);
		photoall = (RelativeLayout) findViewById(R.id.rel_photo_all);
		expandToggle = (TextView) findViewById(R.id.per_teamff);
		tvame = (TextView) findViewById(R.id.per_team_names);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		tvmess=(TextView) findViewById(R.id.item_top_name_no);
		layoutHead = findViewById(R.id.sign_top2);
		tvattnum=(TextView) findViewById(R.id.per_team_nmsff);
		tvfan=(TextView) findViewById(R.id.per_team_nmdd1);
		tvzannum=(TextView) findViewById(R.id.per_team_nms2);
		
		imglevel=(ImageView) findViewById(R.id.img_level);
		imgs1=(ImageView) findViewById(R.id.ss1);
		imgs2=(ImageView) findViewById(R.id.ss2);
		imgs3=(ImageView) findViewById(R.id.ss3);
		imgphoto[0]=imgs1;
		imgphoto[1]=imgs2;
		imgphoto[2]=imgs3;
	
		order=(ImageButton) findViewById(R.id.item_top_button_no1);
		btnsetting=(ImageButton) findViewById(R.id.item_top_back_no);// 设置
		btnback=(ImageButton) findViewById(R.id.item_top_back);// 返回
		// Same top_mys view as imgcard, so the card image and the header fade measurement share
		// one view.
		imageView=(ImageView) findViewById(R.id.top_mys);
		
		// Header starts fully transparent; onScrollChanged raises its alpha as the page scrolls.
		layoutHead.setBackgroundColor(Color.argb(0, 253, 145, 91));
		
		ViewTreeObserver vto = imageView.getViewTreeObserver();
		// The image has no height before layout, so the height is read in a global layout
		// listener.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				// Removed at once so this body runs only on the first layout pass.
				imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				height = imageView.getHeight();
				imageView.getWidth();
				// The scroll listener is attached only after height is set, so onScrollChanged
				// never runs before the measurement.
				scrollView.setScrollViewListener(MeActivity.this);
			}
		});
	}
	private void addEvent() {
		// Initial description text; a successful profile response replaces it with the signature
		// or a fallback text.
		tvDec.setText("dddddddddddsdfsdddddddddddddddddddddddddddddddddddddddddddddddsedweweddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd");
		
		btnsetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MeActivity.this, SettingsActivity.class);
				startActivity(intent);
				
			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MeActivity.this, OrderActivity.class);
				startActivity(intent);
			}
		});
		// Decides the mode in tag: 1 when the extra equals the stored userId (own profile:
		// settings, order and message shown, follow and back hidden), 2 otherwise. For example
		// extra 42 with stored userId 42 gives tag 1. Without the extra tag is 1 and visibility
		// stays as the layout sets it.
		if (getIntent().hasExtra("focusUserId")) {
			
			focusUserId = getIntent().getStringExtra("focusUserId").toString();
			Log.i("hhhhhhhh", focusUserId+"----"+SetUtils.getSP(context).getString("userId", ""));
			if (focusUserId.equals(SetUtils.getSP(context).getString("userId", ""))) {
				
				Log.i("hhhhhhhh", focusUserId);
				Log.i("hhhhhhhh", SetUtils.getSP(context).getString("userid", ""));
				tag = 1;
				// 按钮显示与隐藏处理
				imgatt.setVisibility(View.GONE);
				btnback.setVisibility(View.GONE);
				btnsetting.setVisibility(View.VISIBLE);
				order.setVisibility(View.VISIBLE);
				tvmess.setVisibility(View.VISIBLE);
			} else {
				tag = 2;
				imgatt.setVisibility(View.VISIBLE);
				btnback.setVisibility(View.VISIBLE);
				btnsetting.setVisibility(View.GONE);
				order.setVisibility(View.GONE);
				tvmess.setVisibility(View.GONE);
			}
		} else {
			tag = 1;
		}
		
	}

	/**
	 * Maps y in 0..height linearly to alpha 0..255 on a black header: height 400 and y 100 give
	 * scale 0.25 and alpha 63 after the int cast. Past height nothing is set, so the header keeps
	 * the last alpha.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		
		if (y <= height) {
			float scale =(float) y / height;
			float alpha = (255 * scale);
			layoutHead.setBackgroundColor(Color.argb((int) alpha, 0, 0, 0));
		} 
	}
	/**
	 * Click handler for several views, dispatched by id; its public single-View signature is the
	 * form a layout onClick attribute calls by name.
	 */
	public void on_go(View view) {
		switch (view.getId()) {
		case R.id.me_ins:
			Intent intent = new Intent(MeActivity.this, MyIdent1Activity.class);
			
			startActivity(intent);
			break;
			
		case R.id.my_serve:
			Intent intent1 = new Intent(MeActivity.this, MyServeActivity.class);
			
			startActivity(intent1);
			break;
		case R.id.onUp:
			// Toggles the description between four lines ending in an ellipsis and no line limit.
			if(toUp)
			{
				tvDec.setEllipsize(TextUtils.TruncateAt.END);
				tvDec.setMaxLines(4);
				toUp=false;
			}
			else
			{
				tvDec.setEllipsize(null); 
				tvDec.setMaxLines(Integer.MAX_VALUE);
				toUp=true;
			}
			break;
			
		// The photos, fans and follows screens all get focusUserId: the viewed user's id when tag
		// is 2, otherwise the signed-in user's stored id, so one screen serves both modes.
		case R.id.rel_photo_all:
			Intent intent2=new Intent();
			if (tag==2) {
				intent2.putExtra("focusUserId", focusUserId);
			} else {
				intent2.putExtra("focusUserId", SetUtils.getSP(context).getString("userId", ""));
			}
			intent2.setClass(MeActivity.this, PhotoAllActivity.class);
			startActivity(intent2);
			
			break;
		case R.id.fan:
			Intent intent3=new Intent();
			if (tag==2) {
				intent3.putExtra("focusUserId", focusUserId);
			} else {
				intent3.putExtra("focusUserId", SetUtils.getSP(context).getString("userId", ""));
			}
			intent3.setClass(MeActivity.this, FanActivity.class);
			startActivity(intent3);
			break;
		
		case R.id.attention:
			Intent intent4=new Intent();
			if (tag==2) {
				intent4.putExtra("focusUserId", focusUserId);
			} else {
				intent4.putExtra("focusUserId", SetUtils.getSP(context).getString("userId", ""));
			}
			intent4.setClass(MeActivity.this, AttenActivity.class);
			startActivity(intent4);
			break;
		default:
			break;
		}

	}
	/**
	 * Sets the follow button's click handler, which posts a follow or unfollow request and, on
	 * success, swaps the icon and flips attentionState.
	 */
	private void Attention() {
		// attentionState 2 (not followed) posts to PATHATT; any other value, including 0 before
		// the profile response arrives, takes the unfollow branch to PATHNOATT.
		imgatt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 绑定关注和解绑关注
				if (attentionState == 2) {
					if (NetUtils.isConnectNet(context)) {
						RequestParams request = new RequestParams();

						request.addBodyParameter("userId", SetUtils
								.getSP(context).getString("userId", ""));
						// focusUserId is sent only for another user's profile; with tag 1 the
						// request carries just userId.
						if (tag == 2) {
							request.addBodyParameter("focusUserId", focusUserId);
						}

						HttpUtils http = new HttpUtils();
						http.configTimeout(200000);
						http.send(
								HttpRequest.HttpMethod.POST,
								Path.PATHATT, request,
								new RequestCallBack<String>() {

									// A failed request shows nothing and leaves the icon and
									// attentionState unchanged.
									@Override
									public void onFailure(
											HttpException arg0, String arg1) {

									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										String result = responseInfo.result;
										Log.i("wwwwwwwwwww", result);
										try {
											JSONObject json = new JSONObject(
													result);
											JSONObject json1 = json
													.getJSONObject("result");
											// Only the server's success message changes icon and
											// state; any other msg is only shown as a toast.
											if (json1.getString("msg").equals(
													"成功")) {
												// The result is unused, but getJSONObject throws
												// when data is absent, which jumps to the catch and
												// skips the update below.
												json1.getJSONObject("data");

												imgatt.setImageResource(R.drawable.profile_icon_right);
												ToastUtils.showToast(context,
														json1
																.getString("msg"));
												// Now 1, so the next click takes the unfollow
												// branch.
												attentionState = 1;
											} else {
												ToastUtils.showToast(context,
														json1
																.getString("msg"));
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

						request.addBodyParameter("userId", SetUtils
								.getSP(context).getString("userId", ""));
						if (tag == 2) {
							request.addBodyParameter("focusUserId", focusUserId);
						}

						HttpUtils http = new HttpUtils();
						http.configTimeout(200000);
						http.send(
								HttpRequest.HttpMethod.POST,
								Path.PATHNOATT, request,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(
											HttpException arg0, String arg1) {

									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										String result = responseInfo.result;
										Log.i("wwwwwwwwwww", result);
										try {
											JSONObject json = new JSONObject(
													result);
											JSONObject json1 = json
													.getJSONObject("result");
											if (json1.getString("msg").equals(
													"成功")) {
												json1.getJSONObject("data");

												imgatt.setImageResource(R.drawable.profile_icon_addattention);
												ToastUtils.showToast(context,
														json1
																.getString("msg"));
												// Back to 2, so the next click follows again.
												attentionState = 2;
											} else {
												ToastUtils.showToast(context,
														json1
																.getString("msg"));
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
	 * Posts userId, plus clickUserId when viewing another user, to PATHME and fills the screen
	 * from result.data.user when msg is the server's success message.
	 */
	private void initData() {
		if(NetUtils.isConnectNet(context)){
			  RequestParams request = new RequestParams();
			  request.addBodyParameter("userId", SetUtils.getSP(context).getString("userId", ""));
			  if (tag==2) {
				  Log.i("llllllllllhhhh", focusUserId);
				  request.addBodyParameter("clickUserId", focusUserId);
				}
			   HttpUtils http = new HttpUtils();
			   http.configTimeout(200000);
			   http.send(HttpRequest.HttpMethod.POST,Path.PATHME,request,new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					Log.i("wwwwwwwwwww", result);
					try {
						 JSONObject json = new JSONObject(result);
						 JSONObject json1 = json.getJSONObject("result");
						 if(json1.getString("msg").equals("成功")){
							JSONObject data = json1.getJSONObject("data");
							
							JSONObject user = data.getJSONObject("user");
							// photos uses opt, so a missing array only skips the thumbnails;
							// services and appraisals use get, which throws when either is absent
							// and sends control to the catch before any view is filled.
							JSONArray array = user.optJSONArray("photos");
							user.getJSONArray("services");
							user.getJSONArray("appraisals");
							if(array!=null&&array.length()>0)
							{
								int size=0;
								// At most three photos: 5 entries give size 3, while 2 entries
								// give size 2 and leave the third thumbnail as the layout set it.
								if(array.length()>3)
								{
									size=3;
								}
								else if(array.length()==0)
								{
									ToastUtils.showToast(context, "还没有发布照片");
								}
								else
									size=array.length();
								for (int i = 0; i < size; i++) {
									// Each thumbnail is made visible, then Picasso loads the
									// entry's prodImage URL into it.
									imgphoto[i].setVisibility(View.VISIBLE);
									Picasso.with(context)
									.load(((JSONObject)array.get(i)).optString("prodImage")).into(imgphoto[i]);

								}
								
							}
							
							
							tvame.setText(user.getString("nickName"));
							// A missing signature gets a fallback text instead of keeping the text
							// set in addEvent.
							if(user.has("sinature")){
								tvDec.setText(user.getString("sinature"));
							}else{
								tvDec.setText("还没有描述");
							}
							tvattnum.setText(user.getString("userNum"));
							tvzannum.setText(user.getString("focusUserNum"));
							tvfan.setText(user.getString("photoPraises"));
							// 照片点赞次数
							// 名片图片显示
							
							
							if(user.has("cardImage")){
								// Picasso's error drawable covers a failed load; the else branch
								// shows the same drawable when cardImage is missing.
								Picasso.with(context).load(user.getString("cardImage"))
								.error(R.drawable.icon_error).into(imgcard);
							}else{
								imgcard.setImageResource(R.drawable.icon_error);
							}
							// levelId 1 to 7 picks the matching badge; any other value leaves
							// imglevel as it was.
							if (user.getString("levelId").equals("1")) {
								imglevel.setImageResource(R.drawable.userinfo_level1);
							} else if (user.getString("levelId").equals("2")) {
								imglevel.setImageResource(R.drawable.userinfo_level2);
							} else if (user.getString("levelId").equals("3")) {
								imglevel.setImageResource(R.drawable.userinfo_level3);
							} else if (user.getString("levelId").equals("4")) {
								imglevel.setImageResource(R.drawable.userinfo_level4);
							} else if (user.getString("levelId").equals("5")) {
								imglevel.setImageResource(R.drawable.userinfo_level5);
							} else if (user.getString("levelId").equals("6")) {
								imglevel.setImageResource(R.drawable.userinfo_level6);
							} else if (user.getString("levelId").equals("7")) {
								imglevel.setImageResource(R.drawable.userinfo_level7);
							}
							if(user.has("image")){
								Picasso.with(context).load(user.getString("image"))
								.error(R.drawable.icon_error).into(imghead);
							}else{
								imghead.setImageResource(R.drawable.icon_error);
							}
							// Without focusFlag, attentionState keeps its value (0 on first load),
							// which shows the add-follow icon.
							if(user.has("focusFlag")){
								attentionState=user.getInt("focusFlag");
							}
							
							if (attentionState==1) {
								
								imgatt.setImageResource(R.drawable.profile_icon_right);
							} else {
								imgatt.setImageResource(R.drawable.profile_icon_addattention);
							}
							
                           ToastUtils.showToast(context, json1.getString("msg"));
						 }else{
							 ToastUtils.showToast(context, json1.getString("msg"));
						 }
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		} else {
			// Without a network nothing is requested and the initial content stays.
			ToastUtils.showToast(context, "请链接网络");
		}
		
	}


}
