/*
 * Adds nothing to LinearLayoutManager. The one-argument constructor gives a vertical, non-reversed
 * layout.
 */
package com.norlefen.coremodule.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout of the countries sheet.
 */
public class CIGLinearLayoutManager extends LinearLayoutManager {
    public CIGLinearLayoutManager(Context context) {
        super(context);
    }
}
