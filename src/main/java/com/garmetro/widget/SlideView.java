package com.garmetro.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A list row that slides left to show a part at its right (the delete button). The list feeds it its touches.
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		/** status: 0 closed, 1 sliding, 2 slid open */
		void onSlide(View view, int status);
	}

	private final ViewGroup mContent;
	private OnSlideListener mOnSlideListener;
	private int mHolderWidth;
	private float mDownX;
	private int mDownScrollX;
	private boolean mSliding;

	public SlideView(Context context, int layoutId, int contentId) {
		super(context);
		inflate(context, layoutId, this);
		mContent = (ViewGroup) findViewById(contentId);
	}

	public void setMainContentView(View view) {
		mContent.addView(view);
	}

	/** The width the row slides by, which is also the width of holder, the right part. */
	public void setmHolderWidth(int width, View holder) {
		mHolderWidth = width;
		holder.getLayoutParams().width = width;
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	public void shrink() {
		smoothScrollTo(0, 0);
	}

	public void smoothScrollTo(int x, int y) {
		scrollTo(x, y);
	}

	/** Returns true while the touch slides the row sideways. */
	public boolean onRequireTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownScrollX = getScrollX();
			mSliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = mDownX - ev.getX();
			if (!mSliding && Math.abs(dx) > 20) {
				mSliding = true;
				mOnSlideListener.onSlide(this, 1);
			}
			if (mSliding)
				scrollTo((int) Math.max(0, Math.min(mHolderWidth, mDownScrollX + dx)), 0);
			break;
		default:
			if (mSliding) {
				boolean open = getScrollX() > mHolderWidth / 2;
				scrollTo(open ? mHolderWidth : 0, 0);
				mOnSlideListener.onSlide(this, open ? 2 : 0);
			}
		}
		return mSliding;
	}
}
