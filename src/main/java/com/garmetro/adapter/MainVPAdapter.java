/*
 * Feeds a ViewPager from a fragment list it keeps by reference, not by copy. The caller's list
 * gives both the page count and the fragment for each position.
 */
package com.garmetro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class MainVPAdapter extends FragmentPagerAdapter {
	List<Fragment> fragments;

	public MainVPAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The reference is kept, so any change the caller makes to the list changes getCount and
		// getItem.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
