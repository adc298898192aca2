/*
 * Lets the user enter a payment password twice. When both entries are non-empty and equal, it
 * hands both to PayActivity's successor, PayNameActivity, as the password and conPassword extras,
 * then closes itself. initView must run before findId, which attaches listeners to the views
 * initView found.
 */
package com.garmetro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.garmetro.R;
import com.garmetro.utils.StringUtils;
import com.garmetro.utils.ToastUtils;

public class PayActivity extends Activity {
    ImageView back;
   Button btnbao;
    Context context;
   GridPasswordView password1;
    GridPasswordView password2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
        initData();
        findId();
    }

    private void initView() {
        context=getApplicationContext();
        password1 = (GridPasswordView) findViewById(R.id.gpv_normal1);
        password2 = (GridPasswordView) findViewById(R.id.gpv_length1);
        back=(ImageView) findViewById(R.id.payimg_back);
        btnbao=(Button) findViewById(R.id.btn_pay_baocun);
    }

    private void initData() {


    }

    private void findId() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayActivity.this.finish();
            }
        });
        btnbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, so only the first problem is reported: an empty first
                // entry, then an empty second entry, then a mismatch.
                if(StringUtils.isEmpty(password1.getPassWord())){
                    ToastUtils.showToast(context, "密码不能为空");
                }
                else if(StringUtils.isEmpty(password2.getPassWord())){
                    ToastUtils.showToast(context, "请再次输入密码");
                }
                else{
                    // Entries 123456 and 123456 pass; 123456 and 123465 show the mismatch toast
                    // and leave both views as they are.
                    if(password1.getPassWord().equals(password2.getPassWord())){
                        ToastUtils.showToast(context, "保存成功");
                        Intent intent=new Intent(PayActivity.this,PayNameActivity.class);
                        intent.putExtra("password",password1.getPassWord());
                        intent.putExtra("conPassword",password2.getPassWord());
                        startActivity(intent);
                        // Finishing here means backing out of PayNameActivity does not return to
                        // this screen.
                        finish();
                    }
                    else {
                        ToastUtils.showToast(context, "两次输入密码不一致，请重新输入");
                    }
                }
            }
        });
    }

}
