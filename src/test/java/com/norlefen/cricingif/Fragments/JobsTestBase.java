/*
 * Gives the home, article and rankings tests a row finder and a direct read of the server's user
 * record. homeRow runs inside waitFor and scrolls the feed one position per looper step until a
 * row of the wanted type shows the text. serverUser asks the server's app-start path for the id
 * the app has saved.
 */
package com.norlefen.cricingif.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norlefen.coremodule.NetworkUtil.HttpMatchManager;
import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.R;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/** What the home, article and rankings job tests share: finding a home row, and the server's user. */
public abstract class JobsTestBase extends AppTestBase {

    /** Scrolls the home feed to the row of the given view type that shows the text; returns that row. */
    protected View homeRow(int type, String text) {
        RecyclerView list = activity.findViewById(R.id.homeRecyclerView);
        int[] next = {0};
        View[] found = {null};
        waitFor("a home row showing \"" + text + "\"", () -> {
            // Each call scans every position once, starting at next modulo count. next keeps
            // counting across calls, so each call resumes after the last position tried. A
            // position whose holder is not laid out is scrolled to, and the call returns before
            // next advances, so that position is looked at again once it is laid out.
            for (int n = 0, count = list.getAdapter().getItemCount(); n < count; n++, next[0]++) {
                int i = next[0] % count;
                if (list.getAdapter().getItemViewType(i) != type) continue;
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h == null) {
                    list.scrollToPosition(i);
                    return false;
                }
                if (find(h.itemView, text) != null) found[0] = h.itemView;
                if (found[0] != null) return true;
            }
            return false;
        });
        return found[0];
    }

    /** The user as the server keeps it (the reply of its app-start call). */
    protected JSONObject serverUser() throws Exception {
        // The id is the one the app saved for its user, so the reply is that user's record.
        int id = PrefsHelper.loadUser(activity).getUserId();
        try (Scanner s = new Scanner(new URL(ApiConstants.BASE_URL + HttpMatchManager.APP_START_PATH + "?id=" + id).openStream())) {
            // The \A delimiter makes next return the whole stream as one token.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }
}
