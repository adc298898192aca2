package com.garmetro.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The row AllBaseAdapter wraps each item view in.
 */
public class SlideView extends FrameLayout {

	public SlideView(Context context) {
		super(context);
	}

	public void setContentView(View view) {
		addView(view);
	}
}
