/*
 * Shows the pitch and weather card: four equal columns for pitch, wind, humidity and temperature,
 * each with an icon, plus a toss line. The constructor finds the views, loads the four fixed icons
 * once, and sizes the columns and the icon strip from the screen width. bind only copies the
 * overview's text fields into the views.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews.cards;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.ScreenUtils;
import com.norlefen.cricingif.DataModels.OverView;
import com.norlefen.cricingif.R;

public class PitchReportHolder extends RecyclerView.ViewHolder {
    TextView brandText;
    ImageView pitchIcon;
    ImageView windIcon;
    ImageView humidityIcon;
    ImageView temperatureIcon;
    Activity activity;
    TextView pitchText;
    TextView windText;
    TextView humidityText;
    TextView temperatureText;
    TextView tossText;
    LinearLayout pitchLayout;
    LinearLayout windLayout;
    LinearLayout humidityLayout;
    LinearLayout temperatureLayout;
    LinearLayout pitchIconLayout;

    public PitchReportHolder(View v, Activity activity) {
        super(v);

        this.activity = activity;

        pitchIconLayout = (LinearLayout) v.findViewById(R.id.pitch_report_icon_layout);
        // The toss line is the view with id match_report.
        tossText = (TextView) v.findViewById(R.id.match_report);
        brandText = (TextView) v.findViewById(R.id.CIGTextView);
        pitchText = (TextView) v.findViewById(R.id.pitch);
        windText = (TextView) v.findViewById(R.id.wind);
        humidityText = (TextView) v.findViewById(R.id.humidity);
        temperatureText = (TextView) v.findViewById(R.id.temp);
        pitchLayout = (LinearLayout) v.findViewById(R.id.pitchL);
        windLayout = (LinearLayout) v.findViewById(R.id.windL);
        humidityLayout = (LinearLayout) v.findViewById(R.id.humidityL);
        temperatureLayout = (LinearLayout) v.findViewById(R.id.tempL);
        pitchIcon = (ImageView) v.findViewById(R.id.pitchIM);
        windIcon = (ImageView) v.findViewById(R.id.windIM);
        humidityIcon = (ImageView) v.findViewById(R.id.humidityIM);
        temperatureIcon = (ImageView) v.findViewById(R.id.tempIM);

        int width = ScreenUtils.getScreenWidth(activity);
        // The integer division happens before the float cast, so a 1081 px screen gives 270 px per
        // column, the same as a 1080 px screen. The four columns together span the screen width.
        float pitchLayoutWidth = (float) (width / 4);

        // The icon URLs are constants, so they load once per holder rather than on every bind, and
        // recycled holders keep them.
        Glide.with(activity).load(ApiConstants.PITCH_ICON_URL).into(pitchIcon);
        Glide.with(activity).load(ApiConstants.WIND_ICON_URL).into(windIcon);
        Glide.with(activity).load(ApiConstants.HUMIDITY_ICON_URL).into(humidityIcon);
        Glide.with(activity).load(ApiConstants.TEMPERATURE_ICON_URL).into(temperatureIcon);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pitchLayout.getLayoutParams();
        params.width = (int) pitchLayoutWidth;

        params = (LinearLayout.LayoutParams) windLayout.getLayoutParams();
        params.width = (int) pitchLayoutWidth;

        params = (LinearLayout.LayoutParams) humidityLayout.getLayoutParams();
        params.width = (int) pitchLayoutWidth;

        params = (LinearLayout.LayoutParams) temperatureLayout.getLayoutParams();
        params.width = (int) pitchLayoutWidth;

        // The icon strip's height is 40% of screen width, for example 432 px on a 1080 px screen.
        params = (LinearLayout.LayoutParams) pitchIconLayout.getLayoutParams();
        params.height = (int) (width * 0.4);

        RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) v.getLayoutParams();
        // Uses the same 30 px bottom margin and padding as the other cards, which keeps spacing
        // even down the list.
        params2.setMargins(0, 0, 0, 30);

        v.setPadding(20, 20, 15, 20);
    }

    public void bind(OverView overView, int state) {
        // Every field is set on each bind, so a recycled holder shows only the new overview's
        // values.
        brandText.setTextColor(Color.BLACK);
        pitchText.setText(overView.getPitch());
        windText.setText(overView.getWeather());
        humidityText.setText(overView.getHumidity());
        temperatureText.setText(overView.getTemperature());
        tossText.setText(overView.getToss());

        if (overView.getPlayer() != null) {
        }
    }
}
