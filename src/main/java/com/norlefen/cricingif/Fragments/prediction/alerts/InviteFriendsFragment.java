/*
 * Inflates the invite layout and makes its share button send invite_friends_text as plain text
 * through the system chooser, titled invite_friends_title. newInstance takes no arguments, so
 * every instance behaves alike.
 */
package com.norlefen.cricingif.Fragments.prediction.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.R;

/**
 * Invite-friends screen of the add-credits alert: its button shares an invitation text.
 */
public class InviteFriendsFragment extends Fragment {

    public static InviteFriendsFragment newInstance() {
        return new InviteFriendsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_friends, container, false);
        view.findViewById(R.id.inviteShareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any app that accepts shared text matches ACTION_SEND with type text/plain. The
                // chooser makes the user pick one each time instead of using a saved default.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friends_text));
                startActivity(Intent.createChooser(share, getString(R.string.invite_friends_title)));
            }
        });
        return view;
    }
}
