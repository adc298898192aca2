/*
 * Hosts four screens in a TabHost and drives a custom bottom bar of four icon-and-label items plus
 * a publish button. onCreate registers the tabs by tag, binds the bar views, resets them to the
 * idle look and highlights home. Each bar tap switches the tab by tag, resets all four items and
 * highlights the chosen one. The publish button opens a popup that launches one of two activities,
 * and two quick back presses finish the activity.
 */
package com.garmetro;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.garmetro.activity.FindActivity;
import com.garmetro.activity.HomeActivity;
import com.garmetro.activity.MeActivity;
import com.garmetro.activity.MessageActivity;
import com.garmetro.activity.PublishImgActivity;
import com.garmetro.activity.ServiesListActivity;
import com.garmetro.util.view.MoreWindow;
import com.garmetro.utils.ToastUtils;

public class MainActivity extends TabActivity implements View.OnClickListener {
	/**
	 * layout1 to layout4 map to the home, find, message and me tabs in that order; layout_fabiao
	 * opens the publish popup.
	 */
	LinearLayout layout1, layout2, layout3, layout4,
			layout_fabiao;
	ImageView img1, img2, img3, img4;
	TextView tv_1, tv_2, tv_3, tv_4;
	TabHost tabHost;
	TabHost.TabSpec tabSpec;
	/**
	 * Time of the last accepted back press. It starts at construction time, so a back press within
	 * 500 ms of creation counts as the second press and finishes at once.
	 */
	long exitTime = System.currentTimeMillis();
	MoreWindow mMoreWindow;
	private long mExitTime;
	private static final int INTERVAL = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabHost = getTabHost();
		// These tags must match the strings passed to setCurrentTabByTag in onClick.
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("Home")
				.setContent(new Intent(MainActivity.this, HomeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("find").setIndicator("Find")
				.setContent(new Intent(MainActivity.this, FindActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("message")
				.setIndicator("Message")
				.setContent(new Intent(MainActivity.this, MessageActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("me").setIndicator("Me")
				.setContent(new Intent(MainActivity.this, MeActivity.class)));
		// initView must run first, because initTab and onLayoutClick dereference the view fields
		// it assigns.
		initView();
		initTab();
		onLayoutClick();
		// Applied after initTab so that home starts as the only highlighted item.
		img1.setImageResource(R.drawable.tabbar_home_highlighted);
		tv_1.setTextColor(Color.parseColor("#4ebdbf"));
		
	}

	private void onLayoutClick() {
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout_fabiao.setOnClickListener(this);
	}

	/**
	 * Puts all four items back to the normal icon and a grey label. Callers then highlight one
	 * item, so exactly one stays highlighted.
	 */
	private void initTab() {
		img1.setImageResource(R.drawable.tabbar_home);
		img2.setImageResource(R.drawable.tabbar_discover);
		img3.setImageResource(R.drawable.tabbar_comment);
		img4.setImageResource(R.drawable.tabbar_profile);
		tv_1.setTextColor(Color.parseColor("#555555"));
		tv_2.setTextColor(Color.parseColor("#555555"));
		tv_3.setTextColor(Color.parseColor("#555555"));
		tv_4.setTextColor(Color.parseColor("#555555"));

	}

	private void initView() {
		layout1 = (LinearLayout) findViewById(R.id.layout_1);
		layout2 = (LinearLayout) findViewById(R.id.layout_2);
		layout3 = (LinearLayout) findViewById(R.id.layout_3);
		layout4 = (LinearLayout) findViewById(R.id.layout_4);
		layout_fabiao = (LinearLayout) findViewById(R.id.layout_fabiao);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);

	}

	@Override
	public void onClick(View v) {
		// Each branch switches the content first, then resets the bar and highlights the item for
		// the same tag.
		if (v.getId() == R.id.layout_1) {
			tabHost.setCurrentTabByTag("home");
			initTab();
			img1.setImageResource(R.drawable.tabbar_home_highlighted);
			tv_1.setTextColor(Color.parseColor("#4ebdbf"));
		} else if (v.getId() == R.id.layout_2) {
			tabHost.setCurrentTabByTag("find");
			initTab();
			img2.setImageResource(R.drawable.tabbar_discover_highlighted);
			tv_2.setTextColor(Color.parseColor("#4ebdbf"));
		} else if (v.getId() == R.id.layout_3) {
			tabHost.setCurrentTabByTag("message");
			initTab();
			img3.setImageResource(R.drawable.tabbar_comment_highlighted);
			tv_3.setTextColor(Color.parseColor("#4ebdbf"));
		} else if (v.getId() == R.id.layout_4) {
			tabHost.setCurrentTabByTag("me");
			initTab();
			img4.setImageResource(R.drawable.tabbar_profile_highlighted);
			tv_4.setTextColor(Color.parseColor("#4ebdbf"));

		}else if(v.getId()==R.id.layout_fabiao){
			showPop(v);
		}
		
	}

	// Shows the publish menu as a popup over the tab bar area
	public PopupWindow showPop(View view) {
		LayoutInflater inflater = getLayoutInflater();
		View contentView = inflater.inflate(R.layout.center_music_more_window,
				null);
		contentView.findViewById(R.id.more_window_collect).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								ServiesListActivity.class);
						startActivity(intent);
					}
				});
		contentView.findViewById(R.id.more_window_external).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								PublishImgActivity.class);
						startActivity(intent);
					}
				});
		// Full width, with the height copied from the ainss view at call time; if that view has
		// not been laid out yet, its height is 0.
		PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.FILL_PARENT,
				findViewById(R.id.ainss).getHeight());
		popupWindow.setOutsideTouchable(false);
		// Focusable, so the popup takes key and touch input while it is shown; a new popup is
		// built on every tap.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(findViewById(R.id.view1), 0, 0, Gravity.TOP);
		return popupWindow;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the back key is handled here; every other key goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the first down event counts. Auto-repeat and up events fall through to return
			// true and are consumed.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				long now = System.currentTimeMillis();
				// A gap above 500 ms, or exactly 0, starts a new cycle. For example, a last press
				// at 1000 and now at 2000 gives 1000 > 500, so the time is stored and the hint
				// toast is shown; a next press at 2300 gives 300 and finishes the activity.
				if (now - exitTime == 0 || now - exitTime > 500) {
					Log.i("sss", "111111111111。");
					exitTime = System.currentTimeMillis();
					ToastUtils.showToast(getApplicationContext(), "亲，再按一次我回到桌面哦。。。");
					return false;

				} else {
					Log.i("sss", "2222222222222");
					finish();
				}
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

}
