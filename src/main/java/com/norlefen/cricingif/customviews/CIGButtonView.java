/*
 * Button that loads its typeface from a file in the assets fonts folder, named by a custom XML
 * attribute. Every constructor ends in applyAttributes. The context-only constructor passes null,
 * so buttons built in code keep the default font.
 */
package com.norlefen.cricingif.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CIGButtonView extends Button {
    public CIGButtonView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CIGButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CIGButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Without an AttributeSet there is nothing to read, so the default typeface stays.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.norlefen.cricingif.R.styleable.CIGButtonView);
            // index 0 holds the font file name under assets/fonts
            String customFont = typedArray.getString(0);

            // getString returns null when the layout does not set the attribute, which leaves the
            // typeface untouched.
            if (customFont != null) {
                Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + customFont);
                setTypeface(typeFace);
            }

            // Returns the TypedArray to the framework; it must not be read after this.
            typedArray.recycle();
        }
    }
}
