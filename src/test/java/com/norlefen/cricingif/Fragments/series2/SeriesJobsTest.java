/*
 * Tests the series screens reached from the side menu: the series list with its banner rows, and
 * the Standings, Fixtures, Summary and Teams tabs of one series. The tests open the series with
 * openSeries. rows() binds every adapter position into a fresh holder and flattens each row's
 * texts, tap() sends a real touch to a row, and requests() counts the URLs that the app logs under
 * "CustomLog". Further tests push replies or failures straight into the fragments, to check paging
 * offsets, retry limits and how publish times are read.
 */
package com.norlefen.cricingif.Fragments.series2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norlefen.cricingif.AppTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.AppUtils;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.SeriesSummaryNews;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBaseFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.SeriesSummaryAdapter;
import com.norlefen.cricingif.stubserver.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The series jobs, from the side menu's Series item. */
public class SeriesJobsTest extends AppTestBase {

    @Test
    public void seriesListHasBannerAfterEverySecondSeriesAndTapOpensTheSeries() {
        click(R.id.menu_series);
        waitForText("Champions T20 Cup");
        RecyclerView list = activity.findViewById(R.id.seriesListRV);
        // Two series and then a banner: the banner comes after every second series.
        assertEquals(3, list.getAdapter().getItemCount());               // series, series, banner
        // The banner row's own view type distinguishes it from the series rows.
        assertEquals(102, list.getAdapter().getItemViewType(2));          // the banner row's type
        // Position 1 is the second series, the one whose title is checked below.
        tap(list, 1);
        waitFor("the series details", () -> activity.findViewById(R.id.series_title) != null);
        assertEquals("Champions T20 Cup", ((TextView) activity.findViewById(R.id.series_title)).getText().toString());
        // The pager's third page is titled "Summary".
        assertEquals("Summary", ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getPageTitle(2));
    }

    @Test
    public void standingsShowEverySubSeriesAndPoolOnceWithPoints() {
        // Fifteen rows come from the two sub-series: 11 for the group stage with its two pools,
        // and 4 for the final.
        RecyclerView standings = openSeries(R.id.standingsRV, 11 + 4);   // groups in the order their replies arrive
        List<String> rows = rows(standings);
        assertEquals(15, rows.size());
        // Each block is located by its header because the blocks arrive in any order. The slices
        // start there.
        int group = rows.indexOf("Group Stage"), last = rows.indexOf("Final");
        assertEquals(List.of("Group Stage", "Group A", "Team P W D L Pts", "AUS 2 2 0 0 4", "IND 2 1 0 1 2", "ENG 2 0 0 2 0",
                "Group B", "Team P W D L Pts", "NZ 1 1 0 0 2", "SA 0 0 0 0 0", "PAK 1 0 0 1 0"), rows.subList(group, group + 11));
        assertEquals(List.of("Final", "Team P W D L Pts", "ENG 0 0 0 0 0", "PAK 0 0 0 0 0"), rows.subList(last, last + 4));
    }

    @Test
    public void fixturesOpenNearTheFirstUnfinishedMatchAndTapOpensIt() {
        RecyclerView fixtures = openSeries(R.id.seriesFixtureListRV, 9);  // 8 matches and an ad row after the 5th
        LinearLayoutManager layout = (LinearLayoutManager) fixtures.getLayoutManager();
        // Four matches are finished, so the live match at position 4 must be scrolled to the top.
        waitFor("the live match at the top", () -> layout.findFirstVisibleItemPosition() == 4);
        tap(fixtures, 4);
        waitFor("match 205 opened", () -> shownMatch() == 205);
    }

