/*
 * CheckBox built only from code, with a light Poppins typeface and h4 text size, whose background
 * and text colour follow its checked state. setChecked picks the green checked or white unchecked
 * styling, resets padding, then updates the state.
 */
package com.norlefen.cricingif.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.norlefen.cricingif.R;

public class FilterCheckBox extends CheckBox {
    public FilterCheckBox(Context context) {
        super(context);
        applyStyle();
    }

    private void applyStyle() {
        Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "poppinslight.ttf");
        setTypeface(regular);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.h4));
    }

    @Override
    public void setChecked(boolean value) {
        if (value) {
            setBackgroundResource(R.drawable.filter_checked);
            setTextColor(getContext().getResources().getColor(R.color.green));
        }
        else {
            setBackgroundResource(R.drawable.filter_uncheck);
            setTextColor(getContext().getResources().getColor(R.color.white));
        }

        // Padding is set after the background swap because setBackgroundResource can replace
        // padding with the drawable's own.
        setPadding(40, 10, 40, 10);
        super.setChecked(value);
    }
}
