package com.garmetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The content of a PullToRefreshLayout, which pulls it when it is scrolled to its top or bottom.
 */
public class PullableListView extends ListView {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
