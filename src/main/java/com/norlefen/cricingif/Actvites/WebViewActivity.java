/*
 * Sets the title from the header extra, makes the back view finish the screen, and loads the URL
 * extra into the WebView.
 */
package com.norlefen.cricingif.Actvites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norlefen.cricingif.R;

/**
 * Shows one web page (privacy, terms, info, about, feedback): extras "URL" and "header".
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.webViewHeader)).setText(getIntent().getStringExtra("header"));
        findViewById(R.id.webViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webView);
        // Setting a plain WebViewClient keeps followed links inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        // Without a URL extra nothing is loaded and the view stays blank.
        if (url != null) webView.loadUrl(url);
    }
}
