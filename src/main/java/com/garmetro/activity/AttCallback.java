/*
 * Handles the reply to an HTTP POST made for a SquActivity. It reads result.msg from the JSON
 * body, and when that equals the success text it switches the activity's imgatt picture to
 * profile_icon_right; the msg is toasted either way.
 */
package com.garmetro.activity;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmetro.R;
import com.garmetro.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AttCallback extends RequestCallBack<String>{
	/**
	 * Kept so the callback can reach the activity's package-visible imgatt and context fields.
	 */
	final SquActivity activity;
	AttCallback(SquActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFailure(HttpException arg0, String arg1) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Log.i("wwwwwwwwwww", result);
		try {
			JSONObject obj = new JSONObject(result);
			JSONObject object = obj.getJSONObject("result");
			String msg=object.getString("msg");
			if (msg.equals("成功")) {
				JSONObject data=object.getJSONObject("data");
				activity.imgatt.setImageResource(R.drawable.profile_icon_right);
				ToastUtils.showToast(activity.context,object.getString("msg"));
			}else{
				ToastUtils.showToast(activity.context,object.getString("msg"));
			}
		} catch (JSONException e) {
			// A malformed body or a missing result or msg key lands here and is only printed, so
			// the image stays as it was.
			e.printStackTrace();
		}
	}
}
