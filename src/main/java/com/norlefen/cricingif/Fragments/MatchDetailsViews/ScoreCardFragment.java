/*
 * Shows a cricket match's full scorecard one innings at a time. When the page becomes visible, or
 * on a swipe to refresh, it requests the scorecard text for matchId. onPrimaryText then parses the
 * reply with Gson into the scoreCard field, drops innings numbered 0, shows the segment group that
 * matches the innings count, and labels and tags its buttons with innings ids. The shown innings
 * goes to the adapter with its active players, batsmen and bowlers, and a button tap swaps in the
 * innings whose id is on that button's tag. The loading flag stops a visible hint from starting a
 * second request while one is out, and keepSelection decides whether a reload jumps back to the
 * first innings or keeps selectedInningsId.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.google.gson.GsonBuilder;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.DataModels.AllInnings;
import com.norlefen.cricingif.DataModels.FullScoreCard;
import com.norlefen.cricingif.DataModels.InningPlayer;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.adapters.ScorecardAdapter;
import com.norlefen.cricingif.callbacks.TextCallback;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.bookmarks.ApiRequests;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The lint check is suppressed for the constructor taking matchId. The no-argument constructor
 * leaves matchId at 0; a fragment the system recreates gets it back from its saved state.
 */
@SuppressLint("ValidFragment")
public class ScoreCardFragment extends Fragment implements View.OnClickListener, TextCallback {

    /**
     * The group currently on screen; showSegments hides it before picking the group for the new
     * innings count.
     */
    SegmentedGroup segmentGroup;

    RecyclerView scoreCardList;
    ScorecardAdapter adapter;

    /**
     * These point into whichever segment group was shown last; buttons past the current innings
     * count keep their earlier references, or stay null if never set.
     */
    RadioButton inningsButton1;
    RadioButton inningsButton2;
    RadioButton inningsButton3;
    RadioButton inningsButton4;
    FullScoreCard scoreCard;
    SwipeRefreshLayout refreshLayout;

    /**
     * True from sending a scorecard request until either callback runs; setUserVisibleHint sends
     * no new request while it is set.
     */
    boolean loading = false;
    int matchId;
    /**
     * Innings id of the innings on screen, read from a button's tag or set to the first innings on
     * a reset load.
     */
    int selectedInningsId = 0;
    ArrayList<InningPlayer> activePlayers = new ArrayList<>();
    /**
     * When true, the next display selects the first innings. A swipe refresh or a repeat visible
     * load sets it false, so the id in selectedInningsId is looked up again instead. Each display
     * sets it back to true.
     */
    boolean keepSelection = true;
    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    private static boolean userVisible;
    private ProgressBar progressBar;
    /**
     * Set on the first visible hint; later visible hints count as reloads and keep the chosen
     * innings.
     */
    private boolean hasBeenVisible = false;

    public ScoreCardFragment() {
        super();
    }

    /**
     * The id is carried across recreation through onSaveInstanceState.
     */
    public ScoreCardFragment(int matchId) {
        super();
        this.matchId = matchId;
    }

