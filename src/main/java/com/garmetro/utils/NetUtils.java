/*
 * isConnectNet reports whether any network is connected. An instance sends a POST with xUtils and
 * reports the outcome to the handler it was built with. what 1 carries the server's data; what 0
 * means the request failed or the server's msg was not "成功", which is also shown as a toast.
 */
package com.garmetro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

public class NetUtils {
	private Context context;
	private Handler handler;

	public NetUtils(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 判断是否联网
	 */
	public static boolean isConnectNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives a null info, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 发送POST请求，成功时把data交给Handler（what=1）；失败时发空消息（what=0）
	 */
	public void setPost(String url, RequestParams params) {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Gson parses the whole body into plain maps and lists; JSON numbers come back as
				// Double.
				Map<String, Object> map = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, Object>>() {
				}.getType());
				// Expects {"result":{"msg":...,"data":...}}. The data value is sent unchanged, as
				// a map, a list or a scalar, depending on the JSON.
				Map<String, Object> result = (Map<String, Object>) map.get("result");
				if ("成功".equals(result.get("msg"))) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result.get("data");
					handler.sendMessage(msg);
				} else {
					// The server's msg is shown to the user before the failure message is sent.
					ToastUtils.showToast(context, (String) result.get("msg"));
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
}
