/*
 * Loads the signed-in user's card profile from the server as soon as the screen opens and fills in
 * the photo, signature, label and card section. The photo button opens a gallery or camera popup
 * through CameraUtils and GalaryAndCamera, and onActivityResult hands the picked or cropped result
 * back to them. The save button posts the user id, image name, image bytes, signature and label,
 * and closes the screen on a success reply. The load reply fills cardImage, imageName and
 * userType. The helpers are created on the first photo tap, and the save path reads all of these.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.run.utils.FileName.FileDateName;
import com.garmetro.run.utils.cameras.CameraUtils;
import com.garmetro.run.utils.cameras.GalaryAndCamera;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CardActivity extends Activity {
	private static final int PHOTO_CARMERA = 1;// 拍照
	private static final int PHOTO_PICK = 2;// 从相冊
	Context context;
	ImageButton btnimgpho;
	ImageView imgpho;
	ImageButton back;
	Button baocun;
	LinearLayout lincard;
	EditText etmyms;// 我的名片
	EditText etbq;//标签


	/**
	 * Request code that onActivityResult treats as a finished crop; it is also passed to
	 * galary.onResult so the helper can start the crop step.
	 */
	private static final int PHOTO_CUT = 3;// 裁剪
	/**
	 * Ids of the popup menu items, passed to GalaryAndCamera when the helper is built.
	 */
	int[] itemsRes = { R.id.mServerLogin, R.id.mSmsLogin, R.id.mSmsquet };
	/**
	 * Set from the load reply; a value of 1 shows lincard and any other value hides it.
	 */
	int userType;
	/**
	 * Taken from the user's "image" field and sent back as cardImageUrl, or as an empty string if
	 * the reply never set it.
	 */
	String  imageName;
	/**
	 * Server URL of the current card picture; on save it is the fallback image source when no new
	 * photo was picked.
	 */
	String cardImage;
	/**
	 * Both stay null until showImg first runs, and the save handler checks cameraUtils before it
	 * uses either.
	 */
	CameraUtils cameraUtils;
	GalaryAndCamera galary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		// initView must run first because addEvent and findId use the views and context it
		// assigns.
		initView();
		addEvent();
		findId();

	}

	private void initView() {

		context = this.getApplicationContext();
		btnimgpho = (ImageButton) findViewById(R.id.img_pho);
		imgpho = (ImageView) findViewById(R.id.img1_pho);
		back = (ImageButton) findViewById(R.id.cardimg_back);
		baocun = (Button) findViewById(R.id.cardbtn_baocun);
		lincard=(LinearLayout)findViewById(R.id.lin_card1);
		etmyms = (EditText) findViewById(R.id.myms);
		etbq= (EditText) findViewById(R.id.et_bq);
	}

	private void addEvent() {
		// With no connection a toast is shown and the form keeps its layout defaults.
		if (NetUtils.isConnectNet(context)) {
			RequestParams reque = new RequestParams();
			reque.addBodyParameter("userId", SetUtils.getSP(context)
					.getString("userId", ""));
			HttpUtils httpu = new HttpUtils();
			// Timeout is 200000 ms, which is 200 seconds.
			httpu.configTimeout(200000);
			httpu.send(HttpRequest.HttpMethod.POST, Path.PATHCARDBIG, reque,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.i("ddddddddd", result + "ssssssss");
							JSONObject jsonObject;
						
							try {
								jsonObject = new JSONObject(result);

								JSONObject jsonobj = jsonObject
										.getJSONObject("result");
								// The form is filled only when msg equals the server's success
								// text; both branches show msg as a toast.
								if (jsonobj.getString("msg").equals("成功")) {
									JSONObject data = jsonobj
											.getJSONObject("data");
									JSONObject user = data
											.getJSONObject("user");
								
								 userType = user.getInt("type");		                    
					                    // Each user field is optional, and a missing key leaves
					                    // that widget as it was.
					                    if(user.has("cardImage")){
											cardImage = user.getString("cardImage");
											  // Picasso loads the picture asynchronously, showing
											  // icon_error if the load fails, and the photo button
											  // is swapped for the image view.
											  Picasso.with(CardActivity.this.context).load(cardImage).error(R.drawable.icon_error).into(imgpho);
											  btnimgpho.setVisibility(View.GONE);
											  imgpho.setVisibility(View.VISIBLE);
										}
					                    	if(user.has("sinature")){
											etmyms.setText(user.getString("sinature"));						 
											}
					                    
					                    	if(user.has("image")){
										 	imageName = user.getString("image");						 
											}
					                	
									if(userType == 1) {
									lincard.setVisibility(View.VISIBLE);								
					                }else {
									lincard.setVisibility(View.GONE);
					                }
					                if(user.has("cardLabel")){
					            		etbq.setText(user
										.getString("cardLabel"));
					            	}
					               
					                

									             
									  Log.i("sddddddd", user.getInt("type") + "1111111111111");
									
									ToastUtils.showToast(context,
											jsonobj.getString("msg"));
								} else {
									ToastUtils.showToast(context,
											jsonobj.getString("msg"));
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

	private void findId() {

		btnimgpho.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showImg();

			}

		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetUtils.isConnectNet(context)) {
					RequestParams rep = new RequestParams();
					rep.addBodyParameter("userId", SetUtils.getSP(context)
							.getString("userId", ""));
					// cardImageUrl is always sent, so the server receives the key even when no
					// image name is known.
					if(imageName!=null){
						rep.addBodyParameter("cardImageUrl", imageName);
					}else{
						rep.addBodyParameter("cardImageUrl", "");
						
					}
					// A newly picked photo takes priority. Its stream is reset to the start
					// because it may already have been read, and available() gives its length.
					if(cameraUtils!=null&&cameraUtils.getFilePath()!=null&&galary.getInputStream()!=null){
					galary.getInputStream().reset();
					rep.addBodyParameter("cardImage", galary.getInputStream(), galary
							.getInputStream().available(),cameraUtils.getFileNames());
					}else if(cardImage!=null){
						String sub=cardImage.substring(cardImage.indexOf("/")+1, cardImage.length());
						Log.i("ererererere", sub+"33333333333333333");
						 ByteArrayInputStream stream = getBitmapByte(((BitmapDrawable) imgpho
								    .getDrawable()).getBitmap());
						 rep.addBodyParameter("cardImage", stream , stream .available(), sub);
					}
					
					
					// Signature and label are trimmed of surrounding whitespace before sending.
					rep.addBodyParameter("sinature", etmyms.getText()
							.toString().trim());
					rep.addBodyParameter("cardLabel", etbq.getText().toString()
							.trim());
					HttpUtils httpu = new HttpUtils();
					httpu.configTimeout(200000);
					httpu.send(HttpRequest.HttpMethod.POST, Path.PATHCARD, rep,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {

								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Log.i("ddddddddd", result + "ssssssss");
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(result);

										JSONObject jsonobj = jsonObject
												.getJSONObject("result");
										if (jsonobj.getString("msg").equals(
												"成功")) {
											JSONObject data = jsonobj
													.getJSONObject("data");

											Log.i("sddddddd",
													jsonobj.getString("msg")
															+ "1111111111111");
											ToastUtils
													.showToast(
															context,
															jsonobj.getString("msg"));
											// The screen closes only on a success reply; on any
											// other msg it stays open so the user can retry.
											finish();
										} else {
											ToastUtils.showToast(context,
													jsonobj.getString("msg"));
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
	    * Compresses the bitmap to JPEG at quality 100 into memory and returns a stream over those
	    * bytes. available() on the result equals the byte count, which the save handler uses as
	    * the upload length.
	    */
	   public  ByteArrayInputStream getBitmapByte(Bitmap bitmap){   
	    	 
	 ByteArrayOutputStream out = new ByteArrayOutputStream();   
	 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);   
	 try {   
	 out.flush();   
	 out.close();   
	 } catch (IOException e) {   
	 e.printStackTrace();   
	 }   
	 ByteArrayInputStream bais = new ByteArrayInputStream(out.toByteArray());
	 return bais;   
	    	  
	      }
	/**
	 * The first call builds both helpers, wires GalaryAndCamera in as the start mode and shares
	 * the popup window between them; later calls only show that popup again.
	 */
	private void showImg() {
		if (cameraUtils == null) {
			cameraUtils = new CameraUtils();
			galary = new GalaryAndCamera(this, R.id.lin_card, PHOTO_PICK,
					PHOTO_CARMERA, 2, R.layout.activity_pop_dialog_menu, R.style.pop_animation,
					itemsRes);
			cameraUtils.setStartMode(galary);
			cameraUtils.setFileNames(new FileDateName());
			galary.setPopupWindow(cameraUtils.getPopupWindow());
		} else {
			cameraUtils.showPopupWindow();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful crop the placeholder button is hidden, the image is shown, and the
		// "imgpho" extra is stored in shared preferences.
		if (resultCode == RESULT_OK && requestCode == PHOTO_CUT) {
			btnimgpho.setVisibility(View.GONE);
			imgpho.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = SetUtils.getSPEditor(context);
			editor.putString("imgpho", data.getStringExtra("imgpho"));
			editor.commit();
		}
		// Every OK result goes to galary along with imgpho, which receives the chosen picture;
		// this is skipped until showImg has created galary.
		if (resultCode == RESULT_OK && galary != null)
			galary.onResult(requestCode, 300, PHOTO_CUT, data, imgpho);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
