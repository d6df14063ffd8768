/*
 * Drives the schedule screen from the side menu against the stub server, checking paging on scroll
 * with one request per page, date headers with an ordinal day, a tap that opens match details, a
 * failed next page that is asked for again, a date that spans two pages keeping one header, and
 * retries that stop once the screen is left. Request traffic is read from the "CustomLog" log tag,
 * and waitFor polls each condition, so the assertions follow asynchronous loads rather than fixed
 * delays. Loss of network is simulated by setting the ConnectivityManager's active NetworkInfo to
 * null and then restoring it.
 */
package com.norlefen.cricingif.Fragments.i;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.LiveScoresMobile;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBaseFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.BaseSectionAdapter;
import com.norlefen.cricingif.stubserver.StubServer;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Upcoming matches, from the side menu's Schedule item. */
public class ScheduleTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void upcomingMatchesUnderDateHeadersPageOnScrollAndTapOpensTheMatch() {
        click(R.id.menu_schedule);
        // This text comes from the first page, so the list exists and is filled before the adapter
        // is read.
        waitForText("Match 6 / Melbourne");
        RecyclerView list = activity.findViewById(R.id.allMatchesRV);
        BaseSectionAdapter<RecyclerView.ViewHolder> adapter = (BaseSectionAdapter<RecyclerView.ViewHolder>) list.getAdapter();
        list.scrollToPosition(4);            // the next page is asked for as the last rows of a 5-row page bind
        // Six rows are the first page's five plus one row from the next page.
        waitFor("the second page", () -> adapter.getItemCount() == 6);
        // Row 5 is the first row of page two.
        assertEquals(107, ((LiveScoresMobile) adapter.getItem(5)).getMatchId());
        // The condition holds at once; it sits between the paging and the log count so that an
        // extra request made by the scroll would be logged before counting.
        waitFor("a moment", () -> true);
        // Exactly two: page 0 and the next one. A repeated or further request would make the count
        // larger.
        assertEquals(2, ShadowLog.getLogsForTag("CustomLog").stream().filter(l -> l.msg.contains("Schedule?page=")).count()); // one request a page

        // every match sits under the header of its own date, e.g. "Tuesday 15th December"
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> headers = (StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>) adapter;
        for (int i = 0; i < 6; i++) {
            // A fresh header holder is created and bound for each position, in the same way the
            // sticky header decoration would do it.
            RecyclerView.ViewHolder header = headers.onCreateHeaderViewHolder(list);
            headers.onBindHeaderViewHolder(header, i);
            // The match date is read as "MM/dd/yyyy" from the text before its first space.
            LocalDate day = LocalDate.parse(((LiveScoresMobile) adapter.getItem(i)).getMatchDate().split(" ")[0],
                    DateTimeFormatter.ofPattern("MM/dd/yyyy"));
            int d = day.getDayOfMonth();
            // Days 11 to 18 all take "th", which covers 11, 12 and 13. Otherwise the last digit
            // decides: 21 gives "st", 22 gives "nd", 3 gives "rd", and 15 gives "th".
            String suffix = d > 10 && d < 19 ? "th" : d % 10 == 1 ? "st" : d % 10 == 2 ? "nd" : d % 10 == 3 ? "rd" : "th";
            // The suffix is quoted as a literal inside the pattern, so day 15 formats as "Tuesday
            // 15th December". Locale.US keeps the day and month names in English.
            assertEquals(day.format(DateTimeFormatter.ofPattern("EEEE d'" + suffix + "' MMMM", Locale.US)),
                    ((TextView) header.itemView.findViewById(R.id.dateTV)).getText().toString());
            if (i > 0) assertNotEquals(headers.getHeaderId(i - 1), headers.getHeaderId(i)); // the matches fall on different days
        }

        list.scrollToPosition(0);
        waitFor("the first card", () -> list.findViewHolderForAdapterPosition(0) != null);
        // The click goes to the card's parentMatchView, not to the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentMatchView).performClick();
        // This passes once any added fragment is a MatchDetailsBaseFragment.
        waitFor("match 206 opened", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof MatchDetailsBaseFragment && f.isAdded()) return true;
            return false;
        });
        assertEquals(206, ((LiveScoresMobile) adapter.getItem(0)).getMatchId());
    }

    /** A next page that fails (no network) is asked for again; a date already shown on an earlier page keeps its one header. */
    @Test
    @SuppressWarnings("unchecked")
    public void aFailedNextPageComesLaterAndADateAcrossPagesKeepsItsHeader() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original NetworkInfo is kept so that it can be put back later.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The stub server holds its replies, so the first page stays pending until the network has
        // been cut.
        StubServer.hold(true);
        click(R.id.menu_schedule);
        waitFor("the first page asked for", () -> ShadowLog.getLogsForTag("CustomLog").stream().anyMatch(l -> l.msg.contains("Schedule?page=0")));
        shadowOf(cm).setActiveNetworkInfo(null); // the phone goes offline as the first page arrives
        StubServer.hold(false);
        // The held first page still shows; the next-page request made while offline fails.
        waitForText("Match 6 / Melbourne");
        RecyclerView list = activity.findViewById(R.id.allMatchesRV);
        BaseSectionAdapter<RecyclerView.ViewHolder> adapter = (BaseSectionAdapter<RecyclerView.ViewHolder>) list.getAdapter();
        shadowOf(cm).setActiveNetworkInfo(network);
        // Scrolling to the top and then to row 4 binds the last rows again, which asks for the
        // failed page once more.
        list.scrollToPosition(0);
        waitFor("the top", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.scrollToPosition(4);
        waitFor("the second page", () -> adapter.getItemCount() == 6);

        // the server's next reply starts on the date the list ends with: no second header for it
        ((ScheduleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolderFrameLayout))
                .onSuccess("[" + new Gson().toJson(adapter.getItem(5)) + "]", 1);
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> headers = (StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>) adapter;
        // The one extra row is appended, giving 5 + 1 + 1 = 7.
        assertEquals(7, adapter.getItemCount());
        // Equal header ids for rows 5 and 6 mean that one date header covers both rows.
        assertEquals(headers.getHeaderId(5), headers.getHeaderId(6));
    }

    /** A schedule list that fails while offline is asked for no more once the user has gone to another screen. */
    @Test
    public void leavingAFailingScheduleListEndsItsRetries() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Waiting for the home screen's news request puts the start-up traffic before the point
        // where the network goes off.
        waitFor("the home news request", () -> ShadowLog.getLogsForTag("CustomLog").stream().anyMatch(l -> l.msg.endsWith(ApiConstants.NEWS_PATH)));
        // While offline, the schedule's first load fails and a retry is scheduled.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.menu_schedule);
        waitFor("the schedule screen", () -> activity.findViewById(R.id.allMatchesRV) != null);
        // The network is restored, so a retry that still ran would reach the server and be logged.
        shadowOf(cm).setActiveNetworkInfo(network);
        click(R.id.menu_series);                                           // before the retry, 4 s on
        waitForText("Champions T20 Cup");
        // A wall-clock wait of 5 s goes past the 4 s retry delay.
        long until = System.currentTimeMillis() + 5000;
        waitFor("the retry's time", () -> System.currentTimeMillis() > until);
        // Zero means that neither the offline attempt nor any later retry logged a Schedule
        // request.
        assertEquals(0, ShadowLog.getLogsForTag("CustomLog").stream().filter(l -> l.msg.contains("/api/Matches/Schedule?")).count());
    }
}
