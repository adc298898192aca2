/*
 * Home screen with a city button, one radio tab per service category and a ViewPager that has one
 * fragment per tab. Tabs and pages share indexes: position 0 is the hot list, and position i is
 * category i. The two listeners keep the checked tab and the shown page in step. Choosing a city
 * through CityListActivity rebuilds every page for that city.
 */
package com.garmetro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garmetro.R;
import com.garmetro.adapter.MainVPAdapter;
import com.garmetro.fragment.FragmentOtherView;
import com.garmetro.fragment.FragmentView;

import java.util.ArrayList;

/**
 * 首页：当前城市，热门和各分类的服务
 */
public class HomeActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	Button btncity;
	RadioGroup rg;
	ViewPager viewPager;
	FragmentManager fm;
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		btncity = (Button) findViewById(R.id.tv_home_city);
		rg = (RadioGroup) findViewById(R.id.rg_home);
		viewPager = (ViewPager) findViewById(R.id.vp_home);
		fm = getSupportFragmentManager();
		// Until the user picks a city, the first entry of the h4_cities array is used.
		city = getResources().getStringArray(R.array.h4_cities)[0];
		// Builds one more button than there are categories, because index 0 is the hot tab. With
		// the five entries in WriteServMesActivity.data this makes buttons 0 to 5, matching the
		// six pages that initPager creates.
		for (int i = 0; i <= WriteServMesActivity.data.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(i == 0 ? "热门" : WriteServMesActivity.data[i - 1]);
			rg.addView(rb);
		}
		rg.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
		initPager();
	}

	/**
	 * 按当前城市装入各页
	 */
	private void initPager() {
		btncity.setText(city);
		// 换城市时去掉旧城市的页，让适配器重新生成
		FragmentTransaction ft = fm.beginTransaction();
		// Only fragments the manager still tracks, added or detached, are removed. On the first
		// call the list is empty, so nothing is removed.
		for (Fragment f : fragments) {
			if (f.isAdded() || f.isDetached()) {
				ft.remove(f);
			}
		}
		ft.commit();
		// Runs the removals at once, so the old fragments are gone before the new adapter asks the
		// manager for pages.
		fm.executePendingTransactions();
		fragments.clear();
		FragmentView fragmentView = new FragmentView();
		Bundle bundle = new Bundle();
		bundle.putString("city", city);
		fragmentView.setArguments(bundle);
		// The hot page gets only the city. The category pages below also get typeNo, which is the
		// category index plus one; for example "1" is data[0].
		fragments.add(fragmentView);
		for (int i = 0; i < WriteServMesActivity.data.length; i++) {
			fragments.add(FragmentOtherView.newInstance(city, String.valueOf(i + 1)));
		}
		// A new adapter over the refilled list makes the pager build pages for the current city.
		viewPager.setAdapter(new MainVPAdapter(fm, fragments));
		((RadioButton) rg.getChildAt(0)).setChecked(true);
	}

	public void onHome(View v) {
		// Request code 4 is sent, but onActivityResult only checks the result code.
		startActivityForResult(new Intent(this, CityListActivity.class), 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 5 is what CityListActivity sets with the chosen city. Closing that screen
		// with its back button leaves the city unchanged.
		if (resultCode == 5) {
			city = data.getStringExtra("content");
			initPager();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		// Turns the checked id into the button's child index, which is also its page index.
		viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkId)));
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) rg.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
