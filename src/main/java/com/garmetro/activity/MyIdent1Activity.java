/*
 * First step of a three-step qualification flow, in which the user supplies a photo of themselves
 * holding their ID card and the next button forwards it to MyIdent2Activity. Picking and cropping
 * are delegated to CameraUtils and GalaryAndCamera, which are built on the first image tap.
 * Results come back through onActivityResult and are drawn into the sample image view. The
 * generated file name and the bitmap bytes travel to the next screen as intent extras.
 */
package com.garmetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garmetro.R;
import com.garmetro.model.SerializableMap;
import com.garmetro.run.utils.FileName.FileDateName;
import com.garmetro.run.utils.cameras.CameraUtils;
import com.garmetro.run.utils.cameras.GalaryAndCamera;
import com.garmetro.utils.ImgUtils;
import com.garmetro.utils.ToastUtils;

/**
 * （首页个人---我的资格认证--）拍摄资格认证
 */
public class MyIdent1Activity extends Activity implements View.OnClickListener {


    //request Value
    private static final int PHOTO_CARMERA = 1;
    /**
     * Request codes: 1 for camera and 2 for gallery pick, both given to GalaryAndCamera; 3 for
     * crop, given to its onResult.
     */
    private static final int PHOTO_PICK = 2;
    private static final int PHOTO_CUT = 3;

    //xml
    ImageButton back;
    Button ident1_next;
    ImageView ident1_img2;
    TextView title, ident1_contens;
    private PopupWindow popupWindow;
    CameraUtils cameraUtils;
    GalaryAndCamera galary;

    /**
     * Ids of the three items in the pop-up menu layout, handed to GalaryAndCamera together with
     * that layout and animation style.
     */
    int[] itemsRes = new int[]{R.id.mServerLogin, R.id.mSmsLogin, R.id.mSmsquet};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ident1);
        initView();
        addEvent();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.top_back);
        ident1_next = (Button) findViewById(R.id.ident1_next);
        ident1_img2 = (ImageView) findViewById(R.id.ident1_img2);
        title = (TextView) findViewById(R.id.top_name);
        ident1_contens = (TextView) findViewById(R.id.ident1_contens);
    }

    private void addEvent() {
        title.setText("大师资格认证(1/3)");
        String str = "请上传如示例图中本人正面手持身份证照片，该照片仅供平台对您认证审核，不会向外透露。";
        ident1_contens.setText(str);
        back.setOnClickListener(this);
        ident1_img2.setOnClickListener(this);
        ident1_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //返回键
            case R.id.top_back:
                finish();
                break;

            //身份证照片点击
            case R.id.ident1_img2:
                // The first tap builds the helpers and wires CameraUtils to GalaryAndCamera and a
                // date-based file namer; later taps reopen the existing pop-up through
                // showPopupWindow.
                if (cameraUtils == null) {
                    cameraUtils = new CameraUtils();
                    galary = new GalaryAndCamera(MyIdent1Activity.this, R.id.ident, MyIdent1Activity.PHOTO_PICK, MyIdent1Activity.PHOTO_CARMERA, 2, R.layout.activity_pop_dialog_menu, R.style.pop_animation, itemsRes);
                    cameraUtils.setStartMode(this.galary);
                    cameraUtils.setFileNames(new FileDateName());
                    galary.setPopupWindow(cameraUtils.getPopupWindow());
                } else {
                    cameraUtils.showPopupWindow();
                }
                break;


            //下一步
            case R.id.ident1_next:

                // A picture counts as chosen only when GalaryAndCamera holds an input stream.
                // cameraUtils is tested first because galary is created together with it, so a
                // null cameraUtils also means galary is null.
                if (cameraUtils != null && galary.getInputStream() != null) {

                    Intent intent = new Intent(this, MyIdent2Activity.class);
                    // No "oncedsd" extra is set, which makes MyIdent2Activity open in its step-2
                    // mode.
                    intent.putExtra("once", 2);
                    Bundle bundle = new Bundle();
                    SerializableMap map = new SerializableMap();
                    // The generated file name is wrapped in SerializableMap so it can travel in
                    // the bundle; the step-3 screen reads it back as the upload name.
                    map.setName(cameraUtils.getFileNames());
                    bundle.putSerializable("map", map);
                    intent.putExtras(bundle);


                    // The bitmap is sent as a byte array, and MyIdent2Activity decodes it again
                    // before uploading.
                    intent.putExtra("img", ImgUtils.bitToByte(cameraUtils.getmBitmap()));
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(MyIdent1Activity.this, "请上传照片");
                }
            default:
                break;
        }

    }

    // 要在Activity重写这个
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        // Cancelled results are ignored. Otherwise the result goes to GalaryAndCamera with 300,
        // the crop request code and ident1_img2 as the view to show the picture in.
        if (resultCode != RESULT_CANCELED) {
            galary.onResult(requestCode, 300, MyIdent1Activity.PHOTO_CUT, data, ident1_img2);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
