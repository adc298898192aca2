/*
 * Wraps its one inflated child between a head line and a foot line, and sees every touch before
 * the child does. A drag down while the child is at its top, or up while it is at its bottom,
 * shows the matching line. Releasing beyond mDistance (60 dp) sets mState and calls the listener,
 * which must later call refreshFinish or loadmoreFinish to end it.
 */
package com.garmetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull down to refresh, pull up to load more. Holds one child, the content; builds its own head and foot lines.
 */
public class PullToRefreshLayout extends LinearLayout {

	public static final int SUCCEED = 0;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private View mContent;
	private TextView mHead, mFoot;
	private float mDownY;
	private final float mDistance;
	// mPull: 1 pulling down, 2 pulling up; mState: 1 refreshing, 2 loading
	private int mPull, mState;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mDistance = 60 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContent = getChildAt(0);
		// Height 0 with weight 1 makes the content fill whatever space the two lines leave.
		mContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mHead = line(0);
		// The head is added first, at index 0, which moves the content to index 1, so index 2 puts
		// the foot after the content.
		mFoot = line(2);
		update(0);
	}

	private TextView line(int index) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		addView(tv, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	private boolean canScroll(int direction) {
		return mContent instanceof AbsListView ? ((AbsListView) mContent).canScrollList(direction)
				: mContent.canScrollVertically(direction);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float d = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// No new pull starts while a refresh or load runs. Otherwise mDownY follows the
			// finger, so the distance counts only from where the content reached its edge.
			mPull = mState == 0 && d > 0 && !canScroll(-1) ? 1 : mState == 0 && d < 0 && !canScroll(1) ? 2 : 0;
			if (mPull == 0)
				mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With 60 dp at density 2 (120 px), a pull from y 400 to 540 gives d = 140 and starts
			// a refresh.
			if (mPull == 1 && d > mDistance) {
				mState = 1;
				mListener.onRefresh(this);
			} else if (mPull == 2 && -d > mDistance) {
				mState = 2;
				mListener.onLoadMore(this);
			}
			mPull = 0;
			break;
		}
		update(d);
		// The event always reaches the child as well, so lists still scroll and click.
		return super.dispatchTouchEvent(ev);
	}

	private void update(float d) {
		mHead.setVisibility(mState == 1 || mPull == 1 ? VISIBLE : GONE);
		mHead.setText(mState == 1 ? "正在刷新..." : d > mDistance ? "释放立即刷新" : "下拉刷新");
		mFoot.setVisibility(mState == 2 || mPull == 2 ? VISIBLE : GONE);
		mFoot.setText(mState == 2 ? "正在加载..." : -d > mDistance ? "释放立即加载" : "上拉加载更多");
	}

	/** Ends the refresh or load in progress; result is SUCCEED (the only result the app gives). */
	public void refreshFinish(int result) {
		mState = 0;
		update(0);
	}

	/** The same as refreshFinish: ends whichever of the two is in progress. */
	public void loadmoreFinish(int result) {
		refreshFinish(result);
	}
}
