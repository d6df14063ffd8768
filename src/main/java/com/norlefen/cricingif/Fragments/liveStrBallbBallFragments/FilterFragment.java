/*
 * Lets the user narrow a live ball-by-ball feed by filter type (All, Boundaries, Wickets,
 * Highlights, tagged 0 to 3), one batsman and one bowler. onCreateView reads both squads and the
 * batting side from the arguments, puts an "All" entry with id 0 first in each list, and swaps the
 * lists so team1Players is always the batting side. onActivityCreated then builds check boxes from
 * those lists. Selections live in fields of the single shared instance, so they carry over between
 * showings until reset. The close button reports the selection through filterCallback before
 * removing the fragment, while tapping the transparent backdrop removes it without reporting; both
 * paths re-enable rotation on MainActivity.
 */
package com.norlefen.cricingif.Fragments.liveStrBallbBallFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.DataModels.SquadPlayer;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.callbacks.FilterListener;
import com.norlefen.cricingif.customviews.FilterCheckBox;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends Fragment {

    /**
     * Created on first getInstance and reused afterwards, which is why the selected ids and filter
     * persist across showings.
     */
    static FilterFragment instance = null;
    /**
     * The close handler calls this without a null check, and onDestroyView sets it to null, so it
     * has to be assigned again each time the fragment is shown.
     */
    public FilterListener filterCallback = null;
    public boolean filterOpen = false;
    boolean firstLoad = true;
    /**
     * Read from the "battingteam" argument; 1 keeps the lists as given, and any other value swaps
     * them.
     */
    int battingTeam;
    /**
     * Rebuilt on every buildViews: team1Views holds batsman boxes, team2Views holds bowler boxes,
     * and filterViews holds the filter-type boxes.
     */
    List<FilterCheckBox> team1Views;
    List<FilterCheckBox> team2Views;
    List<FilterCheckBox> filterViews;

    private ArrayList<SquadPlayer> team1Players = new ArrayList<>();
    private ArrayList<SquadPlayer> team2Players = new ArrayList<>();
    private ArrayList<SquadPlayer> tempPlayers;
    /**
     * Id 0 matches the "All" entry, so zero means no specific player is selected.
     */
    private int selectedBowlerId = 0;
    private int selectedBatsmanId = 0;
    private int selectedFilter = 0;
    LinearLayout filterLayout;
    ImageView transparentView;
    public static FilterFragment getInstance() {
        if (instance == null) {
            instance = new FilterFragment();
        }
        return instance;
    }

    /**
     * Makes the batsman boxes behave like radio buttons by unchecking every box whose PlayerId
     * differs from the clicked one; tapping the player with id 7 leaves only that box checked and
     * sets selectedBatsmanId to 7, and tapping "All" sets it to 0.
     */
    private void selectBatsman(View v) {
        for (FilterCheckBox f : team1Views) {
            if (((SquadPlayer) v.getTag()).PlayerId != ((SquadPlayer) f.getTag()).PlayerId) {
                f.setChecked(false);
            }
        }
        ((FilterCheckBox) v).setChecked(true);
        selectedBatsmanId = ((SquadPlayer) v.getTag()).PlayerId;

    }

    /**
     * Same radio-style selection as selectBatsman, applied to the bowler boxes.
     */
    private void selectBowler(View v) {
        for (FilterCheckBox f : team2Views) {
            if (((SquadPlayer) v.getTag()).PlayerId != ((SquadPlayer) f.getTag()).PlayerId) {
                f.setChecked(false);
            }
        }
        ((FilterCheckBox) v).setChecked(true);
        selectedBowlerId = ((SquadPlayer) v.getTag()).PlayerId;
    }

    private void buildViews() {
        team1Views = new ArrayList<>();
        team2Views = new ArrayList<>();
        filterViews = new ArrayList<>();
        TextView closeFilter = (TextView) getView().findViewById(R.id.close_filter);
        filterLayout = (LinearLayout) getView().findViewById(R.id.mainFilterLayout);
        addFilterTypeButtons();
        if(firstLoad){
            firstLoad = false;

        }
        LinearLayout team2List = (LinearLayout) getView().findViewById(R.id.bowlersLayout);
        LinearLayout team1List = (LinearLayout) getView().findViewById(R.id.batsmanLayout);
        transparentView = (ImageView) getView().findViewById(R.id.transparent_view);
        // Tapping the backdrop dismisses without calling filterCallback, but the selections stay
        // in the fields and appear checked the next time the panel opens.
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterOpen = false;
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction trans = fm.beginTransaction();
                trans.remove(FilterFragment.this);
                // commitAllowingStateLoss lets the removal go ahead even after the activity has
                // saved its state, where commit would throw.
                trans.commitAllowingStateLoss();
                fm.popBackStack();
                // The activity can already be gone here, so the rotation call is guarded.
                if(getActivity()!=null){
                    ((MainActivity)getActivity()).setRotationAllowed(true);
                }
            }
        });
        for (SquadPlayer player : team1Players) {
            FilterCheckBox checkBox = new FilterCheckBox(getActivity());
            // Removing the button drawable hides the standard check mark, leaving only the text.
            checkBox.setButtonDrawable(null);
            checkBox.setText(player.Name);
            checkBox.setTag(player);
            team1List.addView(checkBox);
            team1Views.add(checkBox);
            checkBox.setPadding(40, 10, 40, 10);
            try {
                // Layout params exist only after addView, so this runs after the box is added; the
                // try guards the cast to LinearLayout.LayoutParams.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
                lp.setMargins(20, 10, 20, 10);
                checkBox.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Restores the earlier choice; with selectedBatsmanId 0 the "All" box is checked.
            if (player.PlayerId == selectedBatsmanId) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectBatsman(v);
                }
            });

        }
        for (SquadPlayer player : team2Players) {
            FilterCheckBox checkBox = new FilterCheckBox(getActivity());
            checkBox.setButtonDrawable(null);
            checkBox.setText(player.Name);
            checkBox.setTag(player);
            team2List.addView(checkBox);
            team2Views.add(checkBox);
            checkBox.setPadding(40, 10, 40, 10);
            try {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
                lp.setMargins(20, 10, 20, 10);
                checkBox.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (player.PlayerId == selectedBowlerId) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectBowler(v);
                }
            });
        }

        closeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterOpen = false;
                // Reports filter type, a fixed 0, the batsman id and the bowler id; 0 for a player
                // means "All".
                filterCallback.applyFilterWithSelection(selectedFilter, 0, selectedBatsmanId, selectedBowlerId);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction trans = fm.beginTransaction();
                trans.remove(FilterFragment.this);
                trans.commitAllowingStateLoss();
                fm.popBackStack();
                if(getActivity()!=null){
                    ((MainActivity)getActivity()).setRotationAllowed(true);
                }
            }
        });

    }
    /**
     * The tag holds the integer 0 to 3 set in addFilterTypeButtons; the buttons are cleared and
     * rebuilt so only the new choice shows as checked.
     */
    private void selectFilterType(View v){
        selectedFilter = (int) v.getTag();
        filterLayout.removeAllViewsInLayout();
        addFilterTypeButtons();

    }

    /**
     * Adds four buttons tagged 0 to 3 and checks the one equal to selectedFilter. A value outside
     * 0 to 3 leaves all four unchecked.
     */
    private void addFilterTypeButtons(){
        FilterCheckBox checkBox = new FilterCheckBox(getActivity());
        checkBox.setButtonDrawable(null);
        checkBox.setText("All");
        checkBox.setTag(0);
        checkBox.setPadding(40, 10, 40, 10);
        if(selectedFilter == 0){
            checkBox.setChecked(true);
        }


        FilterCheckBox checkBox1 = new FilterCheckBox(getActivity());
        checkBox1.setButtonDrawable(null);
        checkBox1.setText("Boundaries");
        checkBox1.setTag(1);
        checkBox1.setPadding(40, 10, 40, 10);
        if(selectedFilter == 1){
            checkBox1.setChecked(true);
        }

        FilterCheckBox checkBox2 = new FilterCheckBox(getActivity());
        checkBox2.setButtonDrawable(null);
        checkBox2.setText("Wickets");
        checkBox2.setTag(2);
        checkBox2.setPadding(40, 10, 40, 10);
        if(selectedFilter == 2){
            checkBox2.setChecked(true);
        }

        FilterCheckBox checkBox3 = new FilterCheckBox(getActivity());
        checkBox3.setButtonDrawable(null);
        checkBox3.setText("Highlights");
        checkBox3.setTag(3);
        checkBox3.setPadding(40, 10, 40, 10);
        if(selectedFilter == 3){
            checkBox3.setChecked(true);
        }

        filterLayout.addView(checkBox);
        filterLayout.addView(checkBox1);
        filterLayout.addView(checkBox2);
        filterLayout.addView(checkBox3);
        try {
            // One params object, taken from the first box after it was added, is shared by all
            // four buttons so they get the same margins.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
            lp.setMargins(20, 10, 20, 10);
            checkBox.setLayoutParams(lp);
            checkBox1.setLayoutParams(lp);
            checkBox2.setLayoutParams(lp);
            checkBox3.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        filterViews.add(checkBox);
        filterViews.add(checkBox1);
        filterViews.add(checkBox2);
        filterViews.add(checkBox3);
        for(FilterCheckBox c: filterViews){
            c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFilterType(v);
                }
            });
        }

    }

    /**
     * Only stores the value; the buttons show it the next time addFilterTypeButtons runs.
     */
    public void setSelectedFilter(int selectedTag){
        this.selectedFilter = selectedTag;
    }

    /**
     * Returns every choice to "All" (0) for the next showing of the shared instance.
     */
    public void reset(){
        selectedBowlerId = 0;
        selectedBatsmanId = 0;
        selectedFilter = 0;
        firstLoad = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // buildViews needs getView, so it runs here after onCreateView has inflated the layout.
        buildViews();
        CIG_Application.getInstance().trackScreenView("Filter Section Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        team1Players.clear();
        team2Players.clear();
        // Requires arguments with serializable lists under "team1" and "team2" and an int under
        // "battingteam", set before the fragment is shown.
        team1Players = (ArrayList<SquadPlayer>) getArguments().getSerializable("team1");
        team2Players = (ArrayList<SquadPlayer>) getArguments().getSerializable("team2");
        // Id 0 matches the default selected ids, so "All" starts checked. The same object is
        // inserted into both lists.
        SquadPlayer allEntry = new SquadPlayer();
        allEntry.PlayerId = 0;
        allEntry.fullname = "All";
        allEntry.Name = "All";

        team1Players.add(0, allEntry);
        team2Players.add(0, allEntry);
        battingTeam = getArguments().getInt("battingteam");
        // ArrayList.clone is a shallow copy, so the swap only exchanges which list holds which
        // players. For example, battingteam 2 makes the second squad the batsman list.
        if (battingTeam != 1) {
            tempPlayers = (ArrayList<SquadPlayer>) team2Players.clone();
            team2Players = (ArrayList<SquadPlayer>) team1Players.clone();
            team1Players = (ArrayList<SquadPlayer>) tempPlayers.clone();

        }
        // The "All" entry has id 0, so a reset or unset selection is always found. Only a nonzero
        // id missing from the batting side fails this check, and that also clears the bowler.
        boolean batsmanAvailable = false;
        for(SquadPlayer s : team1Players){
            if(s.PlayerId == selectedBatsmanId){
                batsmanAvailable = true;
                break;
            }
        }
        // clear the player selection when the selected batsman is not in the batting team
        if(!batsmanAvailable){
            selectedBatsmanId = 0;
            selectedBowlerId = 0;
        }

        return inflater.inflate(R.layout.filter_layout_live_match, container, false);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        filterCallback=null;
    }
}
