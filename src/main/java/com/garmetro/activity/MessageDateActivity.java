/*
 * Shows one message in detail from intent extras (icon URL, title, body and a time value), with a
 * back button that closes the screen.
 */
package com.garmetro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.R;
import com.garmetro.utils.DateUtil;
import com.squareup.picasso.Picasso;

public class MessageDateActivity extends Activity {
	private ImageButton imgback;
	private ImageView messdataicon;
	private TextView tvtitle;
	private TextView tvmsg;
	private TextView tvtime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
   	 setContentView(R.layout.activity_messagedata);
   	 initView();
		initData() ;
	}
	private void initView() {
		imgback = (ImageButton) findViewById(R.id.messagedata_back);
		messdataicon = (ImageView) findViewById(R.id.icon);
		tvtitle = (TextView) findViewById(R.id.title);
		tvmsg=(TextView) findViewById(R.id.msg);
		tvtime=(TextView) findViewById(R.id.time);
		// item1 is an image URL; Picasso shows the error drawable if it fails to load.
		Picasso.with(this).load(getIntent().getStringExtra("item1")).error(R.drawable.icon_error).into(messdataicon);
		tvtitle.setText(getIntent().getStringExtra("item2"));
		tvmsg.setText(getIntent().getStringExtra("item4"));
		String time=getIntent().getStringExtra("item3");
		// item3 must be a decimal int string, or parseInt throws; multiplying by the long 1000l
		// makes the product long, so 2000000000 becomes 2000000000000 instead of overflowing int.
		tvtime.setText(DateUtil.getDate2(Integer.parseInt(time)*1000l));
	}
	private void initData() {
		imgback.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MessageDateActivity.this.finish();
			}
		});
		
	}
}
