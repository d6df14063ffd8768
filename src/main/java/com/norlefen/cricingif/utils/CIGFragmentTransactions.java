/*
 * A static helper with no state, whose one method removes a fragment and can also pop the back
 * stack for screens that close themselves.
 */
package com.norlefen.cricingif.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment transactions shared by screens that close themselves.
 */
public class CIGFragmentTransactions {

    /**
     * Removes the fragment from its container. With popBackStack the back stack entry that added
     * it is popped too; with allowStateLoss the removal is committed even after the state is saved.
     */
    public static void removeFragment(FragmentManager manager, Fragment fragment, boolean popBackStack, boolean allowStateLoss) {
        FragmentTransaction transaction = manager.beginTransaction().remove(fragment);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            // commit throws IllegalStateException when called after the activity has saved its
            // state.
            transaction.commit();
        }
        if (popBackStack) {
            // The pop is queued and takes off the newest back stack entry.
            manager.popBackStack();
        }
    }
}
