// Stand-in for the ad service client's pull-to-refresh list: pulling down from the top of the list
// (80dp or more) and letting go calls the OnRefreshListener's onRefresh; pushing up as far at the end of
// the list calls its onLoadMore (the next page).
package com.prirenia.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import com.prirenia.util.view.DensityUtil;

public class RefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();

		default void onLoadMore() {
		}
	}

	private OnRefreshListener listener;
	private float downY = -1;

	public RefreshListView(Context context) {
		super(context);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null && getLastVisiblePosition() == getCount() - 1
				&& downY - ev.getY() >= DensityUtil.dip2px(getContext(), 80)) {
			listener.onLoadMore();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && listener != null
				&& getFirstVisiblePosition() == 0 && ev.getY() - downY >= DensityUtil.dip2px(getContext(), 80)) {
			downY = -1;
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
