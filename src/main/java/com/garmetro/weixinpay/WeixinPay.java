/*
 * Sends server-prepared payment requests through the WeChat SDK. The constructor creates the
 * IWXAPI for the activity and registers the app id, which must happen before genPayReq calls
 * sendReq. genPayReq copies the caller's values unchanged into a PayReq.
 */
package com.garmetro.weixinpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务器生成并签名的支付请求发给微信
 */
public class WeixinPay {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;

	public WeixinPay(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, null);
		api.registerApp(APP_ID);
	}

	public void genPayReq(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = partnerId;
		request.prepayId = prepayId;
		request.packageValue = "Sign=WXPay";
		request.nonceStr = nonceStr;
		request.timeStamp = timeStamp;
		request.sign = sign;
		api.sendReq(request);
	}
}
