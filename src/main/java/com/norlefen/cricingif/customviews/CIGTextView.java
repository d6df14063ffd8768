/*
 * TextView that takes its typeface from a file in assets/fonts, named by an XML attribute, and
 * offers five methods that switch to a fixed Poppins weight at run time. Constructors funnel into
 * init, which catches any exception, so a missing or unreadable font file only prints a stack
 * trace and leaves the default typeface. Each weight setter loads its file from assets again on
 * every call.
 */
package com.norlefen.cricingif.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.TextView;

@Keep
public class CIGTextView extends TextView {
    public CIGTextView(Context context) {
        super(context);
        init(null);
    }

    public CIGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CIGTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }


    /**
     * Public, so it can be called again later with another AttributeSet to reapply a font.
     */
    public void init(AttributeSet attrs) {
        try {
            if (getContext() != null && attrs != null) {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.norlefen.cricingif.R.styleable.CIGTextView);
                // The inner finally recycles the TypedArray even when the asset lookup throws,
                // before the outer catch prints the error.
                try {
                    // index 0 holds the font file name under assets/fonts
                    String customFont = typedArray.getString(0);

                    // Null means the layout named no font, so the inherited typeface stays.
                    if (customFont != null) {
                        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + customFont);
                        setTypeface(typeFace);
                    }
                } finally {
                    typedArray.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each setter builds a new Typeface from its fixed Poppins file and replaces whatever typeface
     * was set before, including one chosen in XML.
     */
    public void setTypeFaceBold() {
        Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "poppinsbold.ttf");
        setTypeface(regular);
    }

    public void setTypeFaceLight() {
        Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "poppinslight.ttf");
        setTypeface(regular);
    }

    public void setTypeFaceMedium() {
        Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "poppinsmedium.ttf");
        setTypeface(regular);
    }

    public void setTypeFaceRegular() {
        Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "poppinsregular.ttf");
        setTypeface(regular);
    }

    public void setTypeFaceSemiBold() {
        Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "poppinssemibold.ttf");
        setTypeface(regular);
    }

}
