/*
 * Opens completed matches from the side menu and checks paging, one date header per day, that a
 * tapped card opens its match, and that a failing list stops retrying once the user has left it.
 * The first test uses the list's adapter in three roles: its item count for paging,
 * StickyRecyclerHeadersAdapter for header ids and header views, and BaseSectionAdapter for the
 * items themselves. It also feeds the fragment's onSuccess directly with a page made from the
 * list's own last item. The second test makes a request fail by clearing the shadow active
 * network, leaves the screen, and counts the request URLs logged under the "CustomLog" tag.
 */
package com.norlefen.cricingif.Fragments.allmatches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBaseFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.BaseSectionAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Results from the side menu: finished matches, newest first, under one date header a day; a tap opens the match. */
public class ResultsJobsTest extends AppTestBase {

    @Test
    public void finishedMatchesUnderDateHeadersWithTheNextPageLoadedOnce() {
        click(R.id.menu_endmatchs);
        waitForText("Completed");
        RecyclerView list = activity.findViewById(R.id.allMatchesRV);
        // the server pages results five at a time: seven finished matches come in two pages, and the
        // second is asked for once however often rows near the end are bound
        waitFor("both pages", () -> list.getAdapter().getItemCount() == 7);
        // Going to the last row, back to row 3 and to the end again binds the rows near the end
        // several times, which is what could trigger a duplicate request for the next page.
        list.scrollToPosition(6);
        waitFor("the last row", () -> list.findViewHolderForAdapterPosition(6) != null);
        list.scrollToPosition(3);
        list.scrollToPosition(6);
        // The condition holds at once; it is only a pause before the count is read again.
        waitFor("a moment", () -> true);
        assertEquals(7, list.getAdapter().getItemCount());

        // The cast is unchecked; the adapter serves both as the list's adapter and as the source
        // of the sticky headers.
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> headers = (StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>) list.getAdapter();
        Set<Long> ids = new HashSet<>();
        // Rows with equal header ids share a header, so seven distinct ids mean seven headers.
        for (int i = 0; i < 7; i++) ids.add(headers.getHeaderId(i));
        assertEquals(7, ids.size()); // each of the seven was played on a day of its own
        RecyclerView.ViewHolder header = headers.onCreateHeaderViewHolder(list);
        headers.onBindHeaderViewHolder(header, 0);
        String text = ((TextView) header.itemView.findViewById(R.id.dateTV)).getText().toString();
        // The newest result, at position 0, is expected three days before today. The pattern
        // requires a weekday, that day's number with a suffix, and a month name; the suffix is
        // only checked to be one of st, nd, rd or th, not that it suits the number.
        LocalDate newest = LocalDate.now().minusDays(3);
        assertTrue(text, text.matches("[A-Z][a-z]+day " + newest.getDayOfMonth() + "(st|nd|rd|th) [A-Z][a-z]+"));

        // a further page that starts on the date the list ends with adds no second header for it
        ((AllMatchesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolderFrameLayout))
                .onSuccess("[" + new Gson().toJson(((BaseSectionAdapter<?>) list.getAdapter()).getItem(6)) + "]", 1);
        assertEquals(8, list.getAdapter().getItemCount());
        // The new row at position 7 has the same header id as position 6, so it joins the existing
        // header instead of adding a new one.
        assertEquals(headers.getHeaderId(6), headers.getHeaderId(7));

        list.scrollToPosition(0); // a tap on a card opens its match
        waitFor("the first card", () -> list.findViewHolderForAdapterPosition(0) != null);
        // The click goes to the card's parentMatchView, the view inside the row that opens the
        // match.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentMatchView).performClick();
        waitFor("the match opened", () -> activity.getSupportFragmentManager().findFragmentById(R.id.top_container) instanceof MatchDetailsBaseFragment);
    }

    /** A results list that fails while offline, or whose request fails later, is asked for no more once the user has gone to another screen. */
    @Test
    public void leavingAFailingResultsListEndsItsRetries() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The wait lets the home feed's news request be sent before going offline, so it is the
        // results request and not that one that fails.
        waitFor("the home news request", () -> ShadowLog.getLogsForTag("CustomLog").stream().anyMatch(l -> l.msg.endsWith(ApiConstants.NEWS_PATH)));
        // The current network is kept in a variable first so it can be restored; a null active
        // network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.menu_endmatchs);
        waitFor("the results screen", () -> activity.findViewById(R.id.allMatchesRV) != null);
        AllMatchesFragment results = (AllMatchesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolderFrameLayout);
        // The network is back on before the user leaves, so any retry that did run would reach the
        // server and be logged, which makes the zero count meaningful.
        shadowOf(cm).setActiveNetworkInfo(network);
        click(R.id.menu_series);                                           // before the retry, 4 s on
        waitForText("Champions T20 Cup");
        results.onFailure("timed out", 0);                        // a request still on its way fails after leaving
        // The wait runs five seconds of wall time, longer than the four-second retry gap.
        long until = System.currentTimeMillis() + 5000;
        waitFor("the retry's time", () -> System.currentTimeMillis() > until);
        // Zero logged requests for the results path means neither the offline failure nor the late
        // failure led to another request.
        assertEquals(0, ShadowLog.getLogsForTag("CustomLog").stream().filter(l -> l.msg.contains("/api/Matches/Results?")).count());
    }
}
