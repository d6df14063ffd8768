package com.norlefen.cricingif.customviews;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import h.a.e_2;
import h.a.f_2;

/**
 * Lazily created shared helper that tracks whether a help overlay is showing.
 */
public class TapTargetHelper {
	public boolean isShowing = false;
	static TapTargetHelper instance = null;

	public static TapTargetHelper getInstance() {
		if (instance == null) {
			instance = new TapTargetHelper();
		}
		return instance;
	}

	private f_2 tapTarget;

	public void show(Activity currentActivity, String titleForHelp, String detailForHelp, View view) {
		// Does nothing if any argument is null.
		if (currentActivity != null && titleForHelp != null && detailForHelp != null && view != null) {
			try {
				isShowing = true;
				// Slides the content up 200 px into place with a one-second bounce and keeps the
				// end position.
				Animation animation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
				animation.setDuration(1000L);
				animation.setFillAfter(true);
				animation.setInterpolator(new BounceInterpolator());

				e_2 alignedOutsideCircleCustom = new e_2()
						.a(titleForHelp).b(detailForHelp).b(Color.parseColor("#bdc3c7"))
						.a(Color.parseColor("#2f3c43"))
						.a(true).a(animation);

				tapTarget = f_2.a(currentActivity).a(f_2.b_2.Click).a(new h.a.c_2())
						.a(alignedOutsideCircleCustom).a(new h.a.b_2()).a(view);

			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}

	public void dismiss() {
		try {
			// isShowing is cleared first, even if dismissing the target then fails.
			isShowing = false;
			if (tapTarget != null)
				tapTarget.a();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
