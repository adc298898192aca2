/*
 * Shows a photo product with its price and the current time. On the buy button it asks the server
 * to create a WeChat Pay order, then hands the returned signing fields to WeixinPay. The image
 * URL, price, product id and order number come from the launching intent. initData turns the price
 * text into a fee in fen and posts it with the ids and the stored userId; a success reply leads to
 * genPayReq, and any other reply is toasted.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.garmetro.utils.DateUtil;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.weixinpay.WeixinPay;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyPhotoShopActivity extends Activity {

	private ImageView imgbuyphoto;
	private TextView tvtime;
	private ImageButton buyphotoback;
	private Button buyphotobuy;
	private Context context;
	private TextView tvprice;
	/**
	 * WeChat API handle, registered in onCreate before any view setup.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyphotoshop);
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		initView();
		addEvent();
	}

	private void initView() {
		context = getApplicationContext();
		tvtime = (TextView) findViewById(R.id.tv_buyphoto_time);
		buyphotoback = (ImageButton) findViewById(R.id.imgbtn_buyhoto_back);
		buyphotobuy = (Button) findViewById(R.id.btn_buyphoto_buy);
		imgbuyphoto = (ImageView) findViewById(R.id.img_buyphoto);
		tvprice = (TextView) findViewById(R.id.tv_buyphoto_jine);
		Picasso.with(BuyPhotoShopActivity.this)
				.load(getIntent().getStringExtra("prodImg"))
				.error(R.drawable.icon_error).into(imgbuyphoto);
		// Keeps the text before the first comma of the price extra. The extra must be present and
		// contain a comma, or substring throws.
		String priceStr = getIntent().getStringExtra("price").substring(0,
				getIntent().getStringExtra("price").indexOf(","));
		tvprice.setText("支付：" + priceStr);
		tvtime.setText(DateUtil.getDateTime1(System.currentTimeMillis()));
	}

	private void addEvent() {
		buyphotoback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buyphotobuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	private void initData() {
		if (NetUtils.isConnectNet(context)) {
			String price = getIntent().getStringExtra("price");
			// Repeats the comma cut from initView, because the extra is read again here.
			price = price.substring(0, price.indexOf(",")); // 得到价格
			// Splits at the dot into a whole part and a fractional part; a price with no dot makes
			// substring throw.
			String jiage = price.substring(0, price.indexOf("."));
			String fen = price.substring(price.indexOf(".") + 1, price.length());
			// The fee sent below is in fen. A price extra of "12.50,x" gives "12.50", so the fee
			// is 12 * 100 + 50 = 1250. Integer.parseInt throws NumberFormatException if either
			// part is not digits.
			RequestParams params = new RequestParams();
			params.addBodyParameter("body", "照片");
			params.addBodyParameter("prodId",
					getIntent().getStringExtra("prodId"));
			// totalFee(String) 【是】 【总金额（分）】
			params.addBodyParameter(
					"totalFee",
					String.valueOf(Integer.parseInt(jiage)
							* 100
							+ Integer.parseInt(fen)));
			params.addBodyParameter("outTradeNo",
					getIntent().getStringExtra("orderNo"));
			// The userId comes from shared preferences; an empty string is sent if none was
			// stored.
			params.addBodyParameter("userId", SetUtils.getSP(this).getString(
					"userId", ""));
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configTimeout(200000); // 超时
			Log.i("ddddddddd", "00000000000000000000000000000");
			httpUtils
					.send(HttpRequest.HttpMethod.POST,
							Path.PATHSDOWEI,
							params, new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String res = responseInfo.result;
									Log.i("ddddddddd", res + "ssssssss");
									try {
										JSONObject obj = new JSONObject(res)
												.getJSONObject("result");
										// Only the exact success message starts payment; any other
										// msg is shown as a toast.
										if (obj.getString("msg").equals("成功")) {
											JSONObject dataObj = obj
													.getJSONObject("data");
											// Passes the six fields from the reply's data object
											// to genPayReq in the order shown. A missing field
											// throws JSONException before genPayReq is called.
											new WeixinPay(
													BuyPhotoShopActivity.this)
													.genPayReq(
															dataObj.getString("appId"),
															dataObj.getString("partnerId"),
															dataObj.getString("prepayId"),
															dataObj.getString("nonceStr"),
															dataObj.getString("timeStamp"),
															dataObj.getString("sign"));
											// 此处传服务器给的数据 标识 随机数 时间戳 签名
										} else {
											ToastUtils.showToast(
													BuyPhotoShopActivity.this,
													obj.getString("msg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// Request failures give the user no feedback.
								@Override
								public void onFailure(HttpException error,
										String msg) {
								}
							});

		} else {
			ToastUtils.showToast(BuyPhotoShopActivity.this, "请链接网络");
		}

	}
}
