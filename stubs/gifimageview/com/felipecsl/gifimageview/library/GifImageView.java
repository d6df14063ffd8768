// Stand-in for GifImageView (com.felipecsl:gifimageview; not served here). An ImageView whose
// startAnimation runs the animatable drawable it shows (e.g. the GifDrawable Glide puts in it).
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        Drawable d = getDrawable();
        if (d instanceof Animatable) ((Animatable) d).start();
    }
}
