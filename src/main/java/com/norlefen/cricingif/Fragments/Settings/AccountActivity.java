/*
 * Shows the signed-in user's account screen. onCreate inflates the layout, loads the stored user
 * through PrefsHelper, and then calls initViews, which binds the views and fills them from that
 * user. The avatar uses the stored bitmap when there is one and a placeholder drawable otherwise.
 * The flag comes from the country picker's user-country lookup. The back button closes the
 * activity through onClick, and touching the seek bar only shows a Snackbar message.
 */
package com.norlefen.cricingif.Fragments.Settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.models.Country;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.DataModels.UserManger;
import com.norlefen.cricingif.R;

public class AccountActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    TextView nameText;
    TextView levelText;
    EditText emailField;
    EditText dobField;
    EditText oldPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    LinearLayout socialConnectLayout;
    ImageView avatarImage;
    ImageView flagImage;
    /**
     * Has to be loaded before initViews runs, because initViews reads the name, id and email from
     * it straight away.
     */
    UserManger user;
    SeekBar progressSeekBar;

    private void showMessage(String body, View view) {
        Snackbar.make(view, body, Snackbar.LENGTH_LONG).show();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_button);
        avatarImage = (ImageView) findViewById(R.id.circleImageView);
        flagImage = (ImageView) findViewById(R.id.flag);
        progressSeekBar = (SeekBar) findViewById(R.id.seekbar_progress);
        nameText = (TextView) findViewById(R.id.accountName);
        levelText = (TextView) findViewById(R.id.accountLevel);
        emailField = (EditText) findViewById(R.id.accountEmail);
        dobField = (EditText) findViewById(R.id.accountDOB);
        oldPasswordField = (EditText) findViewById(R.id.accountOldPassword);
        newPasswordField = (EditText) findViewById(R.id.accountNewPassword);
        confirmPasswordField = (EditText) findViewById(R.id.accountConfirmPassword);
        socialConnectLayout = (LinearLayout) findViewById(R.id.accountFbConnect);
        socialConnectLayout = (LinearLayout) findViewById(R.id.accountGmConnect);
        backButton.setOnClickListener(this);
        nameText.setText(user.getFname());
        // Shows the user id with an "@" prefix, so an id of 42 is shown as "@42".
        levelText.setText("@" + user.getUserId());
        emailField.setText(user.getEmail());
        // Reads the user from preferences again here, instead of using the user field, to get the
        // saved bitmap.
        Bitmap userBitmap = PrefsHelper.loadUser(AccountActivity.this).getUserBitmap();

        if (userBitmap != null) {

            avatarImage.setImageBitmap(userBitmap);

        } else {

            // Glide is given nothing to fetch, so the avatar view shows the placeholder drawable.
            Glide.with(this).load("").placeholder(R.drawable.avatar_menu).into(avatarImage);
        }


        // Show the flag of the user's country
        Country country = CountryPicker.newInstance("Select Country").getUserCountryInfo(this);
        flagImage.setImageResource(country.getFlag());


        // The progress bar is not interactive yet
        progressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    showMessage("Coming Soon", v);
                // Returning true consumes every touch, so the thumb never moves. The message is
                // shown only on ACTION_DOWN, which means one Snackbar per touch gesture.
                return true;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_account);
        user = PrefsHelper.loadUser(this);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; clicks from any other view fall through and do nothing.
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }
}
