// Stand-in for DecoView (com.github.bmarrdev:android-DecoView-charting; not served here). A small working
// arc chart: each series is drawn as a ring arc from its minimum to its current position, and each event
// moves one series to a new position after its delay, animated with the series' interpolator.
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {
    private final List<SeriesItem> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DecoView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int addSeries(SeriesItem item) {
        series.add(item);
        item.attach(this);
        invalidate();
        return series.size() - 1;
    }

    public void addEvent(final DecoEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event.getIndex() >= 0 && event.getIndex() < series.size()) {
                    series.get(event.getIndex()).moveTo(event.getEndPosition(), event.getEffectDuration());
                }
            }
        }, Math.max(0, event.getDelay()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float widest = 0;
        for (SeriesItem s : series) widest = Math.max(widest, s.getLineWidth());
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - widest;
        if (size <= 0) return;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        arcBounds.set(left, top, left + size, top + size);
        for (SeriesItem s : series) {
            paint.setColor(s.getColor());
            paint.setStrokeWidth(s.getLineWidth());
            // The ring always spans a full 360 degrees from the top in this stub; the library's
            // DecoView can change the total and start angles with configureAngles.
            canvas.drawArc(arcBounds, -90f, 360f * s.getFraction(), false, paint);
        }
    }
}
