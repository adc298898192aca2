/*
 * Keeps a list of strings and an index into it. Touch drags change the index by whole item heights
 * (40 dp) and report the new text to the listener, and onDraw paints up to two items on either
 * side of it. mScrollStyle records the direction of the last change, for callers that read
 * getmScrollStyle.
 */
package com.garmetro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one in the middle, its neighbours above and below; a drag up or down moves one
 * item per item height.
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	// 1: moved to the next item, 2: moved to the previous one
	private int mScrollStyle;
	private onSelectListener mSelectListener;
	private float mLastY;
	private final float mItemHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemHeight = 40 * getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setSelected(int selected) {
		mCurrentSelected = selected;
		invalidate();
	}

	public void setSelected(String mSelectItem) {
		setSelected(mDataList.indexOf(mSelectItem));
	}

	public int getCurrentSelected() {
		return mCurrentSelected;
	}

	public String getSelectedItem() {
		return mDataList.get(mCurrentSelected);
	}

	public int getmScrollStyle() {
		return mScrollStyle;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = event.getY();
			return true;
		}
		// Dragging up makes step positive, moving to the next item. The cast truncates, so with 80
		// px items a move from y 500 to 330 gives step 2, and mLastY becomes 340, carrying the 10
		// px rest into the next move.
		int step = (int) ((mLastY - event.getY()) / mItemHeight);
		mLastY -= step * mItemHeight;
		// Clamps to the list; an empty list gives max(0, -1) = 0, which with selection 0 changes
		// nothing.
		int i = Math.max(0, Math.min(mDataList.size() - 1, mCurrentSelected + step));
		if (i != mCurrentSelected) {
			mScrollStyle = i > mCurrentSelected ? 1 : 2;
			setSelected(i);
			// The listener is called on every change, so one must be set before the user can drag.
			mSelectListener.onSelect(mDataList.get(i));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int k = -2; k <= 2; k++) {
			int i = mCurrentSelected + k;
			if (i < 0 || i >= mDataList.size())
				continue;
			mPaint.setTextSize(mItemHeight * (k == 0 ? 0.5f : 0.35f));
			mPaint.setColor(k == 0 ? 0xff333333 : 0xff999999);
			canvas.drawText(mDataList.get(i), getWidth() / 2f, getHeight() / 2f + k * mItemHeight + mItemHeight / 6, mPaint);
		}
	}
}
