package com.garmetro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull down to refresh and pull up to load more. Its first head line and last foot line show the
 * state; the listener is told, and the page ends the state with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final TextView mHeader, mFooter;
	private boolean mEnableRefresh, mEnableLoad;
	private float mDownY;
	private final float mDistance;
	// mPull: 1 pulling down, 2 pulling up; mState: 1 refreshing, 2 loading
	private int mPull, mState;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDistance = 60 * getResources().getDisplayMetrics().density;
		mHeader = line(true);
		mFooter = line(false);
		update(0);
	}

	private TextView line(boolean head) {
		// a box around the text, so that the line takes no room while the text is hidden
		LinearLayout box = new LinearLayout(getContext());
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		box.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (head)
			addHeaderView(box, null, false);
		else
			addFooterView(box, null, false);
		return tv;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnableRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnableLoad = enable;
		update(0);
	}

	public void stopRefresh() {
		mState = 0;
		update(0);
	}

	public void stopLoadMore() {
		stopRefresh();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float d = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			mPull = mState == 0 && mEnableRefresh && d > 0 && !canScrollList(-1) ? 1
					: mState == 0 && mEnableLoad && d < 0 && !canScrollList(1) ? 2 : 0;
			if (mPull == 0)
				mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPull == 1 && d > mDistance) {
				mState = 1;
				mListener.onRefresh();
			} else if (mPull == 2 && -d > mDistance) {
				mState = 2;
				mListener.onLoadMore();
			}
			mPull = 0;
			break;
		}
		update(d);
		return super.dispatchTouchEvent(ev);
	}

	private void update(float d) {
		mHeader.setVisibility(mState == 1 || mPull == 1 ? VISIBLE : GONE);
		mHeader.setText(mState == 1 ? "正在刷新..." : d > mDistance ? "松开刷新" : "下拉刷新");
		mFooter.setVisibility(mEnableLoad ? VISIBLE : GONE);
		mFooter.setText(mState == 2 ? "正在加载..." : mPull == 2 && -d > mDistance ? "松开加载更多" : "上拉加载更多");
	}
}
