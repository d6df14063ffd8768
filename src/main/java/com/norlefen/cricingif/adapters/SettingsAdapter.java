/*
 * Builds the settings screen as a RecyclerView whose rows are fixed by position: titles come from
 * a list of strings, and each row's index decides its layout, margins, extra views and tap action.
 * getItemViewType sends positions 2 and 7 to the header layout, onBindViewHolder sizes and spaces
 * each row before bind fills it, and the item holder's click listener switches on the tapped
 * view's tag. Taps start WebViewActivity or AccountActivity with "URL" and "header" extras, slide
 * the notification or login fragment into top_container, open settings through AppUtils, or raise
 * the logout dialog. The list, activity, callback and fragment are given once in the constructor
 * and shared by every holder.
 */
package com.norlefen.cricingif.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlefen.cricingif.Actvites.MainActivity;
import com.norlefen.cricingif.Actvites.WebViewActivity;
import com.norlefen.cricingif.Constants.AccountDialogs;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.AppUtils;
import com.norlefen.cricingif.Constants.PrefsHelper;
import com.norlefen.cricingif.Constants.ScreenUtils;
import com.norlefen.cricingif.Fragments.Settings.AccountActivity;
import com.norlefen.cricingif.Fragments.Settings.NotificationSettingsFragment;
import com.norlefen.cricingif.Fragments.Settings.SettingsFragment;
import com.norlefen.cricingif.Fragments.login.LoginFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.callbacks.RequestCallback;
import com.norlefen.cricingif.customviews.CIGTextView;

import java.util.List;