    @Test
    public void summaryShowsCardsTopPlayersAndNewsWithShareAndBookmark() {
        RecyclerView summary = openSeries(R.id.seriesSummaryRV, 9);       // 3 cards, 2 stats, 3 news, an ad row
        List<String> rows = rows(summary);
        // Compares the live score card with any "LIVE " text removed.
        assertEquals("IND  () ENG 92/3 (12.2)", rows.get(0).replace("LIVE ", ""));
        assertTrue(rows.get(1), rows.get(1).contains("AUS vs IND T20"));  // the next match
        assertTrue(rows.get(2), rows.get(2).contains("NZ vs PAK NZ won by 7 wickets"));
        assertTrue(rows.get(3), rows.get(3).startsWith("Most Runs") && rows.get(3).contains("Hamza Lakhani AUS 116 139.8"));
        assertTrue(rows.get(4), rows.get(4).startsWith("Most Wickets"));
        assertTrue(rows.get(5), rows.get(5).contains("Fitness tests before the Champions T20 Cup"));
        assertTrue(rows.get(5), rows.get(5).contains("8 hours ago"));

        // Binds row 5, the first article, into a fresh holder that is not attached to the screen,
        // and clicks its buttons there.
        View article = bound(summary, 5);
        article.findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the text is read from the intent wrapped inside it.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link is ARTICLE_SHARE_URL plus the article id and its title slug.
        assertEquals(ApiConstants.ARTICLE_SHARE_URL + "53/fitness-tests-before-the-champions-t20-cup", share.getStringExtra(Intent.EXTRA_TEXT));
        ImageView bookmark = article.findViewById(R.id.fav);
        bookmark.performClick();
        // A colour filter on the icon marks a bookmarked article, and removing the bookmark clears
        // it.
        assertNotNull("marked", bookmark.getColorFilter());
        waitFor("the bookmark saved", () -> PrefsHelper.loadUser(activity).followedBookmarksArrayList.contains(53));
        bookmark.performClick();
        assertNull("unmarked", bookmark.getColorFilter());
        waitFor("the bookmark removed", () -> !PrefsHelper.loadUser(activity).followedBookmarksArrayList.contains(53));
    }

    @Test
    public void teamsPerSubSeriesAndTapShowsTheTeamsSquad() {
        // One sub-series header with six teams, then another header with two.
        RecyclerView teams = openSeries(R.id.seriesSquadRV, 1 + 6 + 1 + 2);
        List<String> rows = rows(teams);
        assertEquals(10, rows.size());                                     // each sub-series once, then its teams
        assertTrue(rows.toString(), rows.containsAll(List.of("Group Stage", "India", "Pakistan", "Final", "England")));
        // Pakistan is listed under both sub-series. lastIndexOf picks the final's row.
        tap(teams, rows.lastIndexOf("Pakistan"));
        waitFor("the squad", () -> activity.findViewById(R.id.squadListRV) != null
                && ((RecyclerView) activity.findViewById(R.id.squadListRV)).getAdapter().getItemCount() > 0);
        assertEquals("Pakistan", ((TextView) activity.findViewById(R.id.team_title)).getText().toString());
    }

    // ---- rules the jobs rest on

    /** The fixtures scroll counts the ad row after every fifth match: 8 finished matches put the first unfinished one on row 9. */
    @Test
    public void fixturesScrollCountsAdRows() throws Exception {
        RecyclerView fixtures = openSeries(R.id.seriesFixtureListRV, 9);
        // Fetches the served fixtures of series 12 by filling in the path's SERIES_ID.
        JsonArray served = JsonParser.parseString(get(ApiConstants.SERIES_MATCHES_PATH.replace("SERIES_ID", "12"))).getAsJsonArray();
        JsonArray twelve = new JsonArray();
        // Indices 0,1,2,3,0,1,2,3 repeat the four finished matches into eight.
        for (int i = 0; i < 8; i++) twelve.add(served.get(i % 4));      // 8 finished
        // Served entries 4 to 7 follow: the live match 205 and then the upcoming ones.
        for (int i = 4; i < 8; i++) twelve.add(served.get(i));          // live 205, then upcoming
        ((FixturesFragment) tab(1)).onStringReceived(twelve.toString());
        LinearLayoutManager layout = (LinearLayoutManager) fixtures.getLayoutManager();
        // Matches 1 to 5 take rows 0 to 4, the ad takes row 5, and matches 6 to 8 take rows 6 to
        // 8, so the first unfinished match lands on row 9.
        waitFor("row 9 at the top", () -> layout.findFirstVisibleItemPosition() == 9);
        assertTrue(rows(fixtures).get(9).contains("Mumbai"));                // match 205
    }

