/*
 * Countdown that drives a button label. Each tick greys the button, disables it, and shows the
 * remaining seconds. onFinish restores the resend text and clickability. The caller must call
 * start() to begin.
 */
package com.garmetro.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {
    private Button ver;//声明一个button

    public TimeCount(long millisInFuture, long countDownInterval,
                     Button ver) {
        super(millisInFuture, countDownInterval);
        this.ver = ver;
    }

    // 计时完毕时触发
    @Override
    public void onFinish() {
        ver.setText("重新发送");
        ver.setClickable(true);// 将按钮变回为可点击的按钮
    }

    // 计时过程显示  
    @Override
    public void onTick(long millisUntilFinished) {
        ver.setClickable(false);// 防止重复点击
        // Integer division truncates, so 59500 ms remaining shows 59 seconds.
        ver.setText("还有" + millisUntilFinished / 1000 + "秒");
        ver.setTextColor(Color.GRAY);// 改变颜色 
    }
}
