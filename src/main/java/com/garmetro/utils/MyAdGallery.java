/*
 * Banner carousel. xdstart builds one ImageView per image, plus one dot per image added to the
 * given layout. It then sets an adapter over those views and schedules a timer. The timer moves
 * the selection one step at a time, wrapping at the end. The selection listener marks the dot at
 * the selected position and resets the rest, and a tap forwards the position to
 * myOnItemClickListener.
 */
package com.garmetro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmetro.model.BannerBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：网络广告图或本地图片，下方圆点指示，定时切换
 */
public class MyAdGallery extends Gallery {
	/**
	 * imgs and dots have the same length and line up index by index; xdstart clears and refills
	 * both.
	 */
	private List<ImageView> imgs = new ArrayList<ImageView>();
	private List<ImageView> dots = new ArrayList<ImageView>();
	private int switchTime;
	private MyOnItemClickListener myOnItemClickListener;

	/**
	 * The timer step: for example, with 3 images, position 2 moves to 0. It then schedules itself
	 * again, so the carousel keeps going once started.
	 */
	private Runnable switcher = new Runnable() {
		@Override
		public void run() {
			// Needs at least one image: with none, the modulo divides by zero.
			setSelection((getSelectedItemPosition() + 1) % imgs.size());
			postDelayed(this, switchTime);
		}
	};

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始轮播：有广告时显示广告图，否则显示本地图片
	 */
	public void xdstart(Context context, List<BannerBean> banners, int[] localImgs, int switchTime,
			LinearLayout ovalLayout, final int focusedId, final int normalId) {
		this.switchTime = switchTime;
		imgs.clear();
		dots.clear();
		// A non-null banner list wins; localImgs is used only when banners is null.
		int count = banners != null ? banners.size() : localImgs.length;
		for (int i = 0; i < count; i++) {
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (banners != null) {
				Picasso.with(context).load(banners.get(i).getImg()).into(img);
			} else {
				img.setImageResource(localImgs[i]);
			}
			imgs.add(img);
			ImageView dot = new ImageView(context);
			dot.setPadding(5, 0, 5, 0);
			dot.setImageResource(normalId);
			ovalLayout.addView(dot);
			dots.add(dot);
		}
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imgs.size();
			}

			@Override
			public Object getItem(int position) {
				return imgs.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The same ImageView object is returned for a position every time, so no view is
				// inflated or reused here.
				return imgs.get(position);
			}
		});
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setImageResource(i == position ? focusedId : normalId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A listener must be set with setMyOnItemClickListener before the first tap.
				myOnItemClickListener.onItemClick(position);
			}
		});
		// Removes any timer from an earlier xdstart call, so calling it again leaves only one step
		// chain running.
		removeCallbacks(switcher);
		postDelayed(switcher, switchTime);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		myOnItemClickListener = listener;
	}

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}
}
