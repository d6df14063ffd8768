/*
 * Shows the match report, an HTML string from OverView, inside a WebView card. The constructor
 * sets the card's margin and padding, and bind loads the text each time the adapter binds.
 */
package com.norlefen.cricingif.Fragments.MatchDetailsViews.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norlefen.cricingif.DataModels.OverView;
import com.norlefen.cricingif.R;

public class MatchReportHolder extends RecyclerView.ViewHolder {
    WebView matchReportWebView;
    LinearLayout matchReportLayout;

    public MatchReportHolder(View v) {
        super(v);

        matchReportWebView = (WebView) v.findViewById(R.id.matchReportWebView);
        matchReportLayout = (LinearLayout) v.findViewById(R.id.matchReportLayout);

        RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) v.getLayoutParams();
        params2.setMargins(0, 0, 0, 30);

        v.setPadding(20, 20, 15, 20);
    }

    public void bind(OverView overView, int state) {
        // A blank or whitespace-only report skips loading, so a recycled holder keeps whatever
        // page it showed last.
        if (!overView.getMatchReport().trim().isEmpty()) {

            matchReportWebView.getSettings().setJavaScriptEnabled(true);
            matchReportWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            matchReportWebView.setVerticalScrollBarEnabled(false);
            matchReportWebView.setHorizontalScrollBarEnabled(false);
            String dirtyReport = overView.getMatchReport();
            // These remove the two-character escape text backslash-r and backslash-n, not real
            // line breaks, before the text is loaded as HTML.
            dirtyReport = dirtyReport.replace("\\r", "");
            dirtyReport = dirtyReport.replace("\\n", "");
            matchReportWebView.loadDataWithBaseURL(null, dirtyReport, "text/html", "UTF-8", "about:blank");
        }
    }
}
