package com.garmetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garmetro.ui.XListView;

/**
 * XListView whose rows are SlideViews: a row slides left under the finger to show its delete button.
 */
public class XSlideListView extends XListView {

	private SlideView mFocused;
	private int mViewStatus;
	private final int mRightViewWidth;

	public XSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRightViewWidth = (int) (240 * getResources().getDisplayMetrics().density);
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	/** The status of the row last slid (see SlideView.OnSlideListener). */
	public void setViewStatus(int status) {
		mViewStatus = status;
	}

	/** A tap on a row opens the item, or, while a row is slid open, closes the rows. */
	public void setMyOnItemOnClickListener(final SlideListView.MyOnItemOnClickListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mViewStatus == 2) {
					for (int i = 0; i < getChildCount(); i++)
						if (getChildAt(i) instanceof SlideView)
							((SlideView) getChildAt(i)).shrink();
					mViewStatus = 0;
				} else if (id >= 0) {
					listener.onMyItemClick(view, position - getHeaderViewsCount());
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View row = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
			mFocused = row instanceof SlideView ? (SlideView) row : null;
		}
		// a row slid sideways: the list neither scrolls nor clicks
		if (mFocused != null && mFocused.onRequireTouchEvent(ev))
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}
}
