/*
 * Single-method callback that hands a support-library Fragment to its implementer.
 */
package com.norlefen.cricingif.callbacks;

import android.support.v4.app.Fragment;

public interface FragmentListener {

	public void onFragmentSelected(Fragment fragment);

}
