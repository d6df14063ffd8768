/*
 * Turns touches on a RecyclerView into item click and long-press callbacks carrying the touched
 * child view and its adapter position. A GestureDetector is fed intercepted events. A single tap
 * makes onInterceptTouchEvent report a click and consume the event, while a long press is reported
 * from inside the detector.
 */
package com.norlefen.cricingif.customviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * Package-visible and shared by both paths; it is built once in the constructor.
     */
    GestureDetector gestureDetector;
    private OnItemTouchCallback listener;

    public interface OnItemTouchCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemTouchCallback listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on tap-up is what makes the detector call in
                // onInterceptTouchEvent return true, marking the gesture as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Looks up the child under the press point again; a press over empty space reports
                // nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed only when a child is under the touch and a listener is set, because
        // && stops at the first false.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION, for example during a
            // layout change; that value is passed on unchanged.
            listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    /**
     * Left empty because clicks are consumed in onInterceptTouchEvent, so nothing is handled here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
