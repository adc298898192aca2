/*
 * Lets the user withdraw their account balance. On creation it binds the views, posts the stored
 * userId to fetch the current balance and payout account, then wires the click handlers. The
 * withdraw button opens a dimmed password popup. When six digits are typed, the popup closes, the
 * digits go into the password field, and getData posts the withdrawal. A server msg of "成功" then
 * opens a second popup that leads to SettingsActivity. Both popups are built on first use and
 * reused after that.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garmetro.R;
import com.garmetro.utils.NetUtils;
import com.garmetro.utils.SetUtils;
import com.garmetro.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:app提现
 */

public class WithdrawActivity extends Activity {
    /**
     * Balance string cut to at most two decimals; it is set only in initData's success callback
     * and shown in tvpay.
     */
    String balance1;
    Context context;
    EditText etbalance, etalipay;
    Button btnwith;
    ImageView back;
    /**
     * Written by the password popup's listener immediately before getData runs, and sent as the
     * "password" body parameter.
     */
    String password;
    GridPasswordView passw;
    /**
     * Both stay null until their dialog method first runs; after that the same instances are shown
     * again.
     */
    PopupWindow popupWindow, popupWindow1;
    TextView tvpay, dil, dil1;
    ImageView back1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData's callback writes etalipay and tvpay, and findId attaches
        // listeners to back and btnwith, so initView must fill those fields first.
        setContentView(R.layout.activity_withdraw);
        initView();
        initData();
        findId();
    }

    private void initView() {
        // The application context is used for toasts and SetUtils preferences, so it does not tie
        // them to this activity's lifetime.
        context = getApplicationContext();
        etbalance = (EditText) this.findViewById(R.id.et_balance);
        etalipay = (EditText) this.findViewById(R.id.et_alipaynum);
        tvpay = (TextView) this.findViewById(R.id.tv_tx11);
        back = (ImageView) this.findViewById(R.id.withimg_back);
        btnwith = (Button) this.findViewById(R.id.btn_withdraw);
    }

    /**
     * 显示提现余额
     */
    private void initData() {
        if (NetUtils.isConnectNet(context)) {
            RequestParams request = new RequestParams();
            // If no userId has been stored, an empty string is sent.
            request.addBodyParameter("userId", SetUtils.getSP(context).getString("userId", ""));
            HttpUtils http = new HttpUtils();
            // The timeout is in milliseconds, so 200000 is 200 seconds.
            http.configTimeout(200000);
            http.send(HttpRequest.HttpMethod.POST, Path.PATHCLICKMONEY, request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Log.i("ssssssssssssssss", result + "2222222222222");

                    try {
                        // Expects {"result":{"msg":..,"data":{"user":{..}}}}. Any missing key
                        // throws JSONException, which is caught below and leaves the fields as
                        // they were.
                        JSONObject object1 = new JSONObject(result).getJSONObject("result");
                        if (object1.getString("msg").equals("成功")) {
                            JSONObject object2 = object1.getJSONObject("data");
                            JSONObject object3 = object2.getJSONObject("user");
                            etalipay.setText(object3.getString("alipayNum"));
                            String balance = object3.getString("balance");
                            // 保留两位小数
                            int end = balance.indexOf(".") + 1 + 2;
                            // The value is truncated, not rounded. "123.4567" has its dot at 3, so
                            // end is 6 and the result is "123.45". "12.5" gives end 5, capped at
                            // length 4, so it stays "12.5". "100" has no dot and is kept whole.
                            balance1 = balance.indexOf(".") < 0 ? balance : balance.substring(0, Math.min(end, balance.length()));
                            tvpay.setText(balance1 + "元");
                            // The server message is toasted on success as well as on failure.
                            ToastUtils.showToast(context, object1.getString("msg"));
                        } else {
                            ToastUtils.showToast(context, object1.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        } else {
            ToastUtils.showToast(context, "请链接网络");
        }
    }

    /**
     * 点击事件集合
     */
    private void findId() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnwith.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only an empty amount is rejected here. Any other text, numeric or not, goes on
                // to the password popup and is left to the server.
                if (etbalance.getText().toString() != null && !etbalance.getText().toString().equals("")) {
                    DaiLog();
                } else {
                    ToastUtils.showToast(context, "请输入提现金额");
                }

            }
        });
    }

    /**
     * 提交提现申请
     */
    private void getData() {
        if (NetUtils.isConnectNet(context)) {
            RequestParams request = new RequestParams();
            request.addBodyParameter("userId", SetUtils.getSP(context).getString("userId", ""));
            // The account and amount are sent as trimmed text, exactly as typed.
            request.addBodyParameter("alipayNum", etalipay.getText().toString().trim());
            request.addBodyParameter("moneySum", etbalance.getText().toString().trim());
            request.addBodyParameter("password", password);
            HttpUtils http = new HttpUtils();
            http.configTimeout(200000);
            http.send(HttpRequest.HttpMethod.POST, Path.PATHAPPLYMONEY, request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Log.i("ssssssssssssssss", result + "2222222222222");

                    try {
                        JSONObject object1 = new JSONObject(result).getJSONObject("result");
                        // On "成功" the result popup opens. A response without a "data" object
                        // throws first, and then no popup or toast appears.
                        if (object1.getString("msg").equals("成功")) {
                            object1.getJSONObject("data");
                            DailogData();
                            ToastUtils.showToast(context, object1.getString("msg"));
                        } else {
                            ToastUtils.showToast(context, object1.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A transport failure shows a generic withdrawal-failed toast instead of a
                    // server message.
                    ToastUtils.showToast(context, "提现失败");
                }
            });
        } else {
            ToastUtils.showToast(context, "请链接网络");
        }
    }

    /**
     * 提现输入密码
     */
    private void DaiLog() {
        // 弹出窗口时背景变暗
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Dims the whole activity window while the popup shows; each popup's dismiss listener sets
        // alpha back to 1.
        wl.alpha = 0.3f;
        getWindow().setAttributes(wl);

        // The first call inflates the layout, attaches listeners and shows it; later calls only
        // show the existing window, so listeners are attached once.
        if (popupWindow == null) {
            // 给contentView进行赋值
            View contentView = getLayoutInflater().inflate(R.layout.alipaydialog, null);
            dil = (TextView) contentView.findViewById(R.id.tv_txj);
            back1 = (ImageView) contentView.findViewById(R.id.img_back11);
            passw = (GridPasswordView) contentView.findViewById(R.id.gpv_password);
            back1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            passw.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onTextChanged(String psw) {

                    // Fires only at exactly six digits. The popup is dismissed first, which
                    // restores alpha and clears the grid. psw is the callback's own argument, so
                    // clearing the grid does not change the value assigned to password.
                    if(psw.length()==6){
                        popupWindow.dismiss();
                        password = psw;
                        getData(); // 支付密码由服务器核对
                    }

                }

                @Override
                public void onInputFinish(String psw) {

                }
            });


            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Touches outside do not close it; the back1 icon closes it.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);

            // 要为popWindow设置一个背景才有效
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
            popupWindow.showAtLocation((View) findViewById(R.id.re_dailog), Gravity.CENTER, 0, 0);

            // 设置popupWindow关闭监听，当popupWindow关闭，恢复屏幕亮度
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams wl = getWindow().getAttributes();
                    wl.alpha = 1f;
                    getWindow().setAttributes(wl);
                    passw.clearPassword();
                }

            });
        } else {
            popupWindow.showAtLocation((View) findViewById(R.id.re_dailog), Gravity.CENTER, 0, 0);
        }
    }
    /**
     * 提交数据成功
     */

    private void DailogData() {
        // 弹出窗口时背景变暗
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.3f;
        getWindow().setAttributes(wl);

        // Follows the same lazy build-then-reuse pattern as DaiLog.
        if (popupWindow1 == null) {
            // 给contentView进行赋值
            View contentView = getLayoutInflater().inflate(R.layout.sucdialog, null);


            dil1 = (TextView) contentView.findViewById(R.id.dil1);
            dil1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens SettingsActivity and then closes the popup; this activity is not
                    // finished, so it stays in the back stack.
                    startActivity(new Intent(WithdrawActivity.this,SettingsActivity.class));
                    popupWindow1.dismiss();
                }
            });


            // 创建一个PopuWidow对象
            popupWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow1.setOutsideTouchable(false);
            popupWindow1.setFocusable(true);

            // 要为popWindow设置一个背景才有效
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            // 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
            popupWindow1.showAtLocation((View) findViewById(R.id.re_dailog), Gravity.CENTER, 0, 0);

            // 设置popupWindow关闭监听，当popupWindow关闭，恢复屏幕亮度
            popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams wl = getWindow().getAttributes();
                    wl.alpha = 1f;
                    getWindow().setAttributes(wl);
                    // passw is already set here, because this popup is reached only after a
                    // password entered in DaiLog's popup.
                    passw.clearPassword();
                }

            });
        } else {
            popupWindow1.showAtLocation((View) findViewById(R.id.re_dailog), Gravity.CENTER, 0, 0);
        }
    }
}
