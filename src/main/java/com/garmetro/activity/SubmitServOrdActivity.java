/*
 * Shows an order screen for a product passed in through intent extras and runs a two-step payment
 * through the WeChat SDK. buy posts the order to Path.PATHSSUBMITORDER, takes orderNo from the
 * reply, posts it with the amount to Path.PATHSDOWEI, then fills a PayReq from the second reply
 * and hands it to IWXAPI.sendReq. Both posts share one HttpUtils and one cent amount worked out in
 * buy. mHandler holds a message-driven form of the same two steps that alternates on tag and fills
 * the request field.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.garmetro.weixinpay.MD5;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitServOrdActivity extends Activity implements View.OnClickListener {
	private IWXAPI api;
	ProgressDialog pd;
	ImageButton back;
	TextView title;
	TextView time;
	ImageView img;
	TextView name;
	TextView money;
	EditText say;
	private int tag;
	/**
	 * Filled only by mHandler; buy builds its own local PayReq.
	 */
	PayReq request=new PayReq();
	NetUtils utils;
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitservord);
		// The API object is created without an app id, so registerApp must run before any sendReq.
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		initView();
		addEvent();
	}
	private void initView() {

		pd=new ProgressDialog(this);
		back=(ImageButton)findViewById(R.id.top_back);
		title=(TextView)findViewById(R.id.top_name);
		time=(TextView)findViewById(R.id.tv_timeds);
		img=(ImageView)findViewById(R.id.img_servds);
		name=(TextView)findViewById(R.id.tv_xservsa);
		money=(TextView)findViewById(R.id.tv_applay);
		say=(EditText)findViewById(R.id.tv_say);

		back.setOnClickListener(this);
	}

	private void addEvent() {
		pd.setMessage("load...");
		title.setText("提交订单");
		getDatas();
	}


	private void getDatas(){
		// Loads the picture from the URL in the images extra and shows icon_error if the load
		// fails.
		Picasso.with(this).load(getIntent().getStringExtra("images")).error(R.drawable.icon_error).into(img);
		name.setText(getIntent().getStringExtra("name"));
		money.setText(getIntent().getStringExtra("money"));
	}
	public void buy(View view) {
		if (NetUtils.isConnectNet(SubmitServOrdActivity.this)) {
			//添加订单
			String moneys=money.getText().toString().trim();
			// Keeps the text before the first comma; if there is no comma or no dot, substring
			// throws StringIndexOutOfBoundsException and buy stops before any request is made.
			moneys = moneys.substring(0, moneys.indexOf(","));
			String before = moneys.substring(0, moneys.indexOf("."));
			String after = moneys.substring(moneys.indexOf(".")+1, moneys.length());
			RequestParams params = new RequestParams();
			params.addBodyParameter("orderType", "2");
			params.addBodyParameter("prodId", getIntent().getStringExtra("prodId"));
			// The amount is turned into cents, e.g. "12.50" gives before "12" and after "50", so
			// 12*100+50 = 1250.
			params.addBodyParameter("payPrice", String.valueOf(Integer.parseInt(before)*100+Integer.parseInt(after)));
			params.addBodyParameter("remark", say.getText().toString().trim());
			params.addBodyParameter("userId", SetUtils.getSP(this).getString("userId", ""));
			HttpUtils http = new HttpUtils();
			http.configTimeout(200000);
			Log.i("ddddddddd", "00000000000000000000000000000");
			http.send(HttpRequest.HttpMethod.POST, Path.PATHSSUBMITORDER, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.i("ddddddddd", result + "ssssssss");
							try {
								JSONObject obj = new JSONObject(result);
								JSONObject object = obj.getJSONObject("result");
								String msg = object.getString("msg");
								if (msg.equals("成功")) {
									JSONObject data = object.getJSONObject("data");
									// A non-string orderNo makes this cast throw
									// ClassCastException, which the JSONException catch does not
									// cover.
									String orderNo = (String) data.get("orderNo");
									RequestParams params = new RequestParams();
									params.addBodyParameter("body",getIntent().getStringExtra("prodDesc"));
									params.addBodyParameter("prodId",getIntent().getStringExtra("prodId"));
									params.addBodyParameter("outTradeNo",orderNo);
									// Uses the same before and after as payPrice, so the fee sent
									// to the payment endpoint matches the order price.
									params.addBodyParameter("totalFee", String.valueOf(Integer.parseInt(before)*100+Integer.parseInt(after)));
									params.addBodyParameter("userId", SetUtils.getSP(SubmitServOrdActivity.this).getString("userId", ""));
									// Reuses the outer HttpUtils and its 200-second timeout for
									// the second request.
									http.send(HttpRequest.HttpMethod.POST, Path.PATHSDOWEI, params,
											new RequestCallBack<String>() {
												@Override
												public void onFailure(HttpException arg0, String arg1) {
												}

												@Override
												public void onSuccess(ResponseInfo<String> responseInfo) {
													String result = responseInfo.result;
													Log.i("fffffffff", result + "ffffffffffff");
													try {
														JSONObject obj = new JSONObject(result);
														JSONObject object = obj.getJSONObject("result");
														String msg = object.getString("msg");
														if (msg.equals("成功")) {
															JSONObject data = object.getJSONObject("data");
															PayReq request=new PayReq();//微信支付对象
															request.appId = (String) data.get("appId");
															request.partnerId = (String) data.get("partnerId");
															request.prepayId = (String) data.get("prepayId");
															// Fixed on the client rather than read from the
															// reply, unlike the other fields.
															request.packageValue = "Sign=WXPay";
															request.nonceStr = (String) data.get("nonceStr");
															request.timeStamp = (String) data.get("timeStamp");
															// The signature comes from the server, and the
															// client sends it on unchanged.
															request.sign = (String) data.get("sign");//服务器签名
															api.registerApp("WX_APP_ID_PLACEHOLDER");
															// Hands the request to the WeChat app; the payment
															// outcome comes back through the SDK, not through
															// this callback.
															api.sendReq(request);
														} else {
															ToastUtils.showToast(SubmitServOrdActivity.this, object.getString("msg"));
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											});
								} else {
									ToastUtils.showToast(SubmitServOrdActivity.this, object.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			ToastUtils.showToast(SubmitServOrdActivity.this, "请链接网络");
		}



	}
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, before what is checked.
			pd.dismiss();
			switch (msg.what) {
				case 1:
					// The message object must be a Map; any other type throws ClassCastException
					// here.
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					// First reply carries the order number, the second one the payment data
					if (tag == 0) {
						Log.i("111111hhdhd", "3333333333333");
						// Setting tag first means the next case-1 message takes the payment
						// branch.
						tag = 1;
						String orderNo = (String) map.get("orderNo");
						RequestParams params = new RequestParams();
						params.addBodyParameter("body",getIntent().getStringExtra("prodDesc"));
						params.addBodyParameter("prodId",getIntent().getStringExtra("prodId"));
						params.addBodyParameter("outTradeNo",orderNo );
						String say_money=say.getText().toString().trim();
						// The amount is read from the say field up to the yuan sign, e.g. "30.00元"
						// gives "30.00", so 30*100+0 = 3000 cents.
						say_money = say_money.substring(0, say_money.indexOf("元"));
						String say_moneys_before = say_money.substring(0, say_money.indexOf("."));
						String say_moneys_after = say_money.substring(say_money.indexOf(".")+1, say_money.length());
						params.addBodyParameter("totalFee", String.valueOf(Integer.parseInt(say_moneys_before)*100+Integer.parseInt(say_moneys_after)));
						params.addBodyParameter("userId", SetUtils.getSP(SubmitServOrdActivity.this).getString("userId", ""));
						utils.setPost(Path.PATHSDOWEI, params);
						Log.i("111111hhdhd", "4444444444444");
					} else {
						Log.i("111111hhdhd", "5555555555555555555");
						// Resets tag so the cycle starts again with an order-number message.
						tag = 0;
						request.appId = (String) map.get("appId");
						request.partnerId = (String) map.get("partnerId");
						request.prepayId = (String) map.get("prepayId");
						// In this path packageValue comes from the message map, while buy uses the
						// fixed value.
						request.packageValue = (String) map.get("packageValue");
						request.nonceStr = (String) map.get("nonceStr");
						request.timeStamp = (String) map.get("timeStamp");
						request.sign = (String) map.get("sign");
						api.registerApp("WX_APP_ID_PLACEHOLDER");
						api.sendReq(request);
					}
					Log.i("55555555hhdhd",getIntent().getStringExtra("prodId"));
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Returns the MD5 digest from MD5.getMessageDigest of the decimal text of a random int in
	 * 0..9999.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}


	private long genTimeStamp() {
		// Seconds since the Unix epoch, from dividing the milliseconds by 1000.
		return System.currentTimeMillis() / 1000;
	}

	@Override
	public  void onClick(View arg0) {
		// Only the back button is given this listener, so any click here closes the screen.
		finish();
	}

}
