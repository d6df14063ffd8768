/*
 * Runs phone-number sign-in and phone-number change as one chain of server requests, each tagged
 * with a numeric id whose reply comes back through onSuccess or onFailure. Tapping send posts the
 * full number to get a code (10054), and typing the five-character code posts it back for checking
 * (10055). An approved code leads to an update (104) when isFromAccountFragment is set; otherwise
 * it leads to sign-in (102), then app start (35), then prediction profile (36), and that last step
 * closes the screen. The phone number, country code, selected country and verificationId fields
 * carry state between these steps, and failed 102, 35 and 36 requests are retried through one
 * shared delayed runnable.
 */
package com.norlefen.cricingif.Fragments.Logins;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;

import com.cricingif.fantasyleague.Interfaces.CreateTeamAfterLogin;
import com.cricingif.fantasyleague.Interfaces.NetworkResponseCallBackWithIdsFpl;
import com.cricingif.fantasyleague.NetworkUtils.HttpMatchManagerFpl;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.loopj.android.http.RequestParams;
import com.norlefen.coremodule.CigBaseFragment;
import com.norlefen.coremodule.Constants.CigUrls;
import com.norlefen.coremodule.Constants.Constants;
import com.norlefen.coremodule.Constants.CountryDetails;
import com.norlefen.coremodule.Constants.SharedPrefs;
import com.norlefen.coremodule.DataModels.Countries;
import com.norlefen.coremodule.DataModels.FirebaseSubscriptionTopics;
import com.norlefen.coremodule.DataModels.SendGCMTokenServerDM;
import com.norlefen.coremodule.Database.DB_SharedPref;
import com.norlefen.coremodule.Interfaces.NetworkResponseCallBackWithIds;
import com.norlefen.coremodule.NetworkUtil.HttpMatchManager;
import com.norlefen.coremodule.customviews.CIGLinearLayoutManager;
import com.norlefen.coremodule.customviews.FollowMatchPopUp;
import com.norlefen.coremodule.customviews.PinEntryEditText;
import com.norlefen.coremodule.utils.CIGUtils;
import com.norlefen.coremodule.utils.DebouncedOnClickListener;
import com.norlefen.coremodule.utils.KeyboardUtils;
import com.norlefen.cricingif.Application.CIG_Application;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.Constants.ScreenUtils;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.DataModels.UserPredictionProfile;
import com.norlefen.cricingif.Fragments.HomeScreen.Utils.CigDraweeBuilder;
import com.norlefen.cricingif.Fragments.Logins.Adapter.CountriesAdapter;
import com.norlefen.cricingif.Fragments.Logins.Callbacks.AccountDetailCallback;
import com.norlefen.cricingif.Fragments.Logins.Callbacks.CountryAdapterCallback;
import com.norlefen.cricingif.Fragments.Logins.Callbacks.PhoneNumberVerificationCallback;
import com.norlefen.cricingif.Fragments.login.LoginFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.customviews.CIGButtonView;
import com.norlefen.cricingif.customviews.CIGTextView;
import com.norlefen.cricingif.utils.CIGFragmentTransactions;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class SignUpWithPhoneNumber extends CigBaseFragment implements CountryAdapterCallback, NetworkResponseCallBackWithIds {

    /**
     * Holds "+" followed by the selected dialing code, set only when send is tapped with a valid
     * number; every request that sends the number joins it to userPhoneNumber_str.
     */
    protected String user_countryCode_str;
    /**
     * The national number as typed, with one leading '0' removed, set together with
     * user_countryCode_str.
     */
    protected String userPhoneNumber_str;
    /**
     * Called after a successful 104 update without a null check, so whoever sets
     * isFromAccountFragment must set this too; if it is missing, the exception lands in the catch
     * and the closeFragment call after it is skipped.
     */
    public PhoneNumberVerificationCallback phoneNumberVerificationCallback;
    private final long timeOut = 30;

    private TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * Shared by every country sheet this screen opens; it is filled once in onActivityCreated and
     * reports picks back through countrySelected.
     */
    CountriesAdapter countriesAdapter;
    /**
     * Starts empty and is filled by setCurrentCountry; countrySelected replaces it, and the send
     * handler reads its dialing code for validation and for user_countryCode_str.
     */
    Countries selectedCountry;
    /**
     * Holds the most recently shown country sheet, so that countrySelected can dismiss it.
     */
    BottomSheetDialog dialog;
    /**
     * Cache from English country display name to ISO region code, built on the first
     * getCountryCode call.
     */
    Map<String, String> countryMap;
    /**
     * Chooses the flow: true checks the number is free (103) and then updates it (104); false
     * signs in (102) after the code is approved.
     */
    public boolean isFromAccountFragment = false;
    protected String userName_str;
    /**
     * Filled from the "status" field of the 10054 reply and sent back as "serviceId" when the code
     * is checked; it stays "" if no send has succeeded.
     */
    String verificationId = "";

    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private FirebaseAuth mAuth;
    public AccountDetailCallback accountDetailCallback;
    /**
     * Told to close after a login, with a two-argument call when the stored user's first name is
     * "guest".
     */
    public LoginFragmentCallbacks loginFragmentCallbacks;
    /**
     * When set, told to continue after closeFragment runs.
     */
    public CreateTeamAfterLogin createTeamAfterLogin = null;

    /**
     * Schedules the one-second delayed retries that onFailure queues.
     */
    Handler handler = new Handler();


    /**
     * Creates the adapter, country holder and map before any view exists, because
     * onActivityCreated and getCountryCode use them straight away.
     */
    public SignUpWithPhoneNumber() {
        countriesAdapter = new CountriesAdapter();
        selectedCountry = new Countries();
        countryMap = new HashMap<>();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; all wiring waits for onActivityCreated, when getView() is
        // non-null.
        return inflater.inflate(R.layout.fragment_signup_with_phone_number, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Builds the country list, links the adapter to this fragment, and attaches the listeners
        // for code entry, send, flag and focus. It then shows the default country. One outer catch
        // covers all of it, so a failure part-way leaves the later listeners unattached.
        super.onActivityCreated(savedInstanceState);

        try {


            // Runs before the adapter callback is set; it also fills countryMap, so
            // setCurrentCountry later finds the map already built.
            constructCountriesModel();
            // Lets a tap in the country sheet reach countrySelected.
            countriesAdapter.countryAdapterCallback = this;
            mAuth = FirebaseAuth.getInstance();

            final EditText phoneNumber = getView().findViewById(R.id.phone_number);
            PinEntryEditText verificationCode = (PinEntryEditText) getView().findViewById(R.id.verification_code);

            // Watches the PIN field and starts code checking as soon as the code reaches the
            // needed length.
            verificationCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {

                        String code = s.toString();

                        // Fires only when the text is exactly five characters: typing a sixth does
                        // nothing, and deleting back down to five sends the code again.
                        if (code.length() == 5) {

                            try {
                                View view = getActivity().getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The credential is built only to carry the typed code;
                            // signInWithPhoneAuthCredential reads it back with getSmsCode and
                            // sends it to the server.
                            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                            getView().findViewById(R.id.waitingSMSText).setVisibility(View.VISIBLE);
                            signInWithPhoneAuthCredential(credential);
                            // Hides send while the code is checked; the 10055 failure handler
                            // makes it visible again.
                            getView().findViewById(R.id.send_code).setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The debounce of 300 ms keeps a double tap from sending two requests. The label
            // "Resend Code", which only the 10054 failure handler sets, picks the resend branch.
            getView().findViewById(R.id.send_code).setOnClickListener(new DebouncedOnClickListener(300) {
                @Override
                public void onDebouncedClick(View v) {

                    final CIGButtonView buttonView = (CIGButtonView) v;

                    try {
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {


                        // An empty field does nothing, not even a toast; only a non-empty invalid
                        // number shows the warning.
                        if (phoneNumber.getText() != null && !phoneNumber.getText().toString().isEmpty()) {

                            boolean success = validatePhoneNumber(selectedCountry.getCountryCode(), phoneNumber.getText().toString());
                            if (success) {

                                // One leading zero is removed before storing: with dialing code 44
                                // and input 0123, user_countryCode_str becomes +44 and
                                // userPhoneNumber_str becomes 123.
                                String userPN = phoneNumber.getText().toString();
                                if (userPN.charAt(0) == '0') {
                                    userPN = new StringBuilder(userPN).deleteCharAt(0).toString();
                                }

                                userPhoneNumber_str = userPN;
                                user_countryCode_str = "+" + selectedCountry.getCountryCode();

                                // Resending is chosen only when the button already reads "Resend
                                // Code" and a resend token exists; otherwise the flag decides
                                // between the availability check and a first send.
                                if (buttonView.getText().toString().equalsIgnoreCase("Resend Code") && mResendToken != null) {
                                    verifyNumber();
                                } else if (isFromAccountFragment == true) {
                                    RequestParams params = new RequestParams();
                                    params.add("phoneNumber", userPhoneNumber_str);
                                    // Sends the national number only, without a country code; the
                                    // reply returns as id 103, where "false" goes on to
                                    // verifyNumber.
                                    HttpMatchManager.getInstance().isPhoneNumberExist(SignUpWithPhoneNumber.this, 103, params);

                                    // Swaps the button for the spinner while the availability
                                    // check runs; the 103 "true" branch swaps them back.
                                    getView().findViewById(R.id.progressBar_pn).setVisibility(View.VISIBLE);
                                    buttonView.setVisibility(View.GONE);
                                } else {

                                    verifyNumber();

                                }

                            } else {
                                Toast.makeText(getContext(), "Please enter a valid phone number.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Analytics reads the label as it is at the moment of the tap, so a tap that
                    // follows a failed send is logged as resend.
                    try {
                        if (buttonView.getText().toString().equalsIgnoreCase("Resend Code")) {
                            CIG_Application.getInstance().trackEvent(Constants.CAT_LOGIN_WITH_PHONE_SCREEN, Constants.LOGIN_WITH_PHONE_SCREEN_RESEND_BUTTON_CLICK, Constants.LOGIN_WITH_PHONE_SCREEN_RESEND_BUTTON_CLICK);
                        } else {
                            CIG_Application.getInstance().trackEvent(Constants.CAT_LOGIN_WITH_PHONE_SCREEN, Constants.LOGIN_WITH_PHONE_SCREEN_SEND_BUTTON_CLICK, Constants.LOGIN_WITH_PHONE_SCREEN_SEND_BUTTON_CLICK);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            // Opens a new country sheet on each debounced tap of the flag area.
            getView().findViewById(R.id.flag_region_code).setOnClickListener(new DebouncedOnClickListener(300) {
                @Override
                public void onDebouncedClick(View v) {

                    try {
                        addCountriesBottomSheet();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        CIG_Application.getInstance().trackEvent(Constants.CAT_LOGIN_WITH_PHONE_SCREEN, Constants.LOGIN_WITH_PHONE_SCREEN_FLAG_BUTTON_CLICK, Constants.LOGIN_WITH_PHONE_SCREEN_FLAG_BUTTON_CLICK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Has to run after the listeners are attached and after the country map exists,
            // because it writes into selectedCountry and the views.
            setCurrentCountry();

            // Both focus listeners only raise the keyboard when their field gains focus; the PIN
            // field gains it from the 10054 success branch.
            getView().findViewById(R.id.phone_number).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus == true) {
                        try {
                            KeyboardUtils.showInputMethod(v, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            getView().findViewById(R.id.verification_code).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus == true) {
                        try {
                            KeyboardUtils.showInputMethod(v, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server to send a code to the stored full number, shows the waiting state, and locks
     * the number and country inputs. The reply is routed to this class's onSuccess or onFailure
     * with id 10054. The send button stays disabled until the countdown finishes or the send
     * fails.
     */
    protected void verifyNumber() {


        final EditText phoneNumber = getView().findViewById(R.id.phone_number);
        final CIGButtonView buttonView = getView().findViewById(R.id.send_code);

        getView().findViewById(R.id.progressBar_pn).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.waitingSMSText).setVisibility(View.VISIBLE);

        // Disabled here before the request goes out, so repeated taps cannot send twice while the
        // request is pending.
        setSendButtonEnableDisable(false);

        // Either branch posts the same JSON body with id 10054, so the reply handling is the same
        // for a first send and a resend.
        if (buttonView.getText().toString().equalsIgnoreCase("Resend Code") && mResendToken != null) {

            try {
                JSONObject obj = new JSONObject();
                // The body has a single "phoneNumber" field, for example "+44" joined with "123"
                // gives "+44123".
                obj.put("phoneNumber", user_countryCode_str + userPhoneNumber_str);

                StringEntity entity = new StringEntity(obj.toString());
                // The anonymous callback only forwards to this fragment's own handlers, so the id
                // decides what happens next.
                HttpMatchManagerFpl.getInstance().postOTP_CIG(getContext(), new NetworkResponseCallBackWithIdsFpl() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString, int id) {

                        SignUpWithPhoneNumber.this.onSuccess(statusCode, headers, responseString, id);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, int id) {
                        SignUpWithPhoneNumber.this.onFailure(statusCode, headers, responseString, id);
                    }
                }, entity, 10054);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {
                JSONObject obj = new JSONObject();
                obj.put("phoneNumber", user_countryCode_str + userPhoneNumber_str);

                StringEntity entity = new StringEntity(obj.toString());
                HttpMatchManagerFpl.getInstance().postOTP_CIG(getContext(), new NetworkResponseCallBackWithIdsFpl() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString, int id) {

                        SignUpWithPhoneNumber.this.onSuccess(statusCode, headers, responseString, id);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, int id) {
                        SignUpWithPhoneNumber.this.onFailure(statusCode, headers, responseString, id);
                    }
                }, entity, 10054);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Hides the keyboard after the request has been posted, whichever branch was taken.
        try {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Locked at 70% opacity until a 10054 failure unlocks them; after a success they stay
        // locked.
        getView().findViewById(R.id.phone_number).setEnabled(false);
        getView().findViewById(R.id.phone_number).setAlpha(0.7f);
        getView().findViewById(R.id.flag_region_code).setEnabled(false);
        getView().findViewById(R.id.flag_region_code).setAlpha(0.7f);
    }

    /**
     * Shows a thirty-second countdown on the OTP progress bar and enables send again when it ends.
     * It starts from the 10054 success branch.
     */
    protected void startCountDownTimer() {


        try {

            final ProgressBar mProgress = (ProgressBar) getView().findViewById(R.id.otp_progress);
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setIndeterminate(false);

            // The maximum matches the 30 one-second ticks of the timer below.
            mProgress.setMax(30);
            mProgress.setProgress(0);

            // Runs for 30000 ms with a tick every 1000 ms, which gives about thirty ticks.
            new CountDownTimer(30000, 1000) {


                @Override
                public void onTick(long millisUntilFinished) {

                    try {
                        // Adding 1.2 and then casting to int advances by one each tick: progress 4
                        // becomes 5.2 and is stored as 5, so the bar fills over the run.
                        float animateBy = mProgress.getProgress() + 1.2f;
                        mProgress.setProgress((int) animateBy);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {

                    try {
                        // Enabling here is what allows a resend after a code was sent; 100 is
                        // above the maximum of 30, so the bar simply shows full.
                        setSendButtonEnableDisable(true);
                        mProgress.setProgress(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enabled draws at full opacity; disabled draws at 0.7, the same dimmed look used for the
     * locked inputs.
     */
    private void setSendButtonEnableDisable(Boolean enable) {

        try {
            getView().findViewById(R.id.send_code).setEnabled(enable);
            getView().findViewById(R.id.send_code).setAlpha(enable == true ? 1f : 0.7f);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the starting country from the stored country name, falling back to Pakistan when none
     * is stored. It fills the name, dialing code and region of selectedCountry, then shows "+code"
     * and the flag image.
     */
    protected void setCurrentCountry() {

        try {

            String countryName = DB_SharedPref.getInstance().getCountryName(getContext());

            if (countryName == null || countryName.isEmpty()) {
                countryName = "Pakistan";
            }

            selectedCountry.setName(countryName);
            // Name goes to ISO region and then to dialing code; a name not in the English map
            // gives a null region, and the library answers an unknown region with 0.
            String countryCode = getCountryCode(countryName);
            int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);
            selectedCountry.setCountryCode("" + code);
            selectedCountry.setRegionCode(countryCode);

            ((CIGTextView) getView().findViewById(R.id.country_code)).setText("+" + selectedCountry.getCountryCode());

            // The flag URL is the configured base plus the lower-cased region plus ".png", so
            // region "PK" gives a path ending in "pk.png".
            Uri uri = Uri.parse(CigUrls.getInstance().getUserCountryFlag() + selectedCountry.getRegionCode().toLowerCase() + ".png");
            SimpleDraweeView draweeView = (SimpleDraweeView) getView().findViewById(R.id.countryFlg);
            draweeView.setController(new CigDraweeBuilder().imagecontroller(uri, draweeView));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the ISO region for an English country name and returns null when the name is
     * unknown. The map is built once from every ISO country, keyed by its English display name.
     */
    public String getCountryCode(String country) {

        // Rebuilt only while empty, so the first call pays for the full scan and later calls are
        // plain lookups.
        if (countryMap.isEmpty()) {

            String[] countries = Locale.getISOCountries();
            countryMap = new HashMap<String, String>();
            for (String countryCode : countries) {
                Locale locale = new Locale("", countryCode);
                String name = locale.getDisplayCountry(Locale.ENGLISH); // the names looked up are English
                countryMap.put(name, countryCode);
            }
        }

        // The lookup needs the exact English display name, with matching letter case and spelling.
        return countryMap.get(country);

    }

    /**
     * Turns each name in CountryDetails.country into a Countries entry holding name, dialing code
     * as a string, and region, and hands the list to the shared adapter.
     */
    protected void constructCountriesModel() {

        try {
            ArrayList<Countries> countriesList = new ArrayList<>();

            // The order of the list follows CountryDetails.country; a name the map does not know
            // ends up with dialing code "0" and a null region.
            for (int i = 0; i < CountryDetails.country.length; i++) {

                String countryCode = getCountryCode(CountryDetails.country[i]);
                int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);
                Countries countries = new Countries(CountryDetails.country[i], "" + code, countryCode);

                countriesList.add(countries);
            }

            countriesAdapter.setCountriesList(countriesList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dismissable bottom sheet listing the countries through the shared adapter. A tap on
     * an entry comes back as countrySelected.
     */
    protected void addCountriesBottomSheet() {

        try {

            CountryDetails.getCountries();
            View view = getLayoutInflater().inflate(R.layout.countries_bottom_sheet, null);

            // A new dialog is made on each open, and only the newest one is kept in the field for
            // countrySelected to dismiss.
            dialog = new BottomSheetDialog(getContext());
            dialog.setContentView(view);

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();

            RecyclerView countries_rv = (RecyclerView) view.findViewById(R.id.countries_rv);
            CIGLinearLayoutManager linearLayoutManager = new CIGLinearLayoutManager(getContext());
            countries_rv.setLayoutManager(linearLayoutManager);

            // Reuses the adapter filled in onActivityCreated, so the list is not rebuilt on each
            // open.
            countries_rv.setAdapter(countriesAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the library accepts the number as valid for the region of the given
     * dialing code. Any exception, including a non-numeric code, ends in false.
     */
    protected boolean validatePhoneNumber(String countryCode, String phoneNumber) {

        try {

            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Maps the dialing code back to one region, for example "44" gives "GB"; the national
            // number is then parsed as if dialled from there.
            String isoCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));

            Phonenumber.PhoneNumber parsedNumber = null;

            try {
                // A parse error only logs and leaves parsedNumber null; the check below then
                // fails, or throws into the outer catch, and either way the method returns false.
                parsedNumber = phoneUtil.parse(phoneNumber, isoCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (phoneUtil.isValidNumber(parsedNumber)) {

                String internationalPhoneNumber = phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Hides the keyboard while the view and its window token still exist, before super tears the
     * view down.
     */
    @Override
    public void onDestroyView() {

        try {
            if (getView() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * Sends the typed code for checking (id 10055) and, when the server reports "approved", starts
     * the update or the sign-in. Its reply is handled by its own callback, not by the class
     * onSuccess.
     */
    protected void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

        try {

            // Returns at once when detached, since getContext and the view are needed below.
            if (getActivity() == null) {
                return;
            }

            try {

                // The body carries the full number, the typed code, and as "serviceId" the value
                // stored from the 10054 reply.
                JSONObject obj = new JSONObject();
                obj.put("phoneNumber", user_countryCode_str + userPhoneNumber_str);
                obj.put("code", credential.getSmsCode());
                obj.put("serviceId", verificationId);

                StringEntity entity = new StringEntity(obj.toString());
                HttpMatchManagerFpl.getInstance().postVerifyOTP_CIG(getContext(), new NetworkResponseCallBackWithIdsFpl() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString, int id) {

                        try {


                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.has("status")) {
                                // Only the exact status "approved", ignoring case, moves on; any
                                // other status shows a toast, and a body with no status does
                                // nothing.
                                if (jsonObject.getString("status").equalsIgnoreCase("approved")) {

                                    // The flag picks the request: update the account's number
                                    // (104) or sign in with it (102).
                                    if (isFromAccountFragment == true) {

                                        RequestParams params = new RequestParams();
                                        params.add("countryCode", user_countryCode_str);
                                        params.add("phoneNumber", userPhoneNumber_str);
                                        HttpMatchManager.getInstance().updatePhoneNumber(SignUpWithPhoneNumber.this, 104, params);

                                    } else {

                                        RequestParams params = new RequestParams();
                                        params.add("countryCode", user_countryCode_str);
                                        params.add("phoneNumber", userPhoneNumber_str);
                                        // Sends the current Firebase instance token as deviceId.
                                        params.add("deviceId", FirebaseInstanceId.getInstance().getToken());
                                        try {
                                            UserManger userManger = PrefsHelper.loadUser(getContext());
                                            if (userManger != null) {
                                                // Added only when a stored user loads; a failure
                                                // here only logs, and sign-in goes ahead without it.
                                                params.put("tempUserId", userManger.getUserId());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        HttpMatchManager.getInstance().signInWithPhoneNumber(SignUpWithPhoneNumber.this, 102, params);
                                    }


                                    // The view changes are posted with runOnUiThread, so they run
                                    // on the UI thread whichever thread delivers the reply.
                                    try {
                                        if (getView() != null && getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        getView().findViewById(R.id.pinWaitingLL).setVisibility(View.GONE);
                                                        getView().findViewById(R.id.progressBar_pn).setVisibility(View.VISIBLE);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Shown for a wrong code; the PIN field keeps its text, so the
                                    // user must edit it back to five characters to try again.
                                    Toast.makeText(getContext(), "Please enter valid verification code.", Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, int id) {
                        // The code could not be checked: say so, and bring back the send button hidden when it was typed
                        try {
                            Toast.makeText(getContext(), "Something went wrong, please try again later", Toast.LENGTH_LONG).show();
                            getView().findViewById(R.id.send_code).setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, entity, 10055);


            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (
                Exception e)

        {
            e.printStackTrace();
        }
    }

    /**
     * Called by the country adapter; it replaces selectedCountry and refreshes the code label and
     * flag the same way setCurrentCountry does, then closes the sheet.
     */
    @Override
    public void countrySelected(Countries country) {

        try {
            // Replaces the object rather than copying into it, so later validation and sends use
            // the entry from the list.
            selectedCountry = country;

            ((CIGTextView) getView().findViewById(R.id.country_code)).setText("+" + selectedCountry.getCountryCode());


            Uri uri = Uri.parse(CigUrls.getInstance().getUserCountryFlag() + selectedCountry.getRegionCode().toLowerCase() + ".png");
            SimpleDraweeView draweeView = (SimpleDraweeView) getView().findViewById(R.id.countryFlg);
            draweeView.setController(new CigDraweeBuilder().imagecontroller(uri, draweeView));

            // Closes the most recent sheet; an earlier sheet that is still open is not tracked.
            if (dialog != null) {
                dialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Central handler for replies, chosen by request id: 10054 code sent, 104 number updated, 103
     * number availability, 102 signed in, 35 app start, 36 prediction profile. An id not listed
     * here, such as 12, has no branch and is not acted on.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, int id) {

        // Code sent: store the value, start the countdown, and reveal the PIN row with focus on
        // it.
        if (id == 10054) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.has("status")) {

                    // The reply's "status" value is stored as verificationId and later sent back
                    // as serviceId.
                    verificationId = jsonObject.getString("status");

                } else {
                    // A parsed body without "status" stops here. A body that fails to parse only
                    // logs, and the countdown and PIN row below still appear.
                    Toast.makeText(getContext(), "Something went wrong, please try again later - PN341", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }


            try {

                // Each successful send starts a fresh thirty-second countdown.
                startCountDownTimer();

                if (getView() != null) {
                    getView().findViewById(R.id.progressBar_pn).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.pinWaitingLL).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.verification_code).requestFocus();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == 104) {

            try {

                // Number update: reads the boolean "m". When it is true, it saves the new number
                // and country code on the stored user and tells phoneNumberVerificationCallback.
                JSONObject jsnObj = new JSONObject(responseString);
                if (jsnObj.has("m")) {

                    boolean success = jsnObj.getBoolean("m");
                    // A false "m" shows the error toast; a body without "m" skips both outcomes.
                    if (responseString != null && success) {


                        showInAppNotification("Alert", "Phone number successfully verified");

                        UserManger userManger = PrefsHelper.loadUser(getContext());
                        userManger.setPhoneNumber(userPhoneNumber_str);
                        userManger.setCountryCode(user_countryCode_str);
                        PrefsHelper.saveUser(getContext(), userManger);


                        phoneNumberVerificationCallback.phoneNumberVerified(userPhoneNumber_str);
                    } else {
                        Toast.makeText(getContext(), "Something went wrong, please try again later", Toast.LENGTH_LONG).show();
                    }
                }

                // Runs whether the update succeeded or not, as long as parsing did not throw.
                closeFragment();


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == 103) {


            try {



                // The check is a substring test on the raw text, and "true" is tested first, so a
                // body containing both words counts as taken.
                if (responseString != null && responseString.contains("true")) {


                    showInAppNotification("Alert", "Phone number already exist");

                    getView().findViewById(R.id.send_code).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.progressBar_pn).setVisibility(View.INVISIBLE);
                } else if (responseString != null && responseString.contains("false")) {

                    // Number is free: send the code now, continuing the flow that the send button
                    // started with request 103.
                    verifyNumber();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Signed in: the "Value" object is handed on as JSON text; a reply without it
                // throws and is caught, and the flow stops there.
                if (id == 102) {

                    JSONObject obj = new JSONObject(responseString);
                    String value = obj.getJSONObject("Value").toString();
                    loginSuccessfully(value);

                } else if (id == 35) {

                    // App start: the stored user is updated from the reply, its prediction profile
                    // is requested (36), and the user-specific topic is subscribed.
                    UserManger userManger = PrefsHelper.loadUser(getContext());

                    try {

                        try {
                            JSONObject jsnObj = new JSONObject(responseString);
                            userManger.bindDataWithUpdate(jsnObj);
                            PrefsHelper.saveUser(getContext(), userManger);
                            // The argument is not used; the request always goes out as id 36, and
                            // nothing is sent once the view is gone.
                            fetchPredictionProfile(36);
                            FirebaseMessaging.getInstance().subscribeToTopic(FirebaseSubscriptionTopics.getUserGeneralWithId() + userManger.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } finally {

                        // The finally block sends the token and clears the first-time flag even
                        // when the reply failed to parse.
                        String token = FirebaseInstanceId.getInstance().getToken();
                        sendRegistrationToServer(userManger.getUserId(), token);

                        try {

                            // The flag defaults to true when unset, and is written false only
                            // while it still reads true.
                            if (PrefsHelper.getBoolean(getContext(), PrefsHelper.keyFirstTime, true)) {
                                PrefsHelper.saveBoolean(getContext(), PrefsHelper.keyFirstTime, false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else if (id == 36) {

                    // Profile: parsed with Gson and saved on the stored user; closeFragment then
                    // ends the whole sign-in chain.
                    try {
                        UserManger userManger = PrefsHelper.loadUser(getContext());
                        JSONObject jsonObject = new JSONObject(responseString);
                        UserPredictionProfile userPredictionProfile = CIG_Application.getInstance().getGson().fromJson(jsonObject.toString(), UserPredictionProfile.class);
                        userManger.setUserPredictionProfile(userPredictionProfile);
                        PrefsHelper.saveUser(getContext(), userManger);
                        closeFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles failed requests by id: a failed send unlocks the inputs and offers a resend, while
     * failed 102, 35 and 36 requests are queued to retry after one second.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, int id) {

        // Restores the number field, country picker and button that verifyNumber locked, and turns
        // the button into a resend.
        if (id == 10054) {
            try {
                getView().findViewById(R.id.phone_number).setEnabled(true);
                getView().findViewById(R.id.phone_number).setAlpha(1f);

                CIGButtonView buttonView = (CIGButtonView) getView().findViewById(R.id.send_code);
                // Changing the label is what makes the next tap take the resend branch in the send
                // handler.
                buttonView.setText("Resend Code");
                buttonView.setVisibility(View.VISIBLE);
                setSendButtonEnableDisable(true); // verifyNumber disabled it; only a sent code's timer re-enables it
                getView().findViewById(R.id.progressBar_pn).setVisibility(View.INVISIBLE);

                getView().findViewById(R.id.flag_region_code).setEnabled(true);
                getView().findViewById(R.id.flag_region_code).setAlpha(1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {

                // Only these three ids retry, and each new failure queues another try one second
                // later with no limit. One runnable is shared, so the id set by the latest failure
                // decides which request is retried.
                if (id == 102) {
                    runnable.id = 102;
                    handler.postDelayed(runnable, 1000);
                } else if (id == 35) {
                    runnable.id = 35;
                    handler.postDelayed(runnable, 1000);
                } else if (id == 36) {
                    runnable.id = 36;
                    handler.postDelayed(runnable, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the success popup, removes this fragment, then notifies the login callbacks and the
     * create-team hook. It is reached after a number update as well as after the profile load.
     */
    protected void closeFragment() {

        try {
            showInAppNotification("Alert", "Login successfully!");

            // The fragment is removed first; the callbacks below still run afterwards, on the same
            // fragment instance.
            CIGFragmentTransactions.removeFragment(getActivity().getSupportFragmentManager(), SignUpWithPhoneNumber.this, true, true);

            if (loginFragmentCallbacks != null) {

                UserManger userManger = PrefsHelper.loadUser(getContext());

                // A first name of "guest", ignoring case, picks the two-argument close call.
                if (userManger.getFname().equalsIgnoreCase("guest")) {

                    loginFragmentCallbacks.closeFragment(true, true);
                } else {

                    loginFragmentCallbacks.closeFragment(true);
                }

            }

            // Told after the login callbacks, only when a hook was set.
            if (createTeamAfterLogin != null) {
                createTeamAfterLogin.createTeamAfterLogin(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the prediction profile for the stored user with id 36; it has no view check, so the
     * retry path can call it at any time.
     */
    protected void fetchPredictionProfile() {

        try {
            UserManger userManger = PrefsHelper.loadUser(getContext());
            HttpMatchManager.getInstance().getPredictionProfile(this, String.valueOf(userManger.getUserId()), 36);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is the JSON text of the sign-in reply's "Value" object. It becomes the stored
     * user, is announced by broadcast and EventBus, and then the app start call (35) follows.
     */
    protected void loginSuccessfully(String userPredictionProfile) {

        try {

            // Gson builds a new user object from the JSON, replacing the stored one instead of
            // merging into it.
            UserManger userManger = CIG_Application.getInstance().getGson().fromJson(String.valueOf(userPredictionProfile), UserManger.class);

            UserManger existingUser = PrefsHelper.loadUser(getContext());
            // Copies the API token from the stored user onto the new object, so saving the new
            // user keeps that token.
            userManger.setAPI_Token(existingUser.getAPI_Token());

            // The login flag is set before the user is saved, and stays set even if the save below
            // throws.
            PrefsHelper.saveBoolean(getContext(), PrefsHelper.keyIsLogin, true);

            try {
                // bindDataWithUpdate is applied to the same JSON after Gson, and only its result
                // is saved.
                JSONObject jsnObj = new JSONObject(userPredictionProfile);
                userManger.bindDataWithUpdate(jsnObj);
                PrefsHelper.saveUser(getContext(), userManger);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (userManger != null) {
                // The broadcast action and the extra key are both "LoginData", and the extra holds
                // the user as Gson JSON.
                Intent intent = new Intent();
                intent.setAction("LoginData");
                intent.putExtra("LoginData", CIG_Application.getInstance().getGson().toJson(userManger));
                getContext().sendBroadcast(intent);
                EventBus.getDefault().post(userManger); // an open Settings screen shows the signed-in rows
            }
            // Starts the app start request, whose success (35) leads to the profile load and the
            // token upload.
            appStartCall();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the messaging token with the user id and, when known, the app version, using request
     * id 12. It skips the upload when the saved last-sent pair already matches.
     */
    protected void sendRegistrationToServer(int uid, String token) {
        // Sending gcm token to server

        int versionCode = -1;
        try {
            // versionCode keeps -1 when the package lookup fails, and the version field is then
            // left out.
            versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            SendGCMTokenServerDM lastSent = SharedPrefs.getSendGCMTokenServerDM(getContext());

            if (lastSent != null) {

                // Re-sends only when the user id differs, or the token differs beyond letter case;
                // an identical pair returns without a request.
                if (lastSent.getUserId() != uid || !lastSent.getGcmToken().equalsIgnoreCase(token)) {

                    lastSent.setUserId(uid);
                    lastSent.setGcmToken(token);
                    SharedPrefs.saveSendGCMTokenServerDM(lastSent, getContext());
                } else {
                    return;
                }

            } else {
                lastSent.setUserId(uid);
                lastSent.setGcmToken(token);
                SharedPrefs.saveSendGCMTokenServerDM(lastSent, getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", String.valueOf(uid));
            obj.put("token", token);

            if (versionCode != -1) {
                // The version is sent through CIGUtils.getSplitVersionCode, not as the raw
                // integer.
                obj.put("version", CIGUtils.getSplitVersionCode(versionCode));
            }

            StringEntity entity = new StringEntity(obj.toString());
            // Marks the body as JSON for the server.
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));

            // The reply comes back under id 12, which neither onSuccess nor onFailure handles.
            HttpMatchManager.getInstance().registerFCMToken(getContext(), this, 12, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests app start data for the stored user id with request id 35; its success goes on to
     * the profile and token steps, and its failure retries after one second.
     */
    protected void appStartCall() {

        try {

            UserManger userManger = PrefsHelper.loadUser(getContext());

            RequestParams params = new RequestParams();
            params.put("id", userManger.getUserId());
            HttpMatchManager.getInstance().getAppStart(this, 35, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Retries the failed request identified by id
    LoginFragment.CIGRunnable runnable = new LoginFragment.CIGRunnable() {
        // Repeats the request named by id, rebuilding the sign-in parameters from the stored
        // fields and current tokens in the same way the 10055 approval branch does.
        @Override
        public void run() {

            // 102 rebuilds the sign-in request, 36 uses fetchPredictionProfile, and 35 uses
            // appStartCall; any other id does nothing.
            if (id == 102) {

                try {

                    RequestParams params = new RequestParams();
                    params.add("countryCode", user_countryCode_str);
                    params.add("phoneNumber", userPhoneNumber_str);
                    params.add("deviceId", FirebaseInstanceId.getInstance().getToken());

                    try {
                        UserManger userManger = PrefsHelper.loadUser(getContext());
                        if (userManger != null) {
                            params.put("tempUserId", userManger.getUserId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    HttpMatchManager.getInstance().signInWithPhoneNumber(SignUpWithPhoneNumber.this, 102, params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == 36) {
                fetchPredictionProfile();
            } else if (id == 35) {
                appStartCall();
            }
        }
    };

    /**
     * Shows a heading and message popup with a close button inside the activity's top container;
     * nothing is shown while the fragment is detached.
     */
    private void showInAppNotification(String heading, String msg) {
        try {
            if (getActivity() != null) {
                // The popup is sized from the screen height and is placed in the activity's frame,
                // not in this fragment's view.
                new FollowMatchPopUp().createInfoPopupWithCloseBtn(LayoutInflater.from(getContext()).inflate(R.layout.in_app_info_notification_close_btn, null, false), (FrameLayout) getActivity().findViewById(R.id.top_container_Pred_filter), ScreenUtils.getScreenHeight(getActivity()), heading, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the prediction profile only while the view exists; the reply always comes back as
     * id 36, whatever id is passed.
     */
    public void fetchPredictionProfile(int id) {

        try {
            if (getView() == null) {
                return;
            }
            UserManger userManger = PrefsHelper.loadUser(getContext());
            // Reads the user id from the stored user, so it must run after the 35 branch has saved
            // that user.
            HttpMatchManager.getInstance().getPredictionProfile(this, String.valueOf(userManger.getUserId()), 36);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
