package com.garmetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The content of a PullToRefreshLayout, which pulls it when it is scrolled to its top or bottom.
 */
public class PullableGridView extends GridView {

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
