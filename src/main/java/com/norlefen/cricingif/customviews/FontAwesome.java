/*
 * Every constructor sets the icon font as the typeface, so views built in code and views inflated
 * from XML look the same.
 */
package com.norlefen.cricingif.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text (icon glyphs) with assets/fonts/fontawesome.ttf.
 */
public class FontAwesome extends TextView {

    public FontAwesome(Context context) {
        super(context);
        init();
    }

    public FontAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontAwesome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // createFromAsset throws if the asset can't be loaded; the error is printed and the view
        // keeps its default typeface.
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
