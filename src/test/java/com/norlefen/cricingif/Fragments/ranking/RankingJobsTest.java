/*
 * Tests the rankings screen reached from the side menu. Before each test, the player card and the
 * team card are told apart by title, because they arrive in reply order. Helpers read a card's
 * first laid-out row and pick formats from its popup menu. The tests check each format's first
 * entries and follow/unfollow round trips against the saved user and the server. One test drives
 * TopRankingAdapter directly, using entries fetched over HTTP, to check how a recycled row is
 * rebound.
 */
package com.norlefen.cricingif.Fragments.ranking;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlefen.cricingif.Fragments.JobsTestBase;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.Ranking;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.TopRankingAdapter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

/** The rankings screen from the side menu: a player card and a team card, each per format. */
public class RankingJobsTest extends JobsTestBase {

    /**
     * Both are set in openRankings before every test, from the two children of the main container.
     */
    private View playerCard, teamCard;

    @Before
    public void openRankings() {
        // The test waits for both card titles, so both replies are in before the cards are looked
        // up.
        click(R.id.menu_ranking);
        waitForText("Top Test Batsmen ranking");
        waitForText("Top Test Teams");
        ViewGroup cards = activity.findViewById(R.id.main_container);
        // the cards come in the order their replies arrive
        boolean playerFirst = ((TextView) cards.getChildAt(0).findViewById(R.id.card_title)).getText().toString().contains("Batsmen");
        // The card whose title contains "Batsmen" becomes the player card, and the other child
        // becomes the team card.
        playerCard = cards.getChildAt(playerFirst ? 0 : 1);
        teamCard = cards.getChildAt(playerFirst ? 1 : 0);
    }

    /** The first row of a card, once its list has laid out. */
    private View firstRow(View card) {
        RecyclerView list = card.findViewById(R.id.award_container);
        // The list lays out asynchronously, so the test waits for a first child before reading it.
        waitFor("a ranking row", () -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private String firstText(View card, int id) {
        return ((TextView) firstRow(card).findViewById(id)).getText().toString();
    }

    /** Opens the card's format menu and picks the item with the given title. */
    private void pickFormat(View card, String title) {
        card.findViewById(R.id.more).performClick();
        // The format menu is the latest popup window that Robolectric has recorded.
        waitFor("the format menu", () -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // Uses the first ListView found anywhere inside the popup's content.
        ListView items = (ListView) views(popup.getContentView(), v -> v instanceof ListView).get(0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        // A title that is not in the menu fails the test instead of passing silently.
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void eachFormatShowsItsOwnPlayersAndTeams() {
        // The cards open on the Test format, and these are its first rows.
        assertEquals("Hugo Haider", firstText(playerCard, R.id.player_name));
        assertEquals("England", firstText(teamCard, R.id.team));
        pickFormat(playerCard, "ODI Batsmen");
        // The row text changes only after the ODI reply arrives, so the test waits instead of
        // asserting straight away.
        waitFor("the ODI batsmen", () -> firstText(playerCard, R.id.player_name).equals("Eshan Rana"));
        waitForText("Top ODI Batsmen ranking");
        pickFormat(teamCard, "ODI");
        waitFor("the ODI teams", () -> firstText(teamCard, R.id.team).equals("South Africa"));
        waitForText("Top ODI Teams");
    }

    /** Follow and un-follow reach the server, and its replies update the user's local lists. */
    @Test
    public void followAndUnFollowAPlayerAndATeam() throws Exception {
        waitFor("the server's user id", () -> PrefsHelper.loadUser(activity).getUserId() > 0);
        // The follow buttons of the first player row and the first team row.
        TextView player = firstRow(playerCard).findViewById(R.id.follow_btn);
        TextView team = firstRow(teamCard).findViewById(R.id.follow_btn);
        player.performClick();
        team.performClick();
        // The label flips at once on click, before the server replies.
        assertEquals("Un Follow", player.getText().toString());
        // 119 and 6 are the ids of those first rows. The local lists are updated from the server's
        // replies.
        waitFor("the local lists", () -> PrefsHelper.loadUser(activity).followedPlayersArrayList.contains(119)
                && PrefsHelper.loadUser(activity).followedTeamArrayList.contains(6));
        // Reads the user's favourites back from the server, so the check covers what the server
        // stored as well as the local lists.
        assertEquals("[119]", serverUser().getJSONArray("favPlayers").toString());
        assertEquals("[6]", serverUser().getJSONArray("favTeams").toString());

        player.performClick();
        team.performClick();
        assertEquals("Follow", team.getText().toString());
        waitFor("the local lists emptied", () -> PrefsHelper.loadUser(activity).followedPlayersArrayList.isEmpty()
                && PrefsHelper.loadUser(activity).followedTeamArrayList.isEmpty());
        assertEquals("[]", serverUser().getJSONArray("favPlayers").toString());
        assertEquals("[]", serverUser().getJSONArray("favTeams").toString());
    }

    /** A row that showed a team-only entry (player id 0, no name) shows the next player's name and follow button. */
    @Test
    public void aRowReboundFromATeamOnlyEntryShowsNameAndFollow() throws Exception {
        Gson gson = new Gson();
        // Takes the first entry of team rankings for format 1 and sets its playerName to JSON
        // null.
        JsonObject teamOnly = JsonParser.parseString(get(ApiConstants.TEAM_RANKINGS_PATH + 1)).getAsJsonArray().get(0).getAsJsonObject();
        teamOnly.add("playerName", JsonNull.INSTANCE);                     // player id 0 and a null name
        Ranking team = gson.fromJson(teamOnly, Ranking.class);
        // The first player-ranking entry for format 1 supplies the row's second binding.
        Ranking player = gson.fromJson(get(ApiConstants.PLAYER_RANKINGS_PATH + 1), Ranking[].class)[0];
        RecyclerView list = playerCard.findViewById(R.id.award_container);
        // The adapter gets the live RankingFragment, and the card's list serves only as the parent
        // for the created row.
        TopRankingAdapter adapter = new TopRankingAdapter(new ArrayList<>(List.of(team, player)),
                (RankingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolderFrameLayout), 0);
        // A single holder is bound twice, first to the team-only entry and then to the player
        // entry, the same way a recycled row would be.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        // A team-only entry hides the follow button but keeps its space, and removes the name from
        // the layout.
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.follow_btn).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.player_name).getVisibility());
        adapter.bindViewHolder(row, 1);                                    // the same row, recycled
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.follow_btn).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.player_name).getVisibility());
        assertEquals("Hugo Haider", ((TextView) row.itemView.findViewById(R.id.player_name)).getText().toString());
    }

    /**
     * Fetches the path with a blocking GET and returns the whole body as UTF-8. try-with-resources
     * closes the stream.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(ApiConstants.BASE_URL + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
