/*
 * Shows a TourGuide help overlay anchored to a view, with a pointer, a dimmed overlay and a
 * bouncing tooltip, and removes it on request. A lazily created shared instance keeps the last
 * guide and an isShowing flag between show and dismiss.
 */
package com.norlefen.cricingif.customviews;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class TapTargetHelper {
	public boolean isShowing = false;
	static TapTargetHelper instance = null;

	/**
	 * Creates the shared instance on first call and returns that same object on every later call.
	 */
	public static TapTargetHelper getInstance() {
		if (instance == null) {
			instance = new TapTargetHelper();
		}
		return instance;
	}

	private TourGuide tapTarget;

	public void show(Activity currentActivity, String titleForHelp, String detailForHelp, View view) {
		// A null argument makes show do nothing, leaving isShowing and the previous guide as they
		// were.
		if (currentActivity != null && titleForHelp != null && detailForHelp != null && view != null) {
			try {
				// Set before building, so it stays true even if TourGuide throws below.
				isShowing = true;
				// The tooltip slides in from 200 pixels below its place over one second, bouncing,
				// and holds its end position.
				Animation animation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
				animation.setDuration(1000L);
				animation.setFillAfter(true);
				animation.setInterpolator(new BounceInterpolator());

				ToolTip alignedOutsideCircleCustom = new ToolTip()
						.setTitle(titleForHelp).setDescription(detailForHelp).setTextColor(Color.parseColor("#bdc3c7"))
						.setBackgroundColor(Color.parseColor("#2f3c43"))
						.setShadow(true).setEnterAnimation(animation);

				// The new guide replaces the stored reference to any earlier one.
				tapTarget = TourGuide.init(currentActivity).with(TourGuide.Technique.Click).setPointer(new Pointer())
						.setToolTip(alignedOutsideCircleCustom).setOverlay(new Overlay()).playOn(view);

			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}

	public void dismiss() {
		try {
			// Cleared first, so the flag reads false even when cleanUp fails or no guide was ever
			// shown.
			isShowing = false;
			if (tapTarget != null)
				tapTarget.cleanUp();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