    /**
     * Each count from 1 to 4 has its own segment group, and the radio button ids repeat inside
     * each one, so the buttons are looked up through the chosen group. The group shown before is
     * hidden first. Any other count leaves these fields as they were.
     */
    private void showSegments(int noOfInns) {
        if (segmentGroup != null)
            segmentGroup.setVisibility(View.GONE);
        switch (noOfInns) {
            case 1:
                segmentGroup = (SegmentedGroup) getView().findViewById(R.id.home_live_scorecard_segment_1);
                inningsButton1 = (RadioButton) segmentGroup.findViewById(R.id.radiobutton1);
                inningsButton1.setOnClickListener(this);
                segmentGroup.setVisibility(View.VISIBLE);
                break;
            case 2:
                segmentGroup = (SegmentedGroup) getView().findViewById(R.id.home_live_scorecard_segment_2);
                inningsButton1 = (RadioButton) segmentGroup.findViewById(R.id.radiobutton1);
                inningsButton2 = (RadioButton) segmentGroup.findViewById(R.id.radiobutton2);
                inningsButton1.setOnClickListener(this);
                inningsButton2.setOnClickListener(this);
                segmentGroup.setVisibility(View.VISIBLE);
                break;
            case 3:
                segmentGroup = (SegmentedGroup) getView().findViewById(R.id.home_live_scorecard_segment_3);
                inningsButton1 = (RadioButton) segmentGroup.findViewById(R.id.radiobutton1);
                inningsButton2 = (RadioButton) segmentGroup.findViewById(R.id.radiobutton2);
                inningsButton3 = (RadioButton) segmentGroup.findViewById(R.id.radiobutton3);
                inningsButton1.setOnClickListener(this);
                inningsButton2.setOnClickListener(this);
                inningsButton3.setOnClickListener(this);
                segmentGroup.setVisibility(View.VISIBLE);
                break;
            case 4:
                segmentGroup = (SegmentedGroup) getView().findViewById(R.id.home_live_scorecard_segment_4);
                inningsButton1 = (RadioButton) segmentGroup.findViewById(R.id.radiobutton1);
                inningsButton2 = (RadioButton) segmentGroup.findViewById(R.id.radiobutton2);
                inningsButton3 = (RadioButton) segmentGroup.findViewById(R.id.radiobutton3);
                inningsButton4 = (RadioButton) segmentGroup.findViewById(R.id.radiobutton4);
                inningsButton1.setOnClickListener(this);
                inningsButton2.setOnClickListener(this);
                inningsButton3.setOnClickListener(this);
                inningsButton4.setOnClickListener(this);
                segmentGroup.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Asks the innings to fill its own activePlayers list, then keeps a shallow copy, since
     * ArrayList.clone copies the list but not the players in it.
     */
    private void loadActivePlayers(AllInnings inns) {
        activePlayers.clear();
        inns.setActivePlayers();
        activePlayers = (ArrayList<InningPlayer>) inns.activePlayers.clone();
    }

    private void displayScoreCard(FullScoreCard fullScoreCard) {

        // Innings numbered 0 are taken out of the parsed list in place, and the count is read
        // after that, so buttons are made only for numbered innings.
        removeEmptyInnings(fullScoreCard.getAllInns());
        int inningsCount = fullScoreCard.getAllInns().size();
        // The reply can arrive after the view is gone; then no buttons are touched.
        if (getView() != null) {
            showSegments(inningsCount);


            // One or two innings get plain labels from setInningsButtons; three or four go through
            // the ordinal labelling.
            if (inningsCount <= 2) {
                setInningsButtons(inningsCount);
            } else {
                setInningsButtonsWithOrdinal(inningsCount);
            }
        }
    }

    private void removeEmptyInnings(List<AllInnings> allinnings) {
        // Removing through the iterator lets entries be dropped while walking the list without a
        // ConcurrentModificationException.
        Iterator<AllInnings> iterator = allinnings.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getInningsNumber() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Uses a substring test because the stored entries already carry a " 1st" or " 2nd" suffix, so
     * a bare team title still matches its entry.
     */
    private boolean containsTeam(List<String> teams, String currentTeam) {
        for (String item : teams) {
            if (item.contains(currentTeam)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the innings from the scoreCard field rather than a parameter, so that field has to be
     * set before this runs.
     */
    private void setInningsButtons(int inningsNumber) {
        for (int i = 0; i < inningsNumber; i++) {
            switch (i) {
                case 0:
                    inningsButton1.setText(scoreCard.getAllInns().get(i).getBattingTeamTitle() + " 1st");
                    inningsButton1.setTag(scoreCard.getAllInns().get(i).getInnsId());
                    break;
                case 1:
                    inningsButton2.setText(scoreCard.getAllInns().get(i).getBattingTeamTitle() + " 1st");
                    inningsButton2.setTag(scoreCard.getAllInns().get(i).getInnsId());
                    break;
                case 2:
                    inningsButton3.setText(scoreCard.getAllInns().get(i).getBattingTeamTitle() + " 2nd");
                    inningsButton3.setTag(scoreCard.getAllInns().get(i).getInnsId());

                    break;
                case 3:
                    inningsButton4.setText(scoreCard.getAllInns().get(i).getBattingTeamTitle() + " 2nd");
                    inningsButton4.setTag(scoreCard.getAllInns().get(i).getInnsId());
                    break;
            }
        }
        // The size check lets an empty scorecard pass without choosing an innings.
        if (scoreCard.getAllInns().size() > 0) {
            AllInnings inns = scoreCard.getAllInns().get(0);
            if (keepSelection) {
                selectedInningsId = scoreCard.getAllInns().get(0).getInnsId();
            } else {
                // If the stored id is no longer in the list, findInningsById returns a new empty
                // innings rather than null.
                inns = findInningsById(selectedInningsId);
            }
            keepSelection = true;
            if (inns != null) {
                loadActivePlayers(inns);
                adapter.setInnings(inns, activePlayers, inns.activeBatsmen, inns.activeBowlers);
            }
        }

    }


    // Labels are built from the last innings backwards so a team's repeat innings is marked "2nd"
    private void setInningsButtonsWithOrdinal(int inningsNumber) {
        // Index of the last innings; the backward pass starts here, and the button loop then
        // counts it down so each button reads its own innings' label.
        int btnCount = inningsNumber - 1;

        List<String> totalTeamName = new ArrayList<>();

        // The list fills from the last innings to the first, so its index k holds innings count -
        // 1 - k; with 4 innings, button 1 (i = 0) reads index 3, which is innings 0.
        for (int i = btnCount; i >= 0; i--) {
            totalTeamName.add(scoreCard.getAllInns().get(i).getBattingTeamTitle() + " " + (containsTeam(totalTeamName, scoreCard.getAllInns().get(i).getBattingTeamTitle()) ? "2nd" : "1st"));
        }
        for (int i = 0; i < inningsNumber; i++) {
            switch (i) {
                case 0:
                    inningsButton1.setText(totalTeamName.get(btnCount));
                    inningsButton1.setTag(scoreCard.getAllInns().get(i).getInnsId());
                    break;
                case 1:
                    inningsButton2.setText(totalTeamName.get(btnCount));
                    inningsButton2.setTag(scoreCard.getAllInns().get(i).getInnsId());
                    break;
                case 2:
                    inningsButton3.setText(totalTeamName.get(btnCount));
                    inningsButton3.setTag(scoreCard.getAllInns().get(i).getInnsId());
                    break;
                case 3:
                    inningsButton4.setText(totalTeamName.get(btnCount));
                    inningsButton4.setTag(scoreCard.getAllInns().get(i).getInnsId());
                    break;
            }
            btnCount--;
        }

        // Only reached with three or four innings, so get(0) exists here.
        AllInnings inns = scoreCard.getAllInns().get(0);
        if (keepSelection) {
            selectedInningsId = scoreCard.getAllInns().get(0).getInnsId();
        } else {
            inns = findInningsById(selectedInningsId);
        }
        keepSelection = true;
        loadActivePlayers(inns);
        adapter.setInnings(inns, activePlayers, inns.activeBatsmen, inns.activeBowlers);
    }

    /**
     * Linear search of the current scorecard. Without a match it returns a fresh AllInnings
     * instead of null, so callers use the result without a null check.
     */
    private AllInnings findInningsById(int inningsId) {
        AllInnings inns = new AllInnings();
        for (AllInnings item : scoreCard.getAllInns()) {
            if (item.getInnsId() == inningsId) {
                inns = item;
                break;
            }
        }
        return inns;
    }

    @Override
    public void onPrimaryText(String result) {
        ApiConstants.log("ScoreCard Fragment ", result);
        // Loading is cleared before parsing, so the next visible hint can send a new request even
        // if the parsing below throws.
        loading = false;
        progressBar.setVisibility(View.GONE);
        // The field is assigned before displayScoreCard because the button setup reads scoreCard
        // rather than the argument passed in.
        scoreCard = new GsonBuilder().create().fromJson(result, FullScoreCard.class);
        displayScoreCard(scoreCard);
        // Stops the swipe indicator when the load came from a pull to refresh; a load from the
        // visible hint leaves it untouched.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSecondaryText(String error) {
        // On an error the last scorecard stays on screen and only the loading state is cleared.
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated fragment comes back through the no-argument constructor with matchId 0, so
        // the id saved in onSaveInstanceState is read back under the same key; the current value
        // is used when the key is absent.
        if (savedInstanceState != null)
            matchId = savedInstanceState.getInt("matchId", matchId);

        CIG_Application.getInstance().trackScreen("ScoreCard Screen");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        scoreCardList = (RecyclerView) getView().findViewById(R.id.scoreCardRecylerView);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        scoreCardList.setLayoutManager(layoutManager);
        // The adapter stays empty until the first reply calls setInnings on it.
        adapter = new ScorecardAdapter(getActivity());

        scoreCardList.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Skips the request when the fragment is no longer attached to an
                        // activity.
                        if (getActivity() != null) {
                            // A pull to refresh keeps the innings the user is looking at instead
                            // of jumping back to the first one.
                            keepSelection = false;
                            progressBar.setVisibility(View.VISIBLE);
                            ApiRequests.fetchRawText(getActivity(), ScoreCardFragment.this,
                                    ApiConstants.scoreCardUrl + matchId + "&deviceId=dfsdf");
                            loading = true;
                        }
                    }
                }
        );
    }


    @Override
    public void onClick(View v) {
        // The tag is the Integer innings id set on the button during labelling; toString and
        // parseInt turn it back into an int.
        selectedInningsId = Integer.parseInt(v.getTag().toString());
        AllInnings inns = findInningsById(selectedInningsId);
        loadActivePlayers(inns);
        adapter.setInnings(inns, activePlayers, inns.activeBatsmen, inns.activeBowlers);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_score_card, container, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Stored under the key that onActivityCreated reads back.
        outState.putInt("matchId", matchId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clears any running refresh indicator and drops the adapter together with the view it was
        // attached to.
        refreshLayout.setRefreshing(false);
        adapter = null;
        super.onDestroyView();
    }

    // Loads the scorecard when the page becomes visible; after the first time the selected innings is kept
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        userVisible = visible;
        // Requests only while attached, visible and with no request already out, so repeated hints
        // do not stack requests.
        if (getActivity() != null && userVisible && !loading) {
            progressBar.setVisibility(View.VISIBLE);
            ApiRequests.fetchRawText(getActivity(), this,
                    ApiConstants.scoreCardUrl + matchId + "&deviceId=dfsdf");
            loading = true;
            // Every visible load after the first keeps the selected innings; the first one starts
            // at the first innings.
            if (hasBeenVisible) {
                keepSelection = false;
            }
        } else {
            ApiConstants.log("FRAGMENT", "Fragment is now invisible");
        }

        // Set after the request decision, so the first visible hint still counts as a first load.
        if (!hasBeenVisible && visible) {
            hasBeenVisible = true;
        }
    }
}
