/*
 * onCreate reads both extras, wraps the fragment with toPage and loads it into mWebView.
 * onBackPressed and onDestroy use that same field, so it has to be assigned in onCreate before
 * either of them runs.
 */
package com.dl.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dallafen.sprout.R;

/**
 * Shows an HTML fragment (extra "data") under a title bar (extra "title") with a back control.
 * Images are scaled to the screen width. Links open in the same view; back steps back through
 * them before closing the screen.
 */
public class WebHtmlActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DATA = "data";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_web_html);
        TextView titleName = findViewById(R.id.title_name);
        mWebView = findViewById(R.id.common_web_view);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String data = getIntent().getStringExtra(EXTRA_DATA);
        titleName.setText(title);

        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode lets the viewport meta tag written by toPage
        // decide the page width.
        settings.setUseWideViewPort(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of passing them to
        // another app, and this builds the history that canGoBack steps through.
        mWebView.setWebViewClient(new WebViewClient());
        // The page is built from a string with no base URL, so the main document makes no network
        // request. A missing data extra is joined into the page as the text "null".
        mWebView.loadDataWithBaseURL(null, toPage(data), "text/html", "utf-8", null);
    }

    /**
     * Puts the fragment into a page with a mobile viewport and images no wider than the screen.
     */
    private static String toPage(String html) {
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{margin:12px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + html + "</body></html>";
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
