/*
 * ViewPager that sets its height to its tallest child and reports taps on the current page.
 * Measuring runs the parent pass, measures every child with unbounded height, then measures again
 * with the maximum as an exact height. A GestureDetector attached through the touch listener turns
 * confirmed single taps into onPageTapped calls with the current item index.
 */
package com.norlefen.cricingif.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class WrapContentViewPager extends ViewPager {

	private OnPageTapListener itemClickListener;

	public WrapContentViewPager(Context context) {
		super(context);
		setupGestureDetector();
	}

	public WrapContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupGestureDetector();
	}

	private void setupGestureDetector() {
		final GestureDetector gestureDetector = new GestureDetector(getContext(), new TapGestureListener());

		super.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Returning false lets the ViewPager still handle the event, so swiping works
				// while taps are watched.
				return false;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The first pass lets ViewPager add its page children before they are measured below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child gets the pager's width spec and an unbounded height, so it reports its
			// natural height.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if (h > height)
				height = h;
		}

		// Example: children of 120 and 300 pixels give an exact height of 300; with no children
		// the pager gets height 0.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			try {
				try {
					if (itemClickListener != null) {
						// Reports getCurrentItem, the selected page, rather than a position worked
						// out from the tap point.
						itemClickListener.onPageTapped(getCurrentItem());
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Throwable tr) {
			}

			// The return value does not matter here, because the touch listener above always
			// returns false itself.
			return false;
		}
	}

	public void setOnItemClickListener(OnPageTapListener callback) {
		itemClickListener = callback;
	}

	public interface OnPageTapListener {
		void onPageTapped(int position);
	}
}
