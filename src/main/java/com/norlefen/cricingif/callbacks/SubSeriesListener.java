/*
 * Single-method callback that passes an array of SubSeries to its implementer.
 */
package com.norlefen.cricingif.callbacks;

import com.norlefen.cricingif.DataModels.SubSeries;

public interface SubSeriesListener {
    void onSubSeriesLoaded(SubSeries[] subSeries);
}
