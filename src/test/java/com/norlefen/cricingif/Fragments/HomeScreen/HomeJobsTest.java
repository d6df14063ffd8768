package com.norlefen.cricingif.Fragments.HomeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlefen.cricingif.Fragments.JobsTestBase;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.MatchDetailsBaseFragment;
import com.norlefen.cricingif.Fragments.article.ArticleDetailFragment;
import com.norlefen.cricingif.Fragments.login.LoginFragment;
import com.norlefen.cricingif.R;

import org.json.JSONObject;
import org.junit.Test;

/** The home feed's jobs, from MainActivity's home screen as a user meets them. */
public class HomeJobsTest extends JobsTestBase {

    private RecyclerView list() {
        return activity.findViewById(R.id.homeRecyclerView);
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.top_container);
    }

    @Test
    public void tappingALivePageOpensThatMatch() {
        waitForText("88/3 (8.3)");
        View pager = activity.findViewById(R.id.pager);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor("match details", () -> top() instanceof MatchDetailsBaseFragment);
        assertEquals(104, top().getArguments().getInt("param2"));
    }

    @Test
    public void tappingANewsRowOpensTheArticle() {
        homeRow(102, "New Zealand hold their nerve in Wellington opener").performClick();
        waitFor("the article screen", () -> top() instanceof ArticleDetailFragment);
        assertEquals("42", top().getArguments().getString("articleId"));
    }

    /** Follow on the player and team cards is stored by the server and in the user's local lists. */
    @Test
    public void rankingCardsFollowAndUnFollow() throws Exception {
        waitFor("the server's user id", () -> PrefsHelper.loadUser(activity).getUserId() > 0);
        TextView player = homeRow(103, "Top Test Batsmen ranking").findViewById(R.id.follow_btn);
        player.performClick();
        TextView team = homeRow(104, "Top Test Teams").findViewById(R.id.follow_btn);
        team.performClick();
        assertEquals("Un Follow", player.getText().toString());
        waitFor("the server to store both follows", () -> {
            try {
                JSONObject u = serverUser();
                return u.getJSONArray("favPlayers").length() == 1 && u.getJSONArray("favTeams").length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        waitFor("the local lists to take both follows", () -> {
            try {
                JSONObject u = serverUser();
                return PrefsHelper.loadUser(activity).followedPlayersArrayList.contains(u.getJSONArray("favPlayers").getInt(0))
                        && PrefsHelper.loadUser(activity).followedTeamArrayList.contains(u.getJSONArray("favTeams").getInt(0));
            } catch (Exception e) {
                return false;
            }
        });
        player.performClick();
        team.performClick();
        assertEquals("Follow", team.getText().toString());
        waitFor("the server to drop both follows", () -> {
            try {
                JSONObject u = serverUser();
                return u.getJSONArray("favPlayers").length() == 0 && u.getJSONArray("favTeams").length() == 0
                        && PrefsHelper.loadUser(activity).followedPlayersArrayList.isEmpty()
                        && PrefsHelper.loadUser(activity).followedTeamArrayList.isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The Twitter stand-in fails: the fixed-tweet row is still added, after its ad, and stays empty. */
    @Test
    public void tweetCardFallsBackToTheFixedTweetWhichLoadsNothing() {
        RecyclerView list = list();
        int[] at = {-1};
        waitFor("the tweet row", () -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 106) at[0] = i;
            return at[0] > 0;
        });
        int last = at[0];
        assertEquals(111, list.getAdapter().getItemViewType(last - 1));
        waitFor("the tweet row shown", () -> {
            list.scrollToPosition(last);
            return list.findViewHolderForAdapterPosition(last) != null;
        });
        ViewGroup tweets = list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tweetLinearLayout);
        assertEquals(0, tweets.getChildCount());
    }

    @Test
    public void signUpCardOpensLogin() {
        waitForText("Signup Now");
        View card = homeRow(105, "Signup Now");
        TextView close = card.findViewById(R.id.removeView);
        assertTrue("the icon font draws the close glyph", close.getPaint().hasGlyph(close.getText().toString()));
        card.findViewById(R.id.enter_action).performClick();
        waitFor("the login screen", () -> top() instanceof LoginFragment);
    }

    @Test
    public void logoScrollsTheFeedToTop() {
        RecyclerView list = list();
        homeRow(104, "Top Test Teams");
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        click(R.id.appLogo);
        waitFor("the top of the feed", () -> lm.findFirstVisibleItemPosition() == 0);
    }
}
