/*
 * Screen for creating or editing a service listing, with five picture slots, text fields filled by
 * sub-screens, a date-and-time picker and an upload step. When started with isAdd false it posts a
 * detail request through NetUtils, and the handler fills the form from the reply. Saving (status
 * "1") and publishing (status "2") both build a multipart request in addPam and post it. That
 * reply sets result 5 or 6 and finishes. The shared tag and isSave fields must be set before each
 * post, because the one handler uses them to tell a detail reply from a save or publish reply.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.garmetro.R;
import com.garmetro.adapter.ServListAdapter;
import com.garmetro.run.utils.FileName.FileDateName;
import com.garmetro.run.utils.cameras.CameraUtils;
import com.garmetro.run.utils.cameras.GalaryAndCamera;
import com.garmetro.utils.DateUtil;
import com.garmetro.utils.IntentUtils;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;
import com.garmetro.widget.PickerView;
import com.garmetro.widget.TimePickerDialog;
import com.garmetro.widget.TimeUtil;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * 编辑服务
 */
public class EditServiesActivity extends Activity implements View.OnClickListener {
	private int pageNum = 1;
	ServListAdapter adapter;
	List<Map<String, Object>> dataList;
	ProgressDialog pd;
	ImageButton back;
	Button save;
	TextView title;
	TextView city;
	TextView name;// 名称
	RequestParams params;
	boolean isAdd;
	/**
	 * Picture views for the five slots; index 0 is the cover that saving requires.
	 */
	private ImageView[] images = new ImageView[5];
	/**
	 * Overlay views for each slot, hidden once a cropped picture is placed in that slot.
	 */
	private ImageView[] images1 = new ImageView[5];
	int[] resId = { R.id.img_edit1, R.id.img_edit2, R.id.img_edit3,
			R.id.img_edit4, R.id.img_edit5 };
	int[] resId1 = { R.id.b_edit1, R.id.b_edit2, R.id.b_edit3, R.id.b_edit4,
			R.id.b_edit5 };
	TextView serv_time;
	TextView serv_place;
	TextView serv_xiang;
	TextView serv_rem;
	TextView serv_price;
	TextView serv_class;
	Map<String, Object> product;
	/** 拍照 **/
	private static final int PHOTO_CARMERA = 1;
	/** 从相册选择照片 **/
	private static final int PHOTO_PICK = 2;
	/** 请求裁剪 **/
	private static final int PHOTO_CUT = 3;
	List<String> dateList = new ArrayList<String>();
	List<String> hourList = new ArrayList<String>();
	List<String> tagList = new ArrayList<String>();
	List<String> minList = new ArrayList<String>();
	private Map<String, Object> maps;
	String date;
	String hour;
	String minit;
	private int requestCode;
	String noon;
	/**
	 * Marks which slots hold a picture; set by server images and by finished crops, read by
	 * saving, publishing and isFormEmpty.
	 */
	boolean[] imageSet = { false, false, false, false, false };
	TimePickerDialog dialog;
	Gson gson = new Gson();
	PopupWindow popupWindow;
	ImageView iv;
	CameraUtils cameraUtils;
	/**
	 * Per-slot JPEG streams: from the gallery crop, or built lazily in addPam for pictures loaded
	 * from the server, which start out null.
	 */
	ByteArrayInputStream[] inputStream = new ByteArrayInputStream[5];
	/**
	 * Upload file name per slot; for server pictures this is the URL text after the last slash.
	 */
	String[] fileNames = new String[5];
	GalaryAndCamera galary;
	NetUtils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_serve);
		initView();
		addEvent();
	}

	/**
	 * 控件
	 */
	private void initView() {
		pd = new ProgressDialog(this);
		dataList = new ArrayList<Map<String, Object>>();
		back = (ImageButton) findViewById(R.id.top_back1);
		save = (Button) findViewById(R.id.top_save);
		title = (TextView) findViewById(R.id.top_name1);
		name = (TextView) findViewById(R.id.serv_name1);
		city = (TextView) findViewById(R.id.serv_city);
		serv_place = (TextView) findViewById(R.id.serv_place);
		serv_xiang = (TextView) findViewById(R.id.serv_xiang);
		serv_rem = (TextView) findViewById(R.id.serv_rem);
		serv_price = (TextView) findViewById(R.id.serv_price);
		serv_class = (TextView) findViewById(R.id.serv_class);
		serv_time = (TextView) findViewById(R.id.serv_time);
		utils = new NetUtils(this, mHandler);
		for (int i = 0; i < images.length; i++) {
			images[i] = (ImageView) findViewById(resId[i]);
		}

		for (int i = 0; i < images1.length; i++) {
			images1[i] = (ImageView) findViewById(resId1[i]);
		}

	}

	/**
	 * 添加方法，事件等
	 */
	private void addEvent() {
		pd.setMessage("load...");
		// Without isAdd the screen edits an existing product, so its details are fetched first and
		// tag 1 routes that reply to the form-filling branch.
		isAdd = getIntent().getBooleanExtra("isAdd", false);
		if (!isAdd) {
			tag = 1;
			params = new RequestParams();
			int prodId = getIntent().getIntExtra("prodId", 0);
			params.addBodyParameter("prodId", String.valueOf(prodId));
			params.addBodyParameter("userId", SetUtils
					.getSP(this).getString("userId", ""));
			utils.setPost(Path.PATHSERVICEDETAIL,
					params);
		}
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		title.setText("编辑服务");
	}

	/**
	 * Leaves the field unchanged when the product map lacks the key; the value is cast to String.
	 */
	private void setTexts(TextView textView, String key) {
		if (product.containsKey(key)) {
			textView.setText((String) product.get(key));
		}
	}

	/**
	 * 1 while the detail request is pending, 0 for save and publish; the handler branches on it.
	 */
	private int tag;

	/**
	 * Collects every form field into new request params and posts them to the add or update path,
	 * depending on isAdd.
	 */
	private void addPam(String prodStatus) {
		params = new RequestParams();
		String item1 = serv_class.getText().toString().trim();
		// The pattern matches the text the picker writes: getdate joins the date with dots and
		// getHour gives a 24-hour value.
		long time = DateUtil.getLongFromStr(serv_time.getText().toString().trim(), "yyyy.MM.dd HH:mm");
		String[] sourceStrArray = item1.split(",");
		String[] typeIds = new String[sourceStrArray.length];
		// This test passes only when the category text is non-empty, so prodType is omitted when
		// no category is entered.
		if (!(item1 == null || "".endsWith(item1))) {
			// Each comma-separated category name becomes its 1-based position in
			// WriteServMesActivity.data; a name equal to data[2] becomes "3". An unmatched name
			// leaves a null entry, which is appended as the text null.
			for (int i = 0; i < sourceStrArray.length; i++) {
				for (int j = 0; j < WriteServMesActivity.data.length; j++) {
					if (sourceStrArray[i].equals(WriteServMesActivity.data[j])) {
						typeIds[i] = String.valueOf((j + 1));
					}
				}
			}

			// Joins the ids with commas, so ids 3 and 1 give "3,1".
			StringBuffer type = new StringBuffer();
			for (int i = 0; i < typeIds.length; i++) {
				if (i == typeIds.length - 1) {
					type.append(typeIds[i]);
				} else {
					type.append(typeIds[i] + ",");
				}
			}

			params.addBodyParameter("prodType", type.toString());
		}
		params.addBodyParameter("prodStatus", prodStatus);
		params.addBodyParameter("userId", SetUtils.getSP(this)
				.getString("userId", "l"));
		params.addBodyParameter("remark", serv_rem.getText().toString().trim());
		params.addBodyParameter("city", city.getText().toString().trim());
		params.addBodyParameter("price", serv_price.getText().toString().trim());
		params.addBodyParameter("prodDesc", serv_xiang.getText().toString()
				.trim());
		params.addBodyParameter("address", serv_place.getText().toString()
				.trim());
		// Milliseconds are divided by 1000, so the server receives seconds; the handler multiplies
		// by 1000L when reading prodTime back.
		params.addBodyParameter("prodTime", String.valueOf(time / 1000));
		params.addBodyParameter("prodName", name.getText().toString().trim());
		// Each slot i is sent as prodImage(i+1), from prodImage1 to prodImage5.
		for (int i = 0; i < resId.length; i++) {
			if (imageSet[i]) {
				Log.i("ddddd", "prodImage" + String.valueOf(i + 1));
				// A slot filled from the server has no stream yet. Its displayed bitmap is
				// re-encoded to JPEG and cached for later saves; this requires the view's drawable
				// to be a BitmapDrawable.
				if (inputStream[i] == null) {
					inputStream[i] = getBitmapByte(((BitmapDrawable) images[i]
							.getDrawable()).getBitmap());
					params.addBodyParameter("prodImage" + String.valueOf(i + 1),
							inputStream[i], inputStream[i].available(),
							fileNames[i]);

				} else {
					// Rewinds the cached stream to its start, so available() again reports the
					// full length after an earlier upload consumed it.
					inputStream[i].reset();
					params.addBodyParameter("prodImage" + String.valueOf(i + 1),
							inputStream[i], inputStream[i].available(),
							fileNames[i]);
				}
				params.addBodyParameter("prodImage" + String.valueOf(i + 1), "");

			} else {
				// An empty slot is still sent, as an empty string.
				params.addBodyParameter("prodImage" + String.valueOf(i + 1), "");
			}

		}
		String patha;
		// Updates add prodId from the launching intent, defaulting to -1; new services post
		// without it.
		if (!isAdd) {
			patha = Path.PATHUPDATESERVICE;
			params.addBodyParameter("prodId",
					String.valueOf(getIntent().getIntExtra("prodId", -1)));
		} else
			patha = Path.PATHADDSERVICE;
		utils.setPost(patha, params);
	}

	/**
	 * 获取图片流
	 * **/
	public ByteArrayInputStream getBitmapByte(Bitmap bitmap) {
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
	 * Created in a field initializer while the activity is built on the main thread, so replies
	 * are handled on the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every message dismisses the progress dialog, whatever its code.
			pd.dismiss();
			switch (msg.what) {
			case 1:
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				// tag 1 fills the form from the fetched product; any other tag means a save or
				// publish finished.
				if (tag == 1) {
					product = (Map<String, Object>) data.get("product");
					setTexts(name, "prodName");
					setTexts(city, "city");
					List<String> img = (List<String>) product.get("images");
					// Takes at most five URLs. For each one it marks the slot filled, keeps the
					// name after the last slash (".../a/b.jpg" gives "b.jpg") and lets Picasso
					// load the picture asynchronously.
					for (int i = 0; i < img.size() && i < images.length; i++) {
						imageSet[i] = true;
						fileNames[i] = img
								.get(i)
								.substring(
										img.get(i).lastIndexOf("/") + 1,
										img.get(i).length());
						Picasso.with(EditServiesActivity.this).load(img.get(i))
								.into(images[i]);
					}
					if (product.containsKey("prodTime")) {
						String prodTime = (String) product.get("prodTime");
						// prodTime holds seconds as text; multiplying by 1000L forces long
						// arithmetic, so the milliseconds value cannot overflow int.
						String time = DateUtil.getDate2(Integer
								.parseInt(prodTime) * 1000L);
						serv_time.setText(time);
					}
					// Joins the type names with commas, the same format addPam later splits.
					if (product.containsKey("prodTypes")) {
						List<String> prodTypeList = (List<String>) product
								.get("prodTypes");
						StringBuffer type = new StringBuffer();
						for (int i = 0; i < prodTypeList.size(); i++) {
							if (i == prodTypeList.size() - 1) {
								type.append(prodTypeList.get(i));
							} else {
								type.append(prodTypeList.get(i) + ",");
							}
						}
						serv_class.setText(type.toString());
					}
					setTexts(serv_place, "address");
					setTexts(serv_xiang, "prodDesc");
					setTexts(serv_price, "price");
					setTexts(serv_rem, "remark");
				} else {
					Intent intent = new Intent();
					// isSave is true only after top_save, giving result 5; publishing sets it
					// false and gives result 6.
					if (isSave) {
						setResult(5, intent);
					} else
						setResult(6, intent);
					finish();
				}
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both picker buttons only close the dialog; the select listeners have already written
		// serv_time.
		case R.id.button_cancel:
			dialog.dismiss();
			break;
		case R.id.button_timeOk:
			dialog.dismiss();
			break;
		case R.id.top_back1:
			// Leaving with any content asks for confirmation; an empty form closes at once.
			if (!isFormEmpty()) {
				showBuilder("填写内容未保存，确认离开");
			} else
				finish();
			break;
		case R.id.top_save:
			// Saving needs a picture in the cover slot and a name. The other fields may stay
			// empty, unlike publishing.
			if (imageSet[0]) {
				if (!TextUtils.isEmpty(name.getText().toString().trim())) {
					pd.show();
					tag = 0;
					isSave = true;
					addPam("1");
				} else {
					showBuilder("封面或服务名称未填写，无法保存");
				}

			} else {
				showBuilder("封面或服务名称未填写，无法保存");
			}

			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFormEmpty()) {
				showBuilder("填写内容未保存，确认离开");
			} else
				finish();
		}
		return true;
	}

	public void onEditServ(View v) {

		// A filled picture slot opens a full-screen preview. An empty one records its index in
		// imgs, which onActivityResult uses to place the result, then opens the gallery/camera
		// chooser.
		switch (v.getId()) {
		case R.id.img_edit1:
			if (imageSet[0]) {
				showPop(images[0]);
			} else {
				imgs = 0;
				showImg();
			}

			break;
		case R.id.img_edit2:
			if (imageSet[1]) {

				showPop(images[1]);
			} else {
				imgs = 1;
				showImg();
			}
			break;
		case R.id.img_edit3:
			if (imageSet[2]) {

				showPop(images[2]);
			} else {
				imgs = 2;
				showImg();
			}
			break;
		case R.id.img_edit4:
			if (imageSet[3]) {

				showPop(images[3]);
			} else {
				imgs = 3;
				showImg();
			}
			break;
		case R.id.img_edit5:
			if (imageSet[4]) {
				showPop(images[4]);

			} else {
				imgs = 4;
				showImg();
			}
			break;
		// Each text row stores a requestCode before calling toNext; onActivityResult uses the same
		// code to choose the field that receives the returned text.
		case R.id.tab_serv_name:
			requestCode = 5;
			toNext(name.getText().toString().trim());
			break;
		case R.id.tab_serv_city:
			Intent intent1 = new Intent(this, CityListActivity.class);
			requestCode = 4;
			startActivityForResult(intent1, requestCode);
			break;
		case R.id.tab_serv_time:
			onGO();
			break;
		case R.id.tab_serv_place:
			requestCode = 7;
			toNext(serv_place.getText().toString().trim());
			break;
		case R.id.tab_serv_xiang:
			requestCode = 8;
			toNext(serv_xiang.getText().toString().trim());
			break;
		case R.id.tab_serv_price:
			requestCode = 10;
			toNext(serv_price.getText().toString().trim());
			break;
		case R.id.tab_serv_class:
			requestCode = 11;
			toNext(serv_class.getText().toString().trim());
			break;
		case R.id.tab_serv_rem:
			requestCode = 9;
			toNext(serv_rem.getText().toString().trim());
			break;
		case R.id.serv_publish:
			// Publishing uses tag 0 so the reply takes the finishing branch of the handler.
			tag = 0;
			checkAndPublish();
			break;
		default:
			break;
		}

	}

	private boolean isSave;

	/**
	 * Checks the fields in order and shows a toast for the first missing one. Any filled picture
	 * slot passes the first check, whereas saving specifically needs slot 0.
	 */
	public void checkAndPublish() {
		int count = 0;
		for (int i = 0; i < imageSet.length; i++) {
			if (imageSet[i]) {
				count++;
			}
		}
		if (count == 0) {
			ToastUtils.showToast(this, "主题不能为空");
		} else if (TextUtils.isEmpty(name.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入服务名称");
		} else if (TextUtils.isEmpty(city.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入服务城市");
		} else if (TextUtils.isEmpty(serv_time.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入服务时间");
		} else if (TextUtils.isEmpty(serv_place.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入服务地点");
		} else if (TextUtils.isEmpty(serv_xiang.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入服务详情");
		} else if (TextUtils.isEmpty(serv_price.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入服务价格");
		} else if (TextUtils.isEmpty(serv_class.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入服务分类");
		} else if (TextUtils.isEmpty(serv_rem.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入注意事项");
		} else {
			isSave = false;
			addPam("2");
		}
	}

	/**
	 * Returns false as soon as any slot holds a picture. It returns true only when there are no
	 * pictures and all eight text fields are empty. Opening the time picker fills serv_time, so
	 * after that the form never counts as empty.
	 */
	public boolean isFormEmpty() {
		boolean empty = false;
		for (boolean b : imageSet) {
			if (b) {
				return empty;
			}
		}
		if (TextUtils.isEmpty(name.getText().toString().trim())
				&& TextUtils.isEmpty(city.getText().toString().trim())
				&& TextUtils.isEmpty(serv_time.getText().toString().trim())
				&& TextUtils.isEmpty(serv_place.getText().toString().trim())
				&& TextUtils.isEmpty(serv_xiang.getText().toString().trim())
				&& TextUtils.isEmpty(serv_price.getText().toString().trim())
				&& TextUtils.isEmpty(serv_class.getText().toString().trim())
				&& TextUtils.isEmpty(serv_rem.getText().toString().trim())) {
			empty = true;
		}
		return empty;
	}

	/**
	 * The positive button, labelled 取消, only closes the dialog; the negative one, labelled 确认,
	 * closes it and finishes the activity. This holds even for the save-validation message.
	 */
	public void showBuilder(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.show();
	}

	/**
	 * 出现时间拾取器
	 */
	public void onGO() {

		// The picker is built, wired and filled only on the first call; later calls reshow it with
		// its previous selections.
		if (dialog == null) {
			dialog = new TimePickerDialog(this, R.style.TimeDialog);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(params);
			dialog.show();
			dialog.button_cancel.setOnClickListener(this);
			dialog.button_timeOk.setOnClickListener(this);
			dialog.date_pv.setData(dateList);
			dialog.hour_pv.setData(hourList);
			dialog.min_pv.setData(minList);
			dialog.wu_pv.setData(tagList);
			setTimePickerLisiner();
			getDataForPicker();
			dialog.date_pv.setSelected(0);
		}
		dialog.show();
	}

	/**
	 * Fills minutes "00" to "59", hours "1" to "12", the two AM/PM labels and 365 day entries
	 * counted from today. It then selects the current time and writes it to serv_time.
	 */
	private void getDataForPicker() {
		for (int i = 0; i < 60; i++) {
			minList.add(i < 10 ? "0" + i : "" + i);
		}

		for (int i = 1; i < 13; i++) {
			hourList.add("" + i);
		}
		tagList.add("上午");
		tagList.add("下午");

		for (int i = 0; i < 365; i++) {
			dateList.add(TimeUtil.crateTimeFromNowDayByDay(i));
		}
		// "hh" gives a 12-hour value from "01" to "12"; the leading zero is dropped so it matches
		// hourList entries, e.g. "07" becomes "7".
		String hourText = new SimpleDateFormat("hh").format(new Date());
		int hourNum = Integer.parseInt(hourText);
		if (hourNum < 10) {
			hourText = String.valueOf(hourNum);
		}
		hour = hourText;
		dialog.hour_pv.setSelected(hourText);
		minit = new SimpleDateFormat("mm").format(new Date());
		dialog.min_pv.setSelected(minit);
		int wu = new GregorianCalendar().get(GregorianCalendar.AM_PM);
		if (wu == GregorianCalendar.AM)
			dialog.wu_pv.setSelected(0);
		else if (wu == GregorianCalendar.PM) {
			dialog.wu_pv.setSelected(1);
		}

		// The initial text uses "HH", the 24-hour clock, matching the format addPam parses.
		serv_time.setText(getdate() + " "
				+ new SimpleDateFormat("HH").format(new Date()) + ":"
				+ new SimpleDateFormat("mm").format(new Date()));

	}

	/**
	 * 获取时间拾取器日期
	 * 
	 * @return
	 */
	private String getdate() {
		// Replaces each "-" separator in the selected date entry with ".", so three dash-separated
		// parts come out joined by dots.
		String[] datesString = dateList.get(dialog.date_pv.getCurrentSelected())
				.split("-");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < datesString.length; i++) {
			if (i == datesString.length - 1) {
				sb.append(datesString[i]);
			} else {
				sb.append(datesString[i] + ".");
			}
		}
		return sb.toString();
	}

	/**
	 * 设置时间拾取器监听
	 */
	private void setTimePickerLisiner() {

		// Each picker listener rebuilds serv_time from the current positions of all four pickers,
		// not just from the text it receives.
		dialog.date_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				date = text;
				serv_time.setText(getdate() + " " + getHour() + ":"
						+ getMinit());
			}
		});
		dialog.hour_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// 使三联动不混乱
				if (text.equals("12")
						&& dialog.hour_pv.getmScrollStyle() == 1) {
					toggleAmPm();
				}
				if (text.equals("1")
						&& dialog.hour_pv.getmScrollStyle() == 2) {
					toggleAmPm();
				}
				hour = text;
				serv_time.setText(getdate() + " " + getHour() + ":"
						+ getMinit());
			}
		});
		dialog.min_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				minit = text;
				serv_time.setText(getdate() + " " + getHour() + ":"
						+ getMinit());
			}
		});
		dialog.wu_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				noon = text;
				serv_time.setText(getdate() + " " + getHour() + ":"
						+ getMinit());
			}

		});
	}

	protected String getMinit() {
		// Reads the minute by index from minList, so it is always two digits.
		return minList.get(dialog.min_pv.getCurrentSelected());
	}

	/**
	 * 获取小时
	 * 
	 * @return
	 */
	protected String getHour() {
		// The mod maps "12" to 0. The 上午 label keeps h and any other label adds 12, so 12 AM gives
		// 0, 12 PM gives 12 and 3 PM gives 15.
		int h = Integer.parseInt(hourList.get(dialog.hour_pv
				.getCurrentSelected())) % 12;
		return String.valueOf("上午".endsWith(dialog.wu_pv.getSelectedItem()) ? h : h + 12);
	}

	/**
	 * 切换上午/下午选择
	 */
	public void toggleAmPm() {
		// Switches between index 0 (上午) and index 1 (下午).
		int id = dialog.wu_pv.getCurrentSelected();
		if (id == 0) {
			dialog.wu_pv.setSelected(1);
		} else
			dialog.wu_pv.setSelected(0);
	}

	/**
	 * 内容填写
	 * 
	 * @param ts
	 */
	private void toNext(String ts) {

		// Opens WriteServMesActivity with the current text and the stored requestCode, so its
		// reply returns under that same code.
		Intent intent = IntentUtils.getIntent(this, new WriteServMesActivity());
		intent.putExtra("isAdd", isAdd);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("item", ts);
		startActivityForResult(intent, requestCode);
	}

	private int imgs = 0;

	private void showImg() {
		// The first call builds the camera helper, registering PHOTO_PICK and PHOTO_CARMERA as
		// request codes and itemsRes as the menu items; later calls only reshow its popup.
		if (cameraUtils == null) {
			cameraUtils = new CameraUtils();
			galary = new GalaryAndCamera(this, R.id.img_eddsdit1, PHOTO_PICK, PHOTO_CARMERA, 2,
					R.layout.activity_pop_dialog_menu, R.style.pop_animation,
					itemsRes);
			cameraUtils.setStartMode(galary);
			cameraUtils.setFileNames(new FileDateName());
			galary.setPopupWindow(cameraUtils.getPopupWindow());
		} else {
			cameraUtils.showPopupWindow();
		}
	}

	int[] itemsRes = { R.id.mServerLogin, R.id.mSmsLogin, R.id.mSmsquet };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored completely. Result 5 carries text from
		// WriteServMesActivity or CityListActivity; any other result is treated as part of the
		// gallery, camera or crop flow.
		if (resultCode != RESULT_CANCELED) {
			if (resultCode == 5) {
				String content = data.getExtras().getString("content");
				if (content != null) {
					switch (requestCode) {
					case 4:
						city.setText(content);
						break;
					case 5:
						name.setText(content);
						break;
					case 7:
						serv_place.setText(content);
						break;
					case 8:
						serv_xiang.setText(content);
						break;
					case 9:
						serv_rem.setText(content);
						break;
					case 10:
						serv_price.setText(content);
						break;
					case 11:
						serv_class.setText(content);
						break;
					}
				}
			} else {
				// Passes every step of the photo flow to the helper for slot imgs. Only the crop
				// step (PHOTO_CUT) marks the slot filled, hides its overlay and keeps the stream
				// and file name for upload.
				galary.onResult(requestCode, 300, PHOTO_CUT, data, images[imgs]);
				if (requestCode == PHOTO_CUT) {
					images1[imgs].setVisibility(View.GONE);
					imageSet[imgs] = true;
					inputStream[imgs] = galary.getInputStream();
					fileNames[imgs] = cameraUtils.getFileNames();
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * One full-screen popup is created on first use and reused afterwards, with its picture
	 * replaced by the tapped slot's drawable. Tapping anywhere on it dismisses it.
	 */
	public void showPop(ImageView image) {

		if (popupWindow == null) {
			View contentView = getLayoutInflater().inflate(
					R.layout.item_image2, null);
			iv = (ImageView) contentView.findViewById(R.id.my_image_pop);
			iv.setImageDrawable(image.getDrawable());

			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation((View) findViewById(R.id.img_eddsdit1),
					Gravity.CENTER, 0, 0);
		} else {
			iv.setImageDrawable(image.getDrawable());
			popupWindow.showAtLocation((View) findViewById(R.id.img_eddsdit1),
					Gravity.CENTER, 0, 0);
		}
	}

}
