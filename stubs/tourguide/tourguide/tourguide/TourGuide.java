// Stand-in for TourGuide (tourguide.tourguide.TourGuide, not served by Maven Central): shows the
// tool tip's title and description in a box over the activity until cleanUp(). Only the members
// the app calls.
package tourguide.tourguide;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TourGuide {
    public enum Technique { Click }

    private final Activity activity;
    private ToolTip toolTip;
    private TextView tipView;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    /**
     * The target view is ignored here: the tip always spans the bottom of the window instead of
     * being placed beside the target as TourGuide places it, and tapping the tip removes it.
     */
    public TourGuide playOn(View target) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        tipView = new TextView(activity);
        tipView.setText(toolTip.title + "\n" + toolTip.description);
        tipView.setTextColor(toolTip.textColor);
        tipView.setBackgroundColor(toolTip.backgroundColor);
        tipView.setPadding(24, 24, 24, 24);
        tipView.setOnClickListener(v -> cleanUp());
        root.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (toolTip.enterAnimation != null) tipView.startAnimation(toolTip.enterAnimation);
        return this;
    }

    public void cleanUp() {
        if (tipView != null && tipView.getParent() != null) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        tipView = null;
    }
}
