/*
 * Handles steps 2 and 3 of the qualification flow in one activity class, choosing the mode by
 * whether the launching intent carries an "oncedsd" extra. In step 2 the user writes a personal
 * introduction, and the activity relaunches itself with that text, the ID photo bytes and the
 * step-1 bundle. In step 3 the user writes their experience and adds proof photos to a grid;
 * submit posts the ID photo, both texts and every proof photo as one multipart POST. inputStream
 * and fileNames are kept index for index by the handler and onActivityResult.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.adapter.PublishAdapter;
import com.garmetro.model.PublishImg;
import com.garmetro.model.SerializableMap;
import com.garmetro.run.utils.FileName.FileDateName;
import com.garmetro.run.utils.cameras.CameraUtils;
import com.garmetro.run.utils.cameras.GalaryAndCamera;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIdent2Activity extends Activity implements View.OnClickListener {

    //request Value
    private static final int PHOTO_CARMERA = 1;
    private static final int PHOTO_PICK = 2;
    private static final int PHOTO_CUT = 3;

    //xml
    Button ident2_next;
    PopupWindow popupWindow;
    ImageButton back;
    TextView dil, et_dtt, title;
    EditText et_dt;
    GridView gv;

    //List
    List<PublishImg> dataList = new ArrayList<PublishImg>();
    /**
     * One JPEG stream per proof photo, index-matched with fileNames; on submit each entry becomes
     * an expeImageN field.
     */
    List<ByteArrayInputStream> inputStream = new ArrayList<ByteArrayInputStream>();

    //intent
    Bundle bundle;
    /**
     * Ids of the pop-up menu items, passed to GalaryAndCamera with the menu layout.
     */
    int[] itemsRes = new int[]{R.id.mServerLogin, R.id.mSmsLogin, R.id.mSmsquet};

    //CameraUtils
    CameraUtils cameraUtils;
    GalaryAndCamera galary;
    Context context;

    PublishAdapter adapter;

    /**
     * ID-card photo from step 1, re-encoded as JPEG in step 3; it is rewound before each submit so
     * the whole array is sent again.
     */
    ByteArrayInputStream photoStream;

    int once;

    /**
     * @Fields fileName ：上传图片的名字 ,即拍摄的这张图片的名字
     */
    String fileName;
    /**
     * @Fields photoBytes ：上一个界面拍摄的图片
     */
    byte[] photoBytes;


    /**
     * mHandler is passed to PublishAdapter in getIns. It acts on what codes 1, 2 and 5: 1 opens
     * the photo chooser, 2 shows a bitmap full screen, and 5 removes a photo by index. Other codes
     * are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //照相
                case 1:
                    // First request builds the helpers and links them; later requests reopen the
                    // existing pop-up.
                    if (cameraUtils == null) {
                        cameraUtils = new CameraUtils();
                        galary = new GalaryAndCamera(MyIdent2Activity.this, R.id.dia_dt, PHOTO_PICK, PHOTO_CARMERA, 2, R.layout.activity_pop_dialog_menu, R.style.pop_animation, itemsRes);
                        cameraUtils.setStartMode(galary);
                        cameraUtils.setFileNames(new FileDateName());
                        galary.setPopupWindow(cameraUtils.getPopupWindow());
                    } else {
                        cameraUtils.showPopupWindow();
                    }
                    break;

                //显示照片
                case 2:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    goTop(bitmap);
                    break;


                //移除照片
                case 5:
                    // msg.obj must be a boxed Integer index, and that same index is dropped from
                    // both fileNames and inputStream so the two lists stay aligned.
                    int position = (int) msg.obj;
                    fileNames.remove(position);
                    inputStream.remove(position);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ident2);
        initView();
        addEvent();
    }

    private void initView() {
        context = getApplicationContext();
        back = (ImageButton) findViewById(R.id.top_back);
        ident2_next = (Button) findViewById(R.id.ident2_next);
        et_dt = (EditText) findViewById(R.id.et_dt);
        title = (TextView) findViewById(R.id.top_name);
        et_dtt = (TextView) findViewById(R.id.et_dtt);
        gv = (GridView) findViewById(R.id.gv_dt);
    }

    private void addEvent() {
        getIns();
        back.setOnClickListener(this);
        ident2_next.setOnClickListener(this);
    }

    private void getIns() {
        // Without "oncedsd" this is step 2, launched from MyIdent1Activity; with it this is step
        // 3, launched by this class's own next button.
        if (!getIntent().hasExtra("oncedsd")) {

            photoBytes = getIntent().getByteArrayExtra("img");
            // The whole incoming bundle, including the step-1 "map" and image bytes, is kept so it
            // can be forwarded unchanged to step 3.
            bundle = getIntent().getExtras();
            title.setText("大师资格认证(2/3)");
            ident2_next.setText("下一步");
            et_dt.setHint("花点时间，至少来个50字包装一下自己吧");
            et_dtt.setText("请认真填写您的个人介绍，介绍将会出现在您的个人名片中");
            // Step 2 collects no proof photos, so the grid stays hidden, and adapter, fileName and
            // photoStream stay null.
            gv.setVisibility(View.GONE);
        } else {
            photoBytes = getIntent().getByteArrayExtra("img");
            SerializableMap map = (SerializableMap) getIntent().getExtras().get("map");
            fileName = map.getName();
            gv.setVisibility(View.VISIBLE);

            title.setText("大师资格认证(3/3)");
            et_dt.setHint("花点时间，包装一下自己吧");
            et_dtt.setText("请认真填写您的摄影经历，获奖情况，所拥有的器材等信息，方便我们为您认证相应的等级（最后提供相应的证明照片，如获奖证书）");
            ident2_next.setText("提交审核");

            // This icon bitmap becomes the grid's add-picture entry and the first dataList item.
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon1)).getBitmap();
            PublishImg img = new PublishImg(bitmap);
            dataList.add(img);
            adapter = new PublishAdapter(dataList, this, mHandler);

            gv.setAdapter(adapter);

            // Decodes the step-1 bytes and re-compresses them into a JPEG stream once, ready for
            // upload.
            photoStream = getBitmapByte(Bytes2Bitmap(photoBytes));
        }

    }


    /**
     * Description 二进制byte[]转化为bitmap
     *
     * @param b
     * @return Bitmap
     */
    public Bitmap Bytes2Bitmap(byte[] b) {
        // Empty input gives null, and a null array would throw at b.length. decodeByteArray itself
        // returns null for bytes it cannot decode.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * Description Bitmap转化为二进制ByteArrayInputStream
     *
     * @param bitmap
     * @return
     */
    public ByteArrayInputStream getBitmapByte(Bitmap bitmap) {
        //输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Quality 100 keeps maximum JPEG quality; the whole compressed image is held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            // Flushing and closing a ByteArrayOutputStream do not discard its bytes, so
            // toByteArray still returns the full image afterwards.
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 输入流   
        ByteArrayInputStream bais = new ByteArrayInputStream(out.toByteArray());
        return bais;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //返回键
            case R.id.top_back:
                finish();
                break;

            //下一步
            case R.id.ident2_next:
                //跳入二级认证
                if (ident2_next.getText().toString().trim().equals("下一步")) {
                    Intent intent2 = new Intent(MyIdent2Activity.this,
                            MyIdent2Activity.class);
                    // Any "oncedsd" value switches the new instance into step 3; the value 3
                    // itself is never read.
                    intent2.putExtra("oncedsd", 3);
                    intent2.putExtra("per", et_dt.getText().toString().trim());
                    intent2.putExtra("img", photoBytes);
                    // Step-1 extras, including "map" and "img", are added too, so step 3 can read
                    // the upload file name.
                    intent2.putExtras(bundle);

                    startActivity(intent2);

                } else {
                    if (NetUtils.isConnectNet(context)) {
                        RequestParams request = new RequestParams();
                        Log.i("djsdjklsdjls", et_dt.getText().toString() + "-------");
                        request.addBodyParameter("userId", SetUtils.getSP(context).getString("userId", ""));// 用户id
                        // Rewinds to the start (the default mark is 0) so a repeated submit sends
                        // the full photo; available() then equals its total byte count.
                        photoStream.reset();
                        request.addBodyParameter("cardImage", photoStream,
                                photoStream.available(), fileName);
                        // The introduction comes from the "per" extra written in step 2, not from
                        // the current text field.
                        request.addBodyParameter("introduction",
                                getIntent().getStringExtra("per")); // 个人介绍
                        // Experience must be non-empty; otherwise break leaves the switch and
                        // nothing is sent. Only the sent value is trimmed, so the check runs on
                        // the untrimmed text.
                        if (!(et_dt.getText().toString() == null || "".equals(et_dt
                                .getText().toString()))) {
                            request.addBodyParameter("experience", et_dt.getText()
                                    .toString().trim()); // 摄影经历
                        } else {
                            ToastUtils.showToast(context, "说点什么吧");
                            break;
                        }
                        // At least one proof photo is required; with none, break aborts the
                        // submission.
                        if (inputStream.size() > 0) {
                            for (int i = 0; i < inputStream.size(); i++) {
                                // Each stream is rewound like photoStream. Fields are numbered
                                // from 1, so three photos become expeImage1 to expeImage3, each
                                // named from fileNames at the same index.
                                inputStream.get(i).reset();
                                request.addBodyParameter(
                                        "expeImage" + String.valueOf(i + 1),
                                        inputStream.get(i),
                                        inputStream.get(i).available(),
                                        fileNames.get(i));
                            }
                        } else {
                            ToastUtils.showToast(MyIdent2Activity.this, "请选择图片");
                            break;
                        }
                        HttpUtils http = new HttpUtils();
                        // 200000 is read by xUtils as milliseconds, i.e. 200 seconds.
                        http.configTimeout(200000);
                        http.send(HttpRequest.HttpMethod.POST,
                                Path.PATHSHENHE,
                                request, new RequestCallBack<String>() {
                                    // On failure nothing is shown and the screen stays as it is.
                                    @Override
                                    public void onFailure(HttpException arg0,
                                                          String arg1) {
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        String result = responseInfo.result;
                                        Log.i("ddddddddd", result + "ssssssss");
                                        JSONObject obj = null;
                                        try {
                                            obj = new JSONObject(result);
                                            obj = obj
                                                    .getJSONObject("result");
                                            // Success requires "result" to hold a msg equal to the
                                            // Chinese word for success. A missing "data" object
                                            // then throws JSONException, so the popup is skipped.
                                            if (obj.getString("msg").equals(
                                                    "成功")) {
                                                obj = obj
                                                        .getJSONObject("data");
                                                showSubmittedPopup();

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
                        ToastUtils.showToast(context, "请链接网络");
                    }
                }
            default:
                break;
        }
    }

    // 提交成功后的提示框
    private void showSubmittedPopup() {
        // Built and shown only while popupWindow is null; once it exists, later successes leave it
        // as it is.
        if (popupWindow == null) {
            View contentView = getLayoutInflater().inflate(
                    R.layout.dialog, null);
            dil = (TextView) contentView.findViewById(R.id.dil);

            dil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2 = new Intent(MyIdent2Activity.this,
                            MeActivity.class);
                    startActivity(intent2);
                    finish();
                }
            });

            popupWindow = new PopupWindow(contentView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Neither focusable nor closable by touching outside, so the way on is the text view,
            // which opens MeActivity and finishes this screen.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);

            // 设置背景透明
            WindowManager.LayoutParams wl = MyIdent2Activity.this.getWindow()
                    .getAttributes();
            // Sets this activity's window alpha to 0.3 to dim it behind the popup.
            wl.alpha = 0.3f;
            MyIdent2Activity.this.getWindow().setAttributes(wl);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // Anchored to the dia_dt view, which must exist in activity_my_ident2.
            popupWindow.showAtLocation((View) findViewById(R.id.dia_dt),
                    Gravity.CENTER, 0, 0);
        }
    }

    /*---------传递照片给大图------------*/
    public void goTop(Bitmap bp) {
        // A new full-screen popup is created for every preview, and tapping the image dismisses
        // it.
        View contentView = getLayoutInflater().inflate(R.layout.pop_image, null);
        ImageView pop_image = (ImageView) contentView
                .findViewById(R.id.pop_image);
        pop_image.setImageBitmap(bp);
        final PopupWindow popTop = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Focusable, so it receives key events while shown.
        popTop.setFocusable(true);
        popTop.setBackgroundDrawable(new BitmapDrawable());
        popTop
                .showAtLocation((View) findViewById(R.id.dia_dt),
                        Gravity.CENTER, 0, 0);

        pop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTop.dismiss();
            }
        });
    }

    /**
     * Upload names for the proof photos, index-matched with inputStream.
     */
    List<String> fileNames = new ArrayList<String>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // galary is null until the chooser has been requested once, so earlier results are
        // ignored, as are cancelled ones. The view argument is null because the grid, not a single
        // ImageView, shows the photos.
        if (resultCode != RESULT_CANCELED && galary != null) {
            galary.onResult(requestCode, 300, PHOTO_CUT, data, null);

            /**
             * 当requestCode为3的时候，返回数据
             */
            if (requestCode == PHOTO_CUT && galary.getInputStream() != null) {
                inputStream.add(galary.getInputStream());
                fileNames.add(cameraUtils.getFileNames());
                count++;
                PublishImg img = new PublishImg(cameraUtils.getmBitmap());
                // The stream and its name are always kept, but the grid gains a tile only while
                // there are at most 8 photos. For example, the first photo is inserted at index 0
                // of [icon], giving [photo, icon]. A ninth stream is uploaded but not shown.
                if (inputStream.size() <= 8) {
                    dataList.add(dataList.size() - 1, img);
                    adapter.notifyDataSetChanged();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private int count = 0;

    @Override
    protected void onDestroy() {
        // A popup still showing is dismissed before the activity is destroyed, so its window is
        // not left attached to a destroyed activity.
        if (popupWindow != null)
            popupWindow.dismiss();
        super.onDestroy();
    }

}
