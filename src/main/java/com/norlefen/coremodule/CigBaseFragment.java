package com.norlefen.coremodule;

import android.support.v4.app.Fragment;

/**
 * Base class of the phone sign-in screen: a plain support Fragment.
 */
public class CigBaseFragment extends Fragment {
}
