/*
 * Keeps two notification switches in sync with the shared-preference flags "NotificationOn" and
 * "NotificationSilent". Once the activity is created, initSwitches reads both flags, with true as
 * the default when a flag has never been stored, and sets the switches to match. It then attaches
 * listeners that write each later toggle back to the same key. The listeners are attached only
 * after setChecked, so setting the initial state does not write anything back.
 */
package com.norlefen.cricingif.Fragments.Settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.R;

public class NotificationSettingsFragment extends Fragment {


    private String firstParam;
    private String secondParam;
    SwitchCompat notificationSwitch;
    SwitchCompat silentSwitch;

    public NotificationSettingsFragment() {
    }

    /**
     * Attaches an empty arguments bundle. onCreate then finds neither "param1" nor "param2", and
     * both fields stay null.
     */
    public static NotificationSettingsFragment newInstance() {
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the inflated view, which is why it is called from onActivityCreated, after
     * onCreateView has returned the layout and getView is non-null.
     */
    private void initSwitches() {
        notificationSwitch = (SwitchCompat) getView().findViewById(R.id.notificationSwitch);
        silentSwitch = (SwitchCompat) getView().findViewById(R.id.notificationSilentSwitch);
        SharedPreferences prefs = PrefsHelper.getPrefs(getActivity());
        boolean isSilentOn;
        boolean isNotificationOn;
        // A missing key reads as true, so on first launch both notifications and silent mode
        // appear switched on.
        isSilentOn = prefs.getBoolean("NotificationSilent", true);
        isNotificationOn = prefs.getBoolean("NotificationOn", true);
        notificationSwitch.setChecked(isNotificationOn);
        silentSwitch.setChecked(isSilentOn);
        silentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences.Editor editor = PrefsHelper.getPrefs(getActivity()).edit();
                editor.putBoolean("NotificationSilent", isChecked);
                // commit writes the flag synchronously before the listener returns, so the next
                // read of the preferences already sees the new value.
                editor.commit();
            }
        });
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences.Editor editor = PrefsHelper.getPrefs(getActivity()).edit();
                editor.putBoolean("NotificationOn", isChecked);
                editor.commit();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSwitches();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_notification_setting, container, false);
    }
}
