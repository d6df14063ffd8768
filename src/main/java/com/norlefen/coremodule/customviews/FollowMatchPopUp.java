/*
 * Fills the two texts, adds the view across the container's full width, and schedules its removal.
 * Both the close button and the timer do nothing but remove the view from the container.
 */
package com.norlefen.coremodule.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlefen.cricingif.R;

/**
 * In-app message: the given view (layout in_app_info_notification_close_btn) shows heading and
 * message at the top of the given container for a few seconds, or until its close button is pressed.
 */
public class FollowMatchPopUp {

    public void createInfoPopupWithCloseBtn(final View popup, final FrameLayout container, int screenHeight, String heading, String message) {
        ((TextView) popup.findViewById(R.id.popupHeading)).setText(heading);
        ((TextView) popup.findViewById(R.id.popupMessage)).setText(message);
        popup.findViewById(R.id.popupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(popup);
            }
        });
        // The view must not have a parent yet, because adding a view that already has one throws
        // IllegalStateException.
        container.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // Posted on the popup's own queue 3000 ms after adding, so the popup stays about three
        // seconds unless closed sooner.
        popup.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(popup);
            }
        }, 3000);
    }
}
