// Stand-in for android-flipview (se.emilsjolander:android-flipview; not served here). A small working
// pager: it shows one adapter page at a time, a vertical swipe (up = next, down = previous) or flipTo
// changes the page, and the flip listener hears of every page change, the first page included.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {
    private final int touchSlop;
    private ListAdapter adapter;
    private OnFlipListener onFlipListener;
    private int currentPage = -1;
    private View currentView;
    private int currentViewType = -1;
    private float downX;
    private float downY;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(currentPage, true);
        }

        @Override
        public void onInvalidated() {
            showPage(currentPage, true);
        }
    };

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(dataSetObserver);
        this.adapter = adapter;
        currentPage = -1;
        currentView = null;
        if (adapter != null) adapter.registerDataSetObserver(dataSetObserver);
        showPage(0, true);
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void flipTo(int page) {
        showPage(page, false);
    }

    private void showPage(int page, boolean rebind) {
        int count = getPageCount();
        if (count == 0) {
            removeAllViews();
            currentPage = -1;
            currentView = null;
            return;
        }
        int target = Math.max(0, Math.min(page < 0 ? 0 : page, count - 1));
        boolean changed = target != currentPage;
        if (!changed && !rebind) return;
        currentPage = target;
        int type = adapter.getItemViewType(target);
        View view = adapter.getView(target, type == currentViewType ? currentView : null, this);
        if (view != currentView) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        currentView = view;
        currentViewType = type;
        if (changed && onFlipListener != null) {
            onFlipListener.onFlippedToPage(this, target, adapter.getItemId(target));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        float dy = Math.abs(ev.getY() - downY);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dy > touchSlop && dy > Math.abs(ev.getX() - downX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // The page changes at once on release, with no flip animation; the library
                // animates a fold that follows the finger.
                if (Math.abs(dy) > touchSlop) flipTo(currentPage + (dy < 0 ? 1 : -1));
                return true;
            default:
                return true;
        }
    }

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }
}
