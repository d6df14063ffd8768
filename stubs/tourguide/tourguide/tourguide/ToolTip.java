// Stand-in for TourGuide's ToolTip (not served by Maven Central): holds what the tip shows.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.animation.Animation;

public class ToolTip {
    String title = "";
    String description = "";
    int textColor = Color.BLACK;
    int backgroundColor = Color.WHITE;
    Animation enterAnimation;

    public ToolTip setTitle(String title) { this.title = title; return this; }
    public ToolTip setDescription(String description) { this.description = description; return this; }
    public ToolTip setTextColor(int textColor) { this.textColor = textColor; return this; }
    public ToolTip setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; return this; }
    /**
     * The flag is ignored here; in TourGuide it turns the tip's shadow on or off.
     */
    public ToolTip setShadow(boolean shadow) { return this; }
    public ToolTip setEnterAnimation(Animation animation) { this.enterAnimation = animation; return this; }
}
