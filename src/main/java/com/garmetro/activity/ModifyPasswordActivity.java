/*
 * Lets a signed-in user change their password. The activity binds a back button and a submit
 * button; the submit handler checks both fields locally before posting them to the server. The
 * user id comes from shared preferences. The server's JSON reply decides whether the screen closes
 * or stays open with the server's message shown.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public class ModifyPasswordActivity extends Activity {

    /**
     * Application context, set in initView before findId runs, since the toasts and the network
     * check in both click handlers read it.
     */
    Context context;


    ImageView back;

    Button btnmodify;

    EditText etold, etnew;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        // initView must run before findId, because findId attaches listeners to the views that
        // initView looks up; in the other order those calls would hit null fields.
        initView();
        findId();

    }

    private void initView() {
        /*---------获取上下文------------*/
        context = getApplicationContext();

        back = (ImageView) findViewById(R.id.modimg_back);
        btnmodify = (Button) findViewById(R.id.btn_modify_tijiao);

        etold = (EditText) findViewById(R.id.modify_jiu_password);
        etnew = (EditText) findViewById(R.id.modify_new_password);


    }

    /*---------设置控件的点击事件------------*/
    private void findId() {

        // 返回键的点击事件
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //提交的点击事件
        btnmodify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in order: old password, new password, then new length. The first
                // failure shows its toast and returns before any network call.
                if (StringUtils.isEmpty(etold.getText().toString().trim())) {
                    ToastUtils.showToast(context, "您还没有填写旧密码");
                    return;
                }
                if (StringUtils.isEmpty(etnew.getText().toString().trim())) {
                    ToastUtils.showToast(context, "您还没有填写新密码");
                    return;
                }

                // Length is measured after trim, so "  abc123  " counts as 6 and passes, while
                // "12345" (5) or a 17-character value is rejected; both bounds are inclusive.
                if (etnew.getText().toString().trim().length() < 6 || etnew.getText().toString().trim().length() > 16) {
                    ToastUtils.showToast(context, "新密码必须在6-16位之间");
                    return;
                }

                if (NetUtils.isConnectNet(context)) {
                    RequestParams request = new RequestParams();
                    // If no userId has been stored, an empty string is sent instead of failing
                    // locally.
                    request.addBodyParameter("userId", SetUtils.getSP(context).getString("userId", ""));
                    request.addBodyParameter("oldPasswd", etold.getText().toString().trim());
                    request.addBodyParameter("newPasswd", etnew.getText().toString().trim());

                    HttpUtils http = new HttpUtils();
                    // Timeout of 200000, which xUtils reads as milliseconds, i.e. 200 seconds.
                    http.configTimeout(200000);

                    http.send(HttpRequest.HttpMethod.POST,
                            Path.PATHMODIFYPASSWORD, request,
                            new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            ToastUtils.showToast(context, "修改失败");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Log.i("ddddddddd", result + "ssssssss");
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(result);
                                // Expected reply shape is an outer object whose "result" object
                                // carries "msg" and, on success, "data"; any missing key throws
                                // JSONException.
                                obj = obj.getJSONObject("result");

                                // Success is recognised only by msg being exactly the Chinese word
                                // for success; any other msg is shown to the user as-is and the
                                // screen stays open.
                                if (obj.getString("msg").equals("成功")) {
                                    // The value is discarded; this line only requires that a
                                    // "data" object exists, and if it doesn't, the JSONException
                                    // skips both the toast and finish.
                                    obj.getJSONObject("data");
                                    Log.i("sddddddd", obj.getString("msg") + "1111111111111");
                                    ToastUtils.showToast(context, obj.getString("msg"));
                                    finish();
                                } else {
                                    ToastUtils.showToast(context, obj.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Parse failures are only logged; the user sees no message in that
                                // case.
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    // With no connection nothing is sent, and the user is asked to connect to a
                    // network.
                    ToastUtils.showToast(context, "请链接网络");
                }
            }
        });
    }
}
