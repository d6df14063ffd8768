/*
 * AutofitTextView subclass that applies a font from assets/fonts named by an XML attribute,
 * reading the same styleable as CIGTextView. Constructors call applyAttributes once the parent is
 * built. Any exception there is printed, and the default typeface is kept.
 */
package com.norlefen.cricingif.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class CIGTextViewAutosize extends me.grantland.widget.AutofitTextView {
    public CIGTextViewAutosize(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CIGTextViewAutosize(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CIGTextViewAutosize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
        try {
            if (getContext() != null && attrs != null) {
                // Reuses the CIGTextView attribute set, so layouts set the font with the same
                // attribute on both views.
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.norlefen.cricingif.R.styleable.CIGTextView);
                // index 0 holds the font file name under assets/fonts
                String customFont = typedArray.getString(0);

                // A null value means no font was named, and the view keeps its current typeface.
                if (customFont != null) {
                    Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + customFont);
                    setTypeface(typeFace);
                }

                // Reached only when the font loads or none is named; an exception jumps straight
                // to the catch below.
                typedArray.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
