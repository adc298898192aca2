/*
 * Shows the signed-in user's profile from shared preferences and sends each row tap to the screen
 * that edits that field. initView fills the labels and the avatar from the stored keys. Avatar
 * changes go through a popup built by CameraUtils and GalaryAndCamera. When the crop step returns,
 * the image stream is posted to Path.PATHHEAD and the returned imageUrl is stored under "image".
 * WeChat binding runs through ShareSDK: the listener callbacks post messages through UIHandler to
 * handleMessage, which on completion stores the account fields and sets "weibag" to "1".
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.tools.utils.UIHandler;
import com.garmetro.R;
import com.garmetro.run.utils.FileName.FileDateName;
import com.garmetro.run.utils.cameras.CameraUtils;
import com.garmetro.run.utils.cameras.GalaryAndCamera;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataActivity extends Activity implements Handler.Callback,
        PlatformActionListener {
	/**
	 * tvzsname shows the value stored under "nickName" and tvnich the one under "etpetName"; the
	 * other two show the mailbox and the WeChat binding state.
	 */
	TextView tvnich, tvzsname, tvmailbox, tvwxin;
	Context context;
	CircleImageView headimg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personaldata);
		// ShareSDK is initialized here and stopped in onDestroy, so authorize only runs between
		// these two calls.
		ShareSDK.initSDK(this);

		initView();
	}

	private void initView() {
		context = getApplicationContext();
		tvnich = (TextView) findViewById(R.id.tv_nich);
		headimg= (CircleImageView) findViewById(R.id.databtn_head);
		tvzsname = (TextView) findViewById(R.id.tv_zsname);
		tvmailbox = (TextView) findViewById(R.id.tv_mailbox);
		tvwxin = (TextView) findViewById(R.id.tv_weixin_bd);
		// "weibag" becomes "1" only in handleMessage after a completed WeChat authorization; any
		// other value, including an absent key, shows the prompt to bind.
		if (SetUtils.getSP(context).getString("weibag","").equals("1")) {
			tvwxin.setText("已绑定");
		}
		else	{
			tvwxin.setText("绑定加速升级");
		}

		// Read only here, and initView runs only from onCreate, so the email row check in
		// on_settings sees the value as it was when the activity was created.
		mailBoxValue = SetUtils.getSP(this).getString("mailBox", "");
		Log.i("ddddddd", SetUtils.getSP(this).getString("mailbox",""));
		if(mailBoxValue==null || mailBoxValue.isEmpty()){
			tvmailbox.setText("绑定加速升级");
		}else{
			tvmailbox.setText(SetUtils.getSP(this).getString("mailBox", ""));
		}
		// Avatar priority: a stored "image" URL wins, then the WeChat "UserIcon" if bound and
		// non-empty, otherwise the error drawable.
		if (!SetUtils.getSP(this).contains("image")){
			if(SetUtils.getSP(context).getString("weibag","").equals("1") && !SetUtils.getSP(context).getString("UserIcon","").isEmpty()) {
			   Picasso.with(context).load(SetUtils.getSP(this).getString("UserIcon", "")).into(headimg);
			}else {
				headimg.setImageResource(R.drawable.icon_error);
			}

		  } else {
			Picasso.with(context).load(SetUtils.getSP(this).getString("image", "")).into(headimg);
		   }

		tvzsname.setText(SetUtils.getSP(this).getString("nickName", ""));
		tvnich.setText(SetUtils.getSP(this).getString("etpetName", ""));
	}
	/**
	 * View ids of the three popup menu entries, handed to GalaryAndCamera.
	 */
	int[] itemsRes = { R.id.mServerLogin, R.id.mSmsLogin, R.id.mSmsquet };
	CameraUtils cameraUtils;
	GalaryAndCamera galary;

	// 图片弹出菜单
	private void showImg() {
		// The first call only builds the helpers and links the popup window to the gallery/camera
		// starter; later calls reuse them and call showPopupWindow.
		if (cameraUtils==null) {
			cameraUtils = new CameraUtils();
			galary = new GalaryAndCamera(this, R.id.setrdstle, PHOTO_PICK, PHOTO_CARMERA, 2,
					R.layout.activity_pop_dialog_menu,
					R.style.pop_animation, itemsRes);
			cameraUtils.setStartMode(galary);
			cameraUtils.setFileNames(new FileDateName());
			galary.setPopupWindow(cameraUtils.getPopupWindow());
		}else {
			cameraUtils.showPopupWindow();
		}

	}
	/**
	 * Request codes passed to GalaryAndCamera; a result with PHOTO_CUT marks the cropped image
	 * that triggers the upload.
	 */
	private final static int PHOTO_CARMERA = 1;
	private final static int PHOTO_PICK =2;// 发送本地图片
	private final static int PHOTO_CUT =3;
	private int imgs=0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		// Cancelled results are ignored completely, including the call to super.
		if (resultCode != RESULT_CANCELED) {
			// 6 is the result code PetNameActivity sets after the server accepts a new nickname;
			// the name arrives in the "etpetName" extra and is saved so the next initView shows
			// it.
			if (resultCode == 6) {
				tvnich.setText(imageReturnIntent
						.getStringExtra("etpetName"));
				SharedPreferences.Editor editor = SetUtils.getSPEditor(context);
				editor.putString("etpetName",
						imageReturnIntent.getStringExtra("etpetName"));
				editor.commit();
			} else if (galary != null) {
				galary.onResult(requestCode,300,PHOTO_CUT,imageReturnIntent, headimg);
				Log.i("ddddddddd", resultCode + "ssssssss" + requestCode);
				// The upload runs only for the crop result and only when the helper holds an image
				// stream.
				if (requestCode==PHOTO_CUT && galary.getInputStream() != null){
					if (NetUtils.isConnectNet(context)) {
						RequestParams params = new RequestParams();

						params.addBodyParameter("userId",
								SetUtils.getSP(this).getString("userId", ""));
						// The stream's available() count is sent as the part length, and the name
						// from the FileDateName generator is sent as the file name.
						params.addBodyParameter("image", galary.getInputStream(),
								galary.getInputStream().available(),cameraUtils.getFileNames());
						HttpUtils httpUtils = new HttpUtils();
						// 200000 ms, that is 200 seconds.
						httpUtils.configTimeout(200000);
						httpUtils
								.send(HttpRequest.HttpMethod.POST,
										Path.PATHHEAD,
										params, new RequestCallBack<String>() {
											@Override
											public void onFailure(
													HttpException arg0, String arg1) {

											}
											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												String json = responseInfo.result;
												Log.i("ddddddddd", json + "ssssssss");
												JSONObject obj;

												try {
													// Expected shape is
													// {"result":{"msg":...,"data":{"imageUrl":...}}}; a
													// missing key throws JSONException, which is only
													// printed.
													obj = new JSONObject(json).getJSONObject("result");
													if (obj.getString("msg").equals("成功")) {
														JSONObject data = obj.getJSONObject("data");
														ToastUtils.showToast(context,
																obj.getString("msg"));

														SharedPreferences.Editor editor = SetUtils
																.getSPEditor(context);
														// Once saved under "image", this URL takes priority
														// over the WeChat icon in initView.
														editor.putString("image",
																data.getString("imageUrl"));
														editor.commit();
													} else {

														ToastUtils.showToast(context,
																obj.getString("msg"));
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
					} else {
						// Offline branch: reloads the avatar from the "image" value as a file
						// path, restores the nickname label and asks the user to connect.
						Picasso.with(context).load(new File(SetUtils.getSP(this).getString("image", ""))).into(headimg);
						tvnich.setText(SetUtils.getSP(this).getString("etpetName", ""));
						ToastUtils.showToast(context, "请链接网络");

					}
				}

			}
			super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		}

	}
	String mailBoxValue;
	// 点击事件的监听
	public void on_settings(View v) {
		switch (v.getId()) {
		case R.id.dataimg_back:// 返回设置界面
			this.finish();
			break;
		case R.id.data_head:// 头像

			showImg();
			break;

		case R.id.datare_nich:// 昵称
			Intent intent = new Intent();
			intent.setClass(this, PetNameActivity.class);
			// Request code 1 is not checked on return; onActivityResult recognizes the nickname
			// result by result code 6.
			startActivityForResult(intent, 1);
			break;
		case R.id.data_sexual:// 性别
			Intent intent1 = new Intent(this, SexualActivity.class);
			startActivity(intent1);
			break;
		case R.id.data_card:// 身份证
			Intent intent2 = new Intent(this, CardActivity.class);
			startActivity(intent2);
			break;
		case R.id.data_password:
			Intent intent3=new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent3);
			break;
		case R.id.data_weixin://绑定微信
			if (SetUtils.getSP(context).getString("weibag","").equals("1")) {
				ToastUtils.showToast(context,"微信已绑定");
			}else {
				authorize(new Wechat(this));
			}
			break;
		case R.id.data_youx://绑定邮箱
			// The mailbox screen opens only when no mailbox was stored at creation time.
			if(mailBoxValue==null || mailBoxValue.isEmpty()){
				Intent intent4=new Intent(this, MailBoxActivity.class);
				startActivity(intent4);
			}else{
				ToastUtils.showToast(context, "您已绑定" );
			}

			break;
		case R.id.data_zhifubao:// 绑定支付宝
			Intent intent5=new Intent(this, PayActivity.class);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}

	// 获取用户信息，进行相关的验证授权
	private void authorize(Platform plat) {
		// Registers this activity for the result callbacks. showUser(null) requests the
		// authorizing account's own profile, which reports back with Platform.ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	/**
	 * Message codes for handleMessage; the callbacks in this class post only AUTH_COMPLETE,
	 * AUTH_ERROR and AUTH_CANCEL.
	 */
	public static final int MSG_USERID_FOUND = 21;
	public static final int MSG_LOGIN = 212;
	public static final int MSG_AUTH_CANCEL = 14;
	public static final int MSG_AUTH_ERROR = 4;
	public static final int MSG_AUTH_COMPLETE = 5;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_LOGIN: {
			String result = getString(R.string.logining, msg.obj);
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
			System.out.println("---------------");
		}
			break;
		case MSG_AUTH_CANCEL: {
			// 取消授权
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			System.out.println("-------MSG_AUTH_CANCEL--------");
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
			System.out.println("-------MSG_AUTH_ERROR--------");
		}
			break;
		case MSG_AUTH_COMPLETE: {
			// 授权成功
			Platform pt = (Platform) msg.obj;
			String userId = pt.getDb().getUserId();
			String userName = pt.getDb().getUserName();
			String userIcon = pt.getDb().getUserIcon();
			SharedPreferences.Editor editor = SetUtils.getSPEditor(context);

			// Marks the binding for initView and for the WeChat row in on_settings; "UserIcon"
			// becomes the avatar fallback.
			editor.putString("weibag", "1");
			editor.putString("UserId", pt.getDb().getUserId());// 用户ID
			editor.putString("UserName", pt.getDb().getUserName());// 用户名称
			editor.putString("UserIcon", pt.getDb().getUserIcon());// 用户图标
			editor.commit();
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();

			System.out.println("--------MSG_AUTH_COMPLETE-------");
		}
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	/**
	 * Results are posted through UIHandler, so the preference writes and the toast happen in
	 * handleMessage, not in this callback.
	 */
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}
		System.out.println("------User Name ---------"
				+ plat.getDb().getUserName());
		System.out.println("------User ID ---------" + plat.getDb().getUserId());
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// Only user-info failures produce a toast; the stack trace is printed for every action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

}
