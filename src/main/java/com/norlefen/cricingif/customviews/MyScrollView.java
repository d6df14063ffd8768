package com.norlefen.cricingif.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyScrollView extends HorizontalScrollView {

	/**
	 * May be null; the stop check then skips the callback.
	 */
	private OnScrollStoppedListener scrollStoppedListener;
	private int lastScrollX;
	private int scrollStopDelay = 100;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
		scrollStoppedListener = listener;
	}

	public interface OnScrollStoppedListener {
		void onScrollStopped();
	}

	/**
	 * Compares scroll positions read scrollStopDelay (100 ms) apart. The listener fires once two
	 * readings match; otherwise the check reschedules itself.
	 */
	private Runnable scrollStopChecker = new Runnable() {
		public void run() {
			int scrollX = getScrollX();
			if (lastScrollX - scrollX == 0) {
				// Stopped scrolling - inform your listener
				if (scrollStoppedListener != null)
					scrollStoppedListener.onScrollStopped();
			} else {
				// If we're here, scrolling was occurring between the time the
				// Runnable was enqueued and now - don't inform the listener yet
				lastScrollX = getScrollX();
				MyScrollView.this.postDelayed(scrollStopChecker, scrollStopDelay);
			}
		}
	};

}
