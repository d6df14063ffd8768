/*
 * Hosts one picker fragment on the back stack and finishes the activity once that back stack is
 * empty. Popping the picker or pressing back therefore closes the screen.
 */
package com.norlefen.cricingif.Actvites;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.norlefen.cricingif.DataModels.FavouritesModel;
import com.norlefen.cricingif.Fragments.favourite.FavouriteTeamPlayerFragment;
import com.norlefen.cricingif.R;

import java.util.ArrayList;

/**
 * First-run team picker: shows the teams given in extra "favouritesModelsTeams" in
 * FavouriteTeamPlayerFragment and closes when that fragment is done or cancelled.
 */
public class FavTeamsOnStart extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_teams_on_start);
        // After a recreate the fragment manager restores the picker itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState != null) return;
        ArrayList<FavouritesModel> teams = (ArrayList<FavouritesModel>) getIntent().getSerializableExtra("favouritesModelsTeams");
        FavouriteTeamPlayerFragment picker = FavouriteTeamPlayerFragment.newInstance(1, 1, 1);
        if (teams != null) picker.setItems(teams);
        final FragmentManager manager = getSupportFragmentManager();
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (manager.getBackStackEntryCount() == 0) finish();
            }
        });
        // addToBackStack makes the count 1. When the picker is popped or back is pressed, the
        // count drops to 0 and the listener above calls finish.
        manager.beginTransaction().add(R.id.favTeamsContainer, picker).addToBackStack(null).commit();
    }
}