    /**
     * A failed sub-series request retries only that request: the summary gets no second copy of its rows.
     * An error body in place of the sub-series list adds nothing and stops nothing.
     */
    @Test
    public void failedSubSeriesRequestDoesNotRepeatTheSummary() {
        RecyclerView summary = openSeries(R.id.seriesSummaryRV, 9);
        RecyclerView standings = activity.findViewById(R.id.standingsRV);
        waitFor("standings", () -> standings.getAdapter().getItemCount() > 0);
        int summaryRows = summary.getAdapter().getItemCount(), standingRows = standings.getAdapter().getItemCount();
        SeriesDetailsBaseFragment base = (SeriesDetailsBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("seriesDetailsBase");
        // An error object delivered as a success must leave the standings as they are.
        base.onSuccess("{\"message\":\"An error has occurred.\"}", -1);
        assertEquals(standingRows, standings.getAdapter().getItemCount());
        // A failure makes only the sub-series request go out again, so the standings grow while
        // the summary must not.
        base.onFailure("timed out", -1);
        waitFor("the sub-series again", () -> standings.getAdapter().getItemCount() > standingRows);
        // Waits 1.5 s of wall-clock time so that any duplicated reply would have arrived.
        long until = System.currentTimeMillis() + 1500;
        waitFor("late replies", () -> System.currentTimeMillis() > until);
        assertEquals(summaryRows, summary.getAdapter().getItemCount());
    }

    /** A series list that fails while offline asks no more once the user has gone to another screen. */
    @Test
    public void leavingAFailingSeriesListEndsItsRetries() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Waits until the home screen's news request has been logged, so that request is out
        // before the network is cut.
        waitFor("the home news request", () -> ShadowLog.getLogsForTag("CustomLog").stream().anyMatch(l -> l.msg.endsWith(ApiConstants.NEWS_PATH)));
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.menu_series);
        waitFor("the series screen", () -> activity.findViewById(R.id.seriesListRV) != null);
        // The network is restored before the scheduled retry runs. Leaving the screen, not the
        // network coming back, has to stop it.
        shadowOf(cm).setActiveNetworkInfo(network);
        click(R.id.menu_schedule);                                         // before the retry, 4 s on
        waitFor("the schedule", () -> activity.findViewById(R.id.seriesListRV) == null);
        // Waits past the retry's 4 s delay.
        long until = System.currentTimeMillis() + 5000;
        waitFor("the retry's time", () -> System.currentTimeMillis() > until);
        // No series-list request may have been sent after the user left the screen.
        assertEquals(0, requests(ApiConstants.SERIES_LIST_PATH));
    }

    /** A series whose standings and summary requests time out asks for neither again once the user has gone back. */
    @Test
    public void leavingAFailingSeriesEndsItsRetries() throws Exception {
        click(R.id.menu_series);
        waitForText("Champions T20 Cup");
        StubServer.hold(true);
        tap(activity.findViewById(R.id.seriesListRV), 1);
        // The first sub-series and matches requests are held, one of each.
        waitFor("the series' first requests", () -> requests("/api/Series/SubSeries?") == 1 && requests("/api/Series/Matches?") == 1);
        StubServer.hold(false);
        Thread.sleep(2000);                                                // the sub-series and matches come back,
        StubServer.hold(true);                                             // what they ask for next does not
        // The held follow-up requests appear in the log: two for standings and one for stats.
        waitFor("the standings and summary requests", () -> requests("/api/SubSeries/Standings?") == 2 && requests("/api/Series/Stats?") == 1);
        // Takes the first logged standings URL and passes the number after its last '=' as the
        // second argument to the tab's onFailure.
        String standing = ShadowLog.getLogsForTag("CustomLog").stream().filter(l -> l.msg.contains("/api/SubSeries/Standings?")).findFirst().get().msg;
        ((StandingsFragment) tab(0)).onFailure("timed out", Integer.parseInt(standing.substring(standing.lastIndexOf('=') + 1)));
        ((SeriesDetailsBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("seriesDetailsBase")).onFailure("timed out", -2);
        // Goes back before the 4 s retries would fire.
        activity.findViewById(R.id.back_button).performClick();            // before the retries, 4 s on
        waitFor("the series list again", () -> activity.findViewById(R.id.series_title) == null);
        StubServer.hold(false);
        // Waits 5 s of wall-clock time, past the retries' 4 s delay, before counting again.
        long until = System.currentTimeMillis() + 5000;
        waitFor("the retries' time", () -> System.currentTimeMillis() > until);
        // The counts are still those from before the failures, so no retry was sent.
        assertEquals(2, requests("/api/SubSeries/Standings?"));
        assertEquals(1, requests("/api/Series/Stats?"));
    }

    /** Publish times are 12-hour with AM/PM: an article from 11 PM GMT is as old as that, not 12 hours older. */
    @Test
    public void articleAgeReadsPmPublishTimes() {
        // Builds 23:00:00 GMT at least one minute in the past. The day goes back one when the hour
        // is before 23: at 14:30 it uses yesterday's 23:00, and at 23:05 it uses today's, five
        // minutes ago.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        at.add(Calendar.MINUTE, -1);
        if (at.get(Calendar.HOUR_OF_DAY) < 23) at.add(Calendar.DAY_OF_MONTH, -1);
        at.set(Calendar.HOUR_OF_DAY, 23);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        // The publish time uses the 12-hour clock with a marker, such as "11:00:00 PM". Reading
        // "11" as a 24-hour value would put the article 12 hours off.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        SeriesSummaryNews news = new SeriesSummaryNews();
        news.setPublishDate(format.format(at.getTime()));
        news.setTitle("Late news");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SeriesSummaryAdapter adapter = new SeriesSummaryAdapter(activity);
        adapter.setItems(new ArrayList<>(List.of(news)));
        // The view type for position 0 tells the adapter which layout to create for a news item.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        // The expected age comes from formatTimeAgo applied to the elapsed milliseconds, the same
        // formatter the row text is compared against.
        assertEquals(AppUtils.formatTimeAgo(System.currentTimeMillis() - at.getTimeInMillis()),
                ((TextView) holder.itemView.findViewById(R.id.article_time)).getText().toString());
    }

    // ---- helpers

    /** How many requests for paths starting with the given one the app has sent. */
    private static long requests(String path) {
        // Counts the "CustomLog" messages that start with BASE_URL plus the given path prefix.
        return ShadowLog.getLogsForTag("CustomLog").stream().filter(l -> l.msg.startsWith(ApiConstants.BASE_URL + path)).count();
    }

    /** Opens Champions T20 Cup from the menu and waits until the given tab list holds at least that many rows. */
    private RecyclerView openSeries(int listId, int rows) {
        click(R.id.menu_series);
        waitForText("Champions T20 Cup");
        // Position 1 in the series list opens the series.
        tap(activity.findViewById(R.id.seriesListRV), 1);
        waitFor("the series details", () -> activity.findViewById(listId) != null);
        RecyclerView list = activity.findViewById(listId);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Among the first four tabs, switches without animation to the one holding the list. tab()
        // may create that tab's fragment.
        for (int i = 0; i < 4; i++) if (tab(i).getView().findViewById(listId) != null) pager.setCurrentItem(i, false);
        // Waits for at least this many rows, so further rows arriving later do not break the wait.
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        return list;
    }

    private Fragment tab(int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // instantiateItem returns the fragment the pager holds at that index, creating it when
        // needed.
        return (Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, index);
    }

    private int shownMatch() {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("matchDetailFragament");
        // Returns -1 when the tagged fragment is absent or not a match-details fragment.
        return f instanceof MatchDetailsBaseFragment ? matchIdOf(f) : -1;
    }

    private static int matchIdOf(Fragment f) {
        try {
            // Reads the private matchId field declared on MatchDetailsBaseFragment. A reflection
            // error becomes a test failure.
            java.lang.reflect.Field field = MatchDetailsBaseFragment.class.getDeclaredField("matchId");
            field.setAccessible(true);
            return ((Number) field.get(f)).intValue();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(ApiConstants.BASE_URL + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The row at the position, bound by the list's adapter as the list itself would. */
    @SuppressWarnings("unchecked")
    static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates a new holder of the position's view type, separate from any row on screen, so
        // off-screen rows can be read too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Each row's texts, joined by spaces. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = new ArrayList<>();
            // Collects the trimmed, non-empty TextView texts in traversal order.
            for (View v : views(bound(list, i), v -> v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0))
                texts.add(((TextView) v).getText().toString().trim());
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    /** Taps the row at the adapter position, as a finger would. */
    static void tap(RecyclerView list, int position) {
        // Scrolls, then measures and lays out the list at its current size right away, so the
        // row's holder exists before it is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the row, in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, delivered to the list, so its touch
        // handling treats them as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
