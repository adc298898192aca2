/*
 * Countdown that splits the remaining time into hours, minutes and seconds across three TextViews,
 * each shown with at least two digits. onFinish does nothing, so the values from the last tick
 * stay on screen.
 */
package com.garmetro.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount1 extends CountDownTimer {
 
    private long countDownInterval; //倒计时的间隔时间
    private long time;              //秒数
    private TextView hour, minit, sec;
    private long hoursInt;
    private long minutesInt;
    private long secondsInt;


    public TimeCount1(long millisInFuture, long countDownInterval,TextView hour, TextView minit, TextView sec) {
        super(millisInFuture, countDownInterval);
        this.countDownInterval = countDownInterval;
        this.hour=hour;
        this.minit=minit;
        this.sec=sec;
    }
 
    //结束倒计时
    @Override
    public void onFinish() {

    }
 
    //正在倒计时
    @Override
    public void onTick(long millisUntilFinished) {
    	// Worked example: 3725000 ms gives time 3725, hours 1, minutes (3725-3600)/60 = 2, and
    	// seconds 3725-3600-120 = 5, shown as "01", "02", "05".
    	time = millisUntilFinished  / 1000; // 计算目前等于多少秒
        hoursInt = time / 3600; //小时
        minutesInt = (time - hoursInt * 3600) / 60; // 分钟
        secondsInt = time - hoursInt * 3600 - minutesInt * 60; // 秒

        //设置倒计时的时间
        setTime(sec, secondsInt);
        setTime(minit, minutesInt);
        setTime(hour, hoursInt);

    }

    private void setTime(TextView textView,long value) {
        // Only values below 10 are padded with a zero; an hour count of 100 or more shows three
        // digits.
        if (value < 10) {
            textView.setText("0" + value);
        } else {
            textView.setText("" + value);
        }
    }
}
