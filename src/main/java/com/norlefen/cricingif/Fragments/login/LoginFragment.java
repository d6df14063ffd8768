/*
 * Shows the login layout and wires its two buttons. The phone button slides a
 * SignUpWithPhoneNumber screen into top_container and gives it this fragment as its callback. The
 * close button closes without a sign-in. When the phone screen finishes, it calls closeFragment,
 * which removes this fragment and pops the newest back stack entry. Only when isLoggedIn is true
 * does it tell local listeners, so they can reload the user.
 */
package com.norlefen.cricingif.Fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlefen.cricingif.Fragments.Logins.LoginFragmentCallbacks;
import com.norlefen.cricingif.Fragments.Logins.SignUpWithPhoneNumber;
import com.norlefen.cricingif.R;

/**
 * The login screen (drawer login button, settings "Account" for guests, home sign-up card,
 * prediction login prompt). It opens the phone sign-in screen and closes when that reports back;
 * a sign-in is announced with the local "LoginStatusBroadCast".
 */
public class LoginFragment extends Fragment implements LoginFragmentCallbacks {
    /**
     * Created on the first getInstance call and then reused for the process; newInstance ignores
     * it and always builds a new fragment.
     */
    private static LoginFragment instance;

    public static LoginFragment getInstance() {
        if (instance == null) instance = new LoginFragment();
        return instance;
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /** Retry task of the phone sign-in screen; id names the request to send again. */
    public static class CIGRunnable implements Runnable {
        public int id;

        @Override
        public void run() {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the layout inflated in onCreateView, so both buttons can be found here.
        getView().findViewById(R.id.loginWithPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpWithPhoneNumber signUp = new SignUpWithPhoneNumber();
                // The phone screen calls closeFragment on this fragment when it is done.
                signUp.loginFragmentCallbacks = LoginFragment.this;
                // The screen is added on top of the login screen rather than replacing it, with a
                // back stack entry so Back can remove it. Committing with state loss avoids an
                // exception when the tap comes after the activity has saved its state.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out)
                        .add(R.id.top_container, signUp).addToBackStack(null).commitAllowingStateLoss();
            }
        });
        getView().findViewById(R.id.loginClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment(false);
            }
        });
    }

    @Override
    public void closeFragment(boolean isLoggedIn) {
        FragmentManager manager = getFragmentManager();
        // getFragmentManager is null once the fragment is detached, for example on a second close;
        // then nothing is removed or popped.
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            // popBackStack is queued and takes off the newest entry.
            manager.popBackStack();
        }
        // getActivity is null after detach, and then the broadcast is skipped even after a
        // sign-in.
        if (isLoggedIn && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("LoginStatusBroadCast"));
        }
    }

    @Override
    public void closeFragment(boolean isLoggedIn, boolean isGuest) {
        // isGuest is not read, so both overloads act the same.
        closeFragment(isLoggedIn);
    }
}
