/*
 * Reports every scroll-position change to one optional listener. onScrollChanged lets ScrollView
 * handle the change first, then passes the new and old offsets along with the view itself.
 */
package com.garmetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener when it scrolls.
 */
public class ObservableScrollView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener mListener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scrolling works as usual and nothing is reported; setting a new
		// listener replaces the old one.
		if (mListener != null)
			mListener.onScrollChanged(this, x, y, oldx, oldy);
	}
}
