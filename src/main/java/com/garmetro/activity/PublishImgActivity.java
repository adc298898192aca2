/*
 * Lets the user publish a photo with a description and a price. onCreate wires the views, and
 * onEditServ builds a camera/gallery helper on first use. onActivityResult hands each
 * non-cancelled pick to that helper, which fills img. Submit checks the inputs, then addPam posts
 * a multipart request through NetUtils. mHandler receives the reply on the main thread.
 * cameraUtils and galary are created lazily and shared by showImg, onActivityResult, onClick and
 * addPam.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.garmetro.R;
import com.garmetro.run.utils.FileName.FileDateName;
import com.garmetro.run.utils.cameras.CameraUtils;
import com.garmetro.run.utils.cameras.GalaryAndCamera;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;


public class PublishImgActivity extends Activity implements View.OnClickListener{
	private static final int PHOTO_CARMERA = 1;
	private static final int PHOTO_PICK = 2;
	private static final int PHOTO_CUT = 3;
	ImageButton back;
	TextView title;
	ImageView img;
	EditText eit,serv_name;
	Button save;
	CameraUtils cameraUtils;
	GalaryAndCamera galary;
	//显示dialog
	int[] itemsRes = {R.id.mServerLogin, R.id.mSmsLogin, R.id.mSmsquet};

	ProgressDialog pd;
	NetUtils utils;
	RequestParams params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_img);
		initView();
		addEvent();
	}
	private void initView() {pd=new ProgressDialog(this);

		back= (ImageButton) findViewById(R.id.top_back1);
		title= (TextView) findViewById(R.id.top_name1);
		img= (ImageView) findViewById(R.id.pb_img_edit7);
		eit= (EditText) findViewById(R.id.et_pb_img);
		serv_name= (EditText) findViewById(R.id.serv_name);
		save= (Button) findViewById(R.id.top_save);
	}

	private void addEvent() {pd.setMessage("load...");
		getDatas();
		title.setText("发布照片");
		save.setText("提交");
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	private void getDatas() {

	}

	/**
	 * Layout-bound click handler; only the pb_img view opens the photo chooser.
	 */
	public void onEditServ(View v) {
		switch (v.getId()) {
			case R.id.pb_img:
				showImg();
				break;
			default:
				break;
		}
	}

	/**
	 * The helpers are built only once; the else branch reuses them and shows the existing popup
	 * again.
	 */
	private void showImg() {
		if (cameraUtils == null) {
			cameraUtils = new CameraUtils();
			galary = new GalaryAndCamera(this, R.id.dsd, PHOTO_PICK, PHOTO_CARMERA, 2, R.layout.activity_pop_dialog_menu, R.style.pop_animation, itemsRes);
			cameraUtils.setStartMode(galary);
			cameraUtils.setFileNames(new FileDateName());
			galary.setPopupWindow(cameraUtils.getPopupWindow());
		} else {
			cameraUtils.showPopupWindow();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are dropped, and super is also called only for non-cancelled ones.
		if (resultCode != RESULT_CANCELED) {
			galary.onResult(requestCode, 300, PHOTO_CUT, data, img);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.top_back1:finish();
				break;
			case R.id.top_save:
				// Checks run in this order: description, then a chosen photo (helper created, file
				// name set, stream present), then price. For example, a description with no photo
				// yet leaves cameraUtils null and shows the "choose a photo" toast.
				if (TextUtils.isEmpty(eit.getText().toString().trim())) {
					ToastUtils.showToast(this, "请描述一下你的照片吧");
				} else if (cameraUtils!=null&&cameraUtils.getFileNames() != null
						&& galary.getInputStream() != null) {

					if (TextUtils.isEmpty(serv_name.getText().toString().trim())) {
						ToastUtils.showToast(this, "请输入价格(元)");
					} else {
						addPam();
					}
				}else {
					ToastUtils.showToast(this,"请描选择一张照片吧");
				}
				break;
		}
	}
	private void addPam() {
		utils=new NetUtils(PublishImgActivity.this,mHandler);
		params = new RequestParams();
		// An empty string is sent when no userId has been stored.
		String userId = SetUtils.getSP(this).getString("userId", "");
		params.addBodyParameter("userId",userId);
		params.addBodyParameter("price",serv_name.getText().toString().trim());
		params.addBodyParameter("prodDesc",eit.getText().toString().trim());
		// Rewinds the stream so that available() and the upload both start from its mark, also
		// when submit is tapped more than once.
		galary.getInputStream().reset();
		params.addBodyParameter("prodImage",galary.getInputStream(),galary.getInputStream().available(),cameraUtils.getFileNames());
		pd.show();
		utils.setPost(Path.PATHSRELEASEPHOTOL,params);
	}

	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every reply, but only what == 1 shows the success toast
			// and closes the screen.
			pd.dismiss();
			switch (msg.what){
				case 1:
					ToastUtils.showToast(PublishImgActivity.this, "发布成功");
					finish();
					break;
			}
		}
	};

}
