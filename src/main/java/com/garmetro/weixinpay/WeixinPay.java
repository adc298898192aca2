package com.garmetro.weixinpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微信支付：生成支付请求并发给微信
 */
public class WeixinPay {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String PARTNER_ID = "WX_PARTNER_ID_PLACEHOLDER";
	private static final String API_KEY = "WX_PAY_API_KEY_PLACEHOLDER";
	private IWXAPI api;

	public WeixinPay(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, null);
		api.registerApp(APP_ID);
	}

	public void genPayReq(String prepayId, String nonceStr, String timeStamp) {
		PayReq request = new PayReq();
		request.appId = APP_ID;
		request.partnerId = PARTNER_ID;
		request.prepayId = prepayId;
		request.packageValue = "Sign=WXPay";
		request.nonceStr = nonceStr;
		request.timeStamp = timeStamp;
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", request.appId));
		signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
		signParams.add(new BasicNameValuePair("package", request.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
		request.sign = genAppSign(signParams);
		api.sendReq(request);
	}

	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(API_KEY);
		return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
	}
}
