/*
 * Guide screen: each tap on the flipper shows its next page, and the two buttons lead to login or
 * registration.
 */
package com.garmetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.garmetro.R;

/**
 * 引导页：点击翻页，然后登录或注册
 */
public class ViewFlipperActivity extends Activity {
	ViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewflipper);
		flipper = (ViewFlipper) findViewById(R.id.vf_guide);
	}

	public void onGuide(View v) {
		switch (v.getId()) {
		case R.id.vf_guide:
			flipper.showNext();
			break;
		case R.id.btn_guide_login:
			startActivity(new Intent(this, LoginActivity.class));
			// The guide is finished after leaving it, so pressing back from login or registration
			// does not return to it.
			finish();
			break;
		case R.id.btn_guide_register:
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
			break;
		}
	}
}
