/*
 * Opens a web detail page chosen by the "type" and "prodId" extras. The type picks the title text,
 * and the share button hands the activity to ShareUtil.
 */
package com.garmetro.activity;

import com.garmetro.utils.Path;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmetro.R;
import com.garmetro.utils.ShareUtil;

public class GuanggaoActivity extends Activity {
	Context context;
	ImageButton imgback;
	ImageButton imgshare;
	TextView tvbiaoti;//标题
	String prodid;//产品id
	String type ;
	WebView web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanggao);
		initView();
		initData();
		addEvent();

	}

	private void initView() {

		context = this.getApplicationContext();
		tvbiaoti = (TextView) findViewById(R.id.tv_biaoti);
		imgback = (ImageButton) findViewById(R.id.guanggaoimg_back);
		imgshare= (ImageButton) findViewById(R.id.guanggaoimg_share);
		web = (WebView)findViewById(R.id.guaggao_web);
		prodid = getIntent().getStringExtra("prodId");
		// type must be present, because addEvent calls equals on it.
		type = getIntent().getStringExtra("type");
		}

	private void initData() {
	

		imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		imgshare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {							
						ShareUtil.beginShare(GuanggaoActivity.this);

					}
				});

	}
	private void addEvent() {
		// "1" selects the first title, and every other type gets the second.
		if(type.equals("1")){
			tvbiaoti.setText("广告详情");
		}else{
			tvbiaoti.setText("公开课详情");
		}
		// For example, type "2" and prodId "7" give PATHGUANGGAO + "?type=2&detailId=7"; the
		// values are appended without URL encoding.
		String url = Path.PATHGUANGGAO + "?type="+type+"&detailId="+prodid;
		Log.i("1111111111jjj", url+"ppp1111111111111");
		web.getSettings().setJavaScriptEnabled(true); 
		web.loadUrl(url);
		
		// Loading the URL and returning true keeps every link inside this WebView instead of
		// opening another app.
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

	});

	}

}
