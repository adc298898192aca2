/*
 * Collects the real name and account number for payouts and submits them together with the
 * password pair received from PayActivity. The two fields are prefilled from the shared
 * preferences keys name and alipayNum. After both pass a non-empty check, a POST goes to
 * Path.PATHZHIFUBAO with userId, password, conPassword, name and alipayNum. When the reply's msg
 * is 成功 (success), the entered values are written back under the same keys and the screen closes;
 * otherwise the server's msg is shown.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.StringUtils;
import com.garmetro.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNameActivity extends Activity {
    ImageButton imgback;
    Button btncom;
    EditText etpayname;
    EditText etpayphone;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payname);
        initView();
        findId();
    }

    private void initView() {
        context=getApplicationContext();
        imgback=(ImageButton) findViewById(R.id.paynameimg_back);
        btncom=(Button) findViewById(R.id.btn_com);
        etpayname=(EditText) findViewById(R.id.et_payname);
        etpayphone=(EditText)findViewById(R.id.et_payphone);
        // The prefill means a later visit starts from the values saved by the last successful
        // submit.
        etpayname.setText(SetUtils.getSP(context).getString("name", ""));
        etpayphone.setText(SetUtils.getSP(context).getString("alipayNum", ""));
    }

    private void findId() {
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayNameActivity.this.finish();
            }
        });
        btncom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are judged after trimming, and the trimmed text is also what gets
                // sent and stored.
                if(StringUtils.isEmpty(etpayname.getText().toString().trim())){
                    ToastUtils.showToast(PayNameActivity.this.context, "真实姓名还没有填写");
                }else if (StringUtils.isEmpty(etpayphone.getText().toString().trim())) {
                    ToastUtils.showToast(context, "账号还没有填写");
                }else{
                    // The connection check happens only after validation passes, so an offline
                    // user still sees the missing-field toasts first.
                    if (NetUtils.isConnectNet(context)) {
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("userId", SetUtils.getSP(context).getString("userId", ""));
                        // PayActivity sets these extras only when its two entries matched.
                        params.addBodyParameter("password", getIntent().getStringExtra("password"));
                        params.addBodyParameter("conPassword", getIntent().getStringExtra("conPassword"));
                        params.addBodyParameter("name", etpayname.getText().toString().trim());
                        params.addBodyParameter("alipayNum", etpayphone.getText().toString().trim());
                        HttpUtils utils = new HttpUtils();
                        utils.configTimeout(200000);
                        utils.send(HttpRequest.HttpMethod.POST, Path.PATHZHIFUBAO, params, new RequestCallBack<String>() {
                            //请求失败回调信息
                            @Override
                            public void onFailure(HttpException e, String s) {
                            }

                            //请求返回数据
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String str = responseInfo.result;
                                Log.i("jjjjjjjjjjjjjjj",str+"jjjjjjjjjjjjjjj");
                                try {
                                    JSONObject root = new JSONObject(str);
                                    JSONObject resultObj = root.getJSONObject("result");
                                    String msg = resultObj.getString("msg");
                                    if (msg.equals("成功")) {
                                        // The value is not used, but a reply without a data object
                                        // throws JSONException here, so nothing is saved and the
                                        // screen stays open.
                                        resultObj.getJSONObject("data");
                                        ToastUtils.showToast(PayNameActivity.this.context, resultObj.getString("msg"));
                                        SharedPreferences.Editor editor = SetUtils.getSPEditor(context);
                                        // The fields are read again at reply time, so any edit
                                        // made while the request was pending is what gets saved.
                                        editor.putString("name",etpayname.getText().toString().trim());
                                        editor.putString("alipayNum",etpayphone.getText().toString().trim());
                                        // commit writes synchronously, so the values are stored
                                        // before the activity finishes.
                                        editor.commit();
                                        PayNameActivity.this.finish();
                                    } else {
                                        // A msg other than success is shown, and the form stays
                                        // open for another try.
                                        ToastUtils.showToast(PayNameActivity.this.context, resultObj.getString("msg"));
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

            }
        });
    }
}
