// Stand-in for DecoView (see DecoView): one arc series, its range, position and listeners.
package com.hookedonplay.decoviewlib.charts;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class SeriesItem {
    private final int color;
    private final float minValue;
    private final float maxValue;
    private final float lineWidth;
    private final Interpolator interpolator;
    private final List<SeriesItemListener> listeners = new ArrayList<>();
    private float position;
    private ValueAnimator animator;
    private View view;

    private SeriesItem(Builder b) {
        color = b.color;
        minValue = b.minValue;
        maxValue = b.maxValue;
        position = b.initialValue;
        lineWidth = b.lineWidth;
        interpolator = b.interpolator != null ? b.interpolator : new AccelerateDecelerateInterpolator();
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** Position as a fraction of the range, clamped to 0..1. */
    public float getFraction() {
        if (maxValue == minValue) return 0f;
        return Math.max(0f, Math.min(1f, (position - minValue) / (maxValue - minValue)));
    }

    public void attach(View view) {
        this.view = view;
    }

    /** Animates the position to endPosition over durationMs, reporting progress to the listeners. */
    public void moveTo(float endPosition, long durationMs) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(position, endPosition);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                position = (Float) a.getAnimatedValue();
                for (SeriesItemListener l : new ArrayList<>(listeners)) {
                    l.onSeriesItemAnimationProgress(a.getAnimatedFraction(), position);
                    l.onSeriesItemDisplayProgress(getFraction());
                }
                if (view != null) view.invalidate();
            }
        });
        animator.start();
    }

    public interface SeriesItemListener {
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);

        void onSeriesItemDisplayProgress(float percentComplete);
    }

    public static class Builder {
        private final int color;
        private float minValue = 0f;
        private float maxValue = 100f;
        private float initialValue = 0f;
        private float lineWidth = 30f;
        private Interpolator interpolator;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
