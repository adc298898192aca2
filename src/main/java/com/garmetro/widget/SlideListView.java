package com.garmetro.widget;

import android.view.View;

/**
 * The types the slide-to-delete list (XSlideListView) works with.
 */
public class SlideListView {

	/** A row's data; slideView is the row now showing it. */
	public static class SlidViewBean {
		public SlideView slideView;
	}

	public interface MyOnItemOnClickListener {
		/** position counts the adapter's items, not the list's head line. */
		void onMyItemClick(View view, int position);
	}
}