/**
 * Row behaviour is keyed to indexes 0 to 10, so the Logout row at 10 only appears when items holds
 * at least 11 entries; taps also read items 4, 5, 8 and 9 as screen headers.
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SettingsFragment settingsFragment;
    RequestCallback requestCallback;

    /**
     * Starts WebViewActivity from the host activity, with the page address under the "URL" extra
     * and the title under "header".
     */
    private void openWebView(String header,String url) {

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("header", header);
        activity.startActivity(intent);


    }
    /**
     * Uses the same extras as openWebView, but the target is AccountActivity.
     */
    private void openAccount(String header,String url) {

        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("header", header);
        activity.startActivity(intent);


    }
    /**
     * Delegates to AccountDialogs.showLogoutDialog with the host activity and the callback and
     * settings fragment given to the constructor.
     */
    private void logout(){
        AccountDialogs.showLogoutDialog(activity,requestCallback,settingsFragment);

    }
    List<String> items;
    /**
     * Serves as the context for intents, preferences, screen size and resources; the fragment
     * panels cast it to MainActivity, and a failed cast there is caught and printed.
     */
    AppCompatActivity activity;

    public SettingsAdapter(List<String> items, AppCompatActivity activity, RequestCallback requestCallback, SettingsFragment settingsFragment) {
        this.items = items;
        this.activity = activity;
        this.requestCallback = requestCallback;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows and an empty list still reports one row; otherwise there is
        // one row per string, so 11 strings give rows 0 to 10.
        return items == null ? 0 : items.size() == 0 ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // positions 2 and 7 are section headers
        if (position == 2  || position == 7 )
            return 1;
        // the version row (6) and the Logout row (10) change their views, so their holders serve
        // no other row
        if (position == 6 || position == 10)
            return position;
        // Every other position falls back to the default type 0, which shares the item layout with
        // types 6 and 10.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseViewHolder viewHolder;
        // Only type 1 gets the header layout; types 0, 6 and 10 all get the item layout and the
        // click handling of SettingsItemViewHolder.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
            viewHolder = new SettingsItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Any exception while sizing or binding is printed and binding stops there, so one bad row
        // does not crash the list.
        try {
            if (h instanceof SettingsItemViewHolder) {
                SettingsItemViewHolder holder = (SettingsItemViewHolder) h;
                // Item rows take 15% of the screen height, so a 2000 px screen gives 300 px rows;
                // the cast requires the container to carry RecyclerView layout params.
                float height = (float) (ScreenUtils.getScreenHeight(activity) * 0.15);
                ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).height = (int) height;

                // Margins are in pixels: 25 on top for the first rows, 50 above and below the
                // Logout row at 10, and a 2 px bottom gap between the others.
                if (position == 0 || position == 1 || position == 2 || position == 7) {
                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 25, 0, 0);
                } else if (position == 10) {

                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 50, 0, 50);
                } else {
                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 0, 0, 2);
                }
                holder.bind(position);
            } else if (h instanceof HeaderViewHolder) {
                HeaderViewHolder holder = (HeaderViewHolder) h;
                float height = (float) (ScreenUtils.getScreenHeight(activity) * 0.4);

                // Only positions 2 and 7 reach this branch, so each header gets a 25 px top
                // margin.
                if (position == 0 || position == 1 || position == 2 || position == 7) {
                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 25, 0, 0);
                } else if (position == 10) {
                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 50, 0, 50);

                }

                holder.bind(position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The empty listener makes header rows take taps without acting on them.
     */
    public class HeaderViewHolder extends BaseViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public class SettingsItemViewHolder extends BaseViewHolder {

        public SettingsItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 2, 6 and 7 have no case, so tapping those rows does nothing.
                    switch ((int) v.getTag()) {
                        case 0:
                            // A user counts as signed in per the keyIsLogin preference, which
                            // defaults to false; signed-in users open AccountActivity titled by
                            // item 4, and everyone else gets the login panel.
                            if (PrefsHelper.getBoolean(activity, PrefsHelper.keyIsLogin, false)) {

                                openAccount(items.get(4), ApiConstants.policyUrl);
                            } else showPanel();
                            break;
                        case 1:
                            // show notification
                            try {
                            NotificationSettingsFragment notification = NotificationSettingsFragment.newInstance();
                            if (!notification.isVisible() && !notification.isAdded()) {

                                    // The fragment is added on top of top_container rather than
                                    // replacing it, and the back-stack entry lets Back remove it
                                    // again.
                                    FragmentManager fragmentManager = ((MainActivity) activity).getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                                fragmentTransaction.add(R.id.top_container, notification);
                                fragmentTransaction.addToBackStack(null);
                                // commitAllowingStateLoss lets the commit run even after the
                                // activity has saved its state, but the change is lost if that
                                // state is later restored.
                                fragmentTransaction.commitAllowingStateLoss();

                            }
                            } catch (Exception e)

                            {
                                e.printStackTrace();
                            }

                            break;

                        case 3:
                            AppUtils.openFromSettings(activity);
                            break;
                        case 4:
                            // Rows 4 and 5 open the same policy address and differ only in their
                            // header text, as rows 8 and 9 do for the info address.
                            openWebView(items.get(4), ApiConstants.policyUrl);
                            break;
                        case 5:
                            openWebView(items.get(5), ApiConstants.policyUrl);
                            break;
                        case 8:
                            openWebView(items.get(8), ApiConstants.infoUrl);
                            break;
                        case 9:
                            openWebView(items.get(9), ApiConstants.infoUrl);
                            break;
                        case 10:
                            logout();
                            break;

                    }
                }
            });
        }
    }

    /**
     * Both row types look up the same four view ids, and bind writes into whichever of them it
     * needs.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView title, versionText;
        ImageView rightImage;
        LinearLayout container;

        public BaseViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item);
            rightImage = (ImageView) itemView.findViewById(R.id.rightImage);
            versionText = (TextView) itemView.findViewById(R.id.version);
            container = (LinearLayout) itemView.findViewById(R.id.layout);
            try {
                // Each holder reads the installed version name and shows it with a trailing v, so
                // 2.1 becomes 2.1v; a failed lookup, or a layout without the version view, is
                // caught and printed.
                String versionName = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0).versionName;
                versionText.setText(versionName + "v");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void bind(int position) {
            container.setTag(position);
            title.setText(items.get(position));

            // The version row swaps the right arrow for the version text.
            if (position == 6) {

                rightImage.setVisibility(View.GONE);
                versionText.setVisibility(View.VISIBLE);

            }
            // The Logout row drops the container's children and shows a single centred red label
            // in their place.
            if (position == 10) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.removeAllViews();
                CIGTextView text = new CIGTextView(activity);
                text.setText("Logout");
                // The dimension is already in pixels, so the size is set in px units to avoid
                // scaling it a second time.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.h4));
                text.setTextColor(Color.RED);
                text.setTypeFaceRegular();
                text.setGravity(Gravity.CENTER);
                text.setLayoutParams(layoutParams);
                container.addView(text);
            }
        }

    }

    /**
     * Slides a new LoginFragment into top_container the same way as the notification panel, with a
     * back-stack entry and a commit that tolerates saved state; failures such as a host that is
     * not a MainActivity are printed.
     */
    private void showPanel() {
        try {

            LoginFragment loginFragment = LoginFragment.newInstance();
            if (!loginFragment.isVisible() && !loginFragment.isAdded()) {

                FragmentManager fragmentManager = ((MainActivity) activity).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out, R.anim.slide_out);
                fragmentTransaction.add(R.id.top_container, loginFragment);

                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();

            }
        } catch (Exception e)

        {
            e.printStackTrace();
        }

    }

}
