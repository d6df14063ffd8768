/*
 * A plain ViewPager subclass with no added behaviour; its two constructors cover creating it in
 * code and inflating it from XML.
 */
package com.norlefen.cricingif.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the short-score cards in the ball-by-ball screen.
 */
public class CIGviewPager extends ViewPager {

    public CIGviewPager(Context context) {
        super(context);
    }

    public CIGviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
