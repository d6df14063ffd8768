/*
 * Only passes its constructors through to AppCompatEditText. The two-argument form is the one used
 * when the field is inflated from XML.
 */
package com.norlefen.coremodule.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Entry field of the 5-digit verification code.
 */
public class PinEntryEditText extends AppCompatEditText {
    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
