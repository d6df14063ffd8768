/*
 * Shows the settings menu list and runs the logout sequence. After the activity is created, the
 * menu is built from fixed titles, with "Logout" added only when the stored login flag is set.
 * logout posts a request with id 12345. When it succeeds, the "userid" from the response is sent
 * together with the push token under id 123456, and that request's success hands off to
 * AccountDialogs.logoutAndNotify. pendingRequests keeps the progress bar visible while either
 * request is running. The fragment registers with EventBus in onStart and unregisters in
 * onDestroy; a posted UserManger event rebuilds the menu.
 */
package com.norlefen.cricingif.Fragments.Settings;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.RequestParams;
import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.bookmarks.ApiRequests;
import com.norlefen.cricingif.adapters.SettingsAdapter;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.Constants.AccountDialogs;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment implements RequestCallback {

    RecyclerView recyclerView;
    UserManger user;
    private ProgressBar progressBar;
    /**
     * Keeps the user id parsed from the logout response so the 123456 success handler can pass it
     * on. It stays "0" until that parse succeeds.
     */
    String userId = "0";
    // Ids of requests still running; the progress bar hides when none is left
    private List<Integer> pendingRequests = new ArrayList<>();


    private void sendTokenToServer(String userId, String token) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        ApiRequests.postPushToken(getActivity(), this, 123456, params);
        // Recording the id before showing the bar lets onSuccess and onFailure work out when every
        // tracked request has finished.
        pendingRequests.add(123456);
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Rebuilds the whole title list and sets a new adapter on every call. The login flag is read
     * at call time, so calling this again after logout drops the "Logout" entry.
     */
    private void loadMenuItems() {

        List<String> titles = new ArrayList();

        titles.add("Account ");
        titles.add("Notifications ");
        titles.add("ABOUT ");
        titles.add("Rate the APP ");
        titles.add("Terms & Conditions ");
        titles.add("DMCA Disclaimer ");
        titles.add("Version ");
        titles.add("SUPPORT ");
        titles.add("Report a Bug ");
        titles.add("Suggest a Feature ");
        if (PrefsHelper.getBoolean(getContext(), PrefsHelper.keyIsLogin, false)) {

            titles.add("Logout ");

        }

        // The fragment itself is passed in both callback positions of the adapter.
        SettingsAdapter adapter = new SettingsAdapter(titles, (AppCompatActivity) getActivity(), this, this);
        recyclerView.setAdapter(adapter);
    }

    public void logout() {

        String token = FirebaseInstanceId.getInstance().getToken();
        UserManger user = PrefsHelper.loadUser(getActivity());
        // The device's ANDROID_ID is sent as mobileId next to the user id and push token.
        String id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mobileId", id);
        params.put("userId", String.valueOf(user.getUserId()));
        params.put("token", token);
        ApiRequests.postLogout(getActivity(), this, 12345, params);
        pendingRequests.add(12345);
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CIG_Application.getInstance().trackScreenView("Settings Screen");

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        // Hidden at start; INVISIBLE keeps its layout space, so the list does not shift when the
        // bar appears.
        progressBar.setVisibility(View.INVISIBLE);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycleView);
        user = PrefsHelper.loadUser(getContext());
        recyclerView.setLayoutManager(llm);
        loadMenuItems();
    }


    public SettingsFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, which first checks isRegistered so repeated
        // onStart calls do not register twice.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onFailure(String call, int requestIdentifier) {
        if (pendingRequests.contains(requestIdentifier)) {

            // The cast to Integer selects remove(Object). Without it, remove(int) would treat
            // 12345 as a list index.
            pendingRequests.remove((Integer) requestIdentifier);
            if (pendingRequests.size() == 0) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        // Runs on every failure, whatever the request id. It turns the currently active dialog
        // into an error dialog in place, without opening a new one.
        AccountDialogs.activeDialog.setTitleText("Error").
                setContentText("Unable to logout").
                setConfirmText("OK").
                setConfirmClickListener((SweetAlertDialog.OnSweetClickListener) null).changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }

    @Override
    public void onSuccess(String response, int requestIdentifier) {

        if (requestIdentifier == 12345) {
            // The server answers with the user id the push token is registered for next
            String token = FirebaseInstanceId.getInstance().getToken();
            try {
                JSONObject jsonObject = new JSONObject(response);
                userId = jsonObject.getString("userid");
                sendTokenToServer(userId, token);

            } catch (JSONException e) {
                // When parsing fails, no token request is sent; the failure shows the error dialog
                // and removes 12345, so the bar can hide.
                e.printStackTrace();
                onFailure(response, requestIdentifier);
            }
        } else if (requestIdentifier == 123456) {
            try {
                Log.e("GCM Server response", response);
                // Runs after the token request succeeds, passing on the user id parsed earlier.
                // Any exception from the hand-off is only printed.
                AccountDialogs.logoutAndNotify(userId, AccountDialogs.activeDialog, CIG_Application.getAppContext(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On a 12345 success, sendTokenToServer has already added 123456. The list therefore goes
        // from [12345] to [12345, 123456] and then to [123456], and the bar stays visible until
        // the token request finishes.
        if (pendingRequests.contains(requestIdentifier)) {
            pendingRequests.remove((Integer) requestIdentifier);
            if (pendingRequests.size() == 0) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserManger user) {
        loadMenuItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccess(String call) {
        // The Facebook session is cleared only when the user loaded in onActivityCreated has a
        // non-empty Facebook id.
        if (!user.getFbId().equalsIgnoreCase(""))
            LoginManager.getInstance().logOut();
        loadMenuItems();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets the title only when the fragment becomes visible, and assumes the host activity is
        // a MainActivity.
        if (isVisibleToUser) {
            ((MainActivity) getActivity()).showTitle("Settings");
        }
    }
}
