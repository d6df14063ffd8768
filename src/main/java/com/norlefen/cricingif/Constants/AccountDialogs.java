/*
 * Shows SweetAlert dialogs for a missing connection and for logging out, and clears the local
 * login. showLogoutDialog asks for confirmation. On confirm it turns the same dialog into a
 * non-cancelable progress spinner, keeps it in the shared static activeDialog and hands control to
 * SettingsFragment.logout. logoutAndNotify marks the user logged out in preferences and starts an
 * asynchronous Google sign-out. It then turns the given dialog into a success message and reports
 * success through the RequestCallback.
 */
package com.norlefen.cricingif.Constants;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.Fragments.Settings.SettingsFragment;
import com.norlefen.cricingif.callbacks.RequestCallback;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AccountDialogs {
    /**
     * Static, so it keeps the most recent logout dialog across calls; both the cancel and confirm
     * paths write it, and nothing in this class clears it.
     */
    public static SweetAlertDialog activeDialog;

    public static void showNoInternetDialog(Context context) {
        // Any exception from building or showing the dialog is printed and swallowed, so the
        // caller is never told the dialog failed.
        try {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Error")
                    .setContentText("No Internet Connection")
                    .setConfirmText("OK")
                    .showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            })
                    .show();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public static void showLogoutDialog(final Context context, final RequestCallback reqCallback, final SettingsFragment settingsFragment) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Are you sure?")
                .setContentText("You Want To Logout!")
                .setConfirmText("Yes,Logout!")
                .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                activeDialog = sweetAlertDialog;
                // a cancel listener replaces the dialog's own closing, so it closes it here
                sweetAlertDialog.dismissWithAnimation();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                // From here on, back presses and outside taps cannot close the dialog, so the
                // spinner stays until other code changes or dismisses it.
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.setCancelable(false);
                // The confirmation dialog object is reused for the progress state rather than
                // opening a second dialog.
                sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setTitleText("Please Wait");
                // An empty content text replaces the earlier logout question.
                sweetAlertDialog.setContentText("");
                // The progress dialog is stored before logout() runs, so it can be reached while
                // and after that call runs.
                activeDialog = sweetAlertDialog;

                settingsFragment.logout();
            }
        })
                .show();
    }

    /**
     * Runs synchronously only up to googleApiClient.connect(); the Google sign-out finishes later
     * in the connection callback, so it may still be pending when this method returns.
     */
    private static void performLogout(String userID, Context context) {
        // The login flag goes false first, so it stays written even if a later step throws.
        PrefsHelper.saveBoolean(context, PrefsHelper.keyIsLogin, false);

        // The stored user is replaced by a new default UserManger carrying only the id; e.g.
        // userID "42" leaves a stored user with id 42 and every other field at its UserManger
        // default.
        UserManger user = new UserManger();
        // A null or non-numeric userID makes parseInt throw NumberFormatException outside the try.
        // It then reaches logoutAndNotify's caller with the login flag already false and the
        // dialog unchanged.
        user.setUserId(Integer.parseInt(userID));
        PrefsHelper.saveUser(context,user);

        // clear the Google sign-in once the client has connected
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            googleApiClient.connect();

            // The sign-out result is ignored apart from disconnecting the client, and suspension
            // does nothing, so a failed Google sign-out leaves no trace.
            googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            googleApiClient.disconnect();
                        }
                    });
                }

                @Override
                public void onConnectionSuspended(int i) {

                }
            });
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    public static void logoutAndNotify(String userID, SweetAlertDialog sweetAlertDialog, Context context, RequestCallback requestCallback) {
        // Runs before the dialog is changed; if it throws, the dialog keeps its earlier state and
        // onSuccess is not called.
        performLogout(userID, context);
        sweetAlertDialog.setTitleText("Logout!")
                .setContentText("Logout Successfully!")
                .setConfirmText("OK")
                .setConfirmClickListener((SweetAlertDialog.OnSweetClickListener) null)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        // Called with an empty string right after the dialog update, without waiting for the
        // Google sign-out to finish.
        requestCallback.onSuccess("");
    }
}
