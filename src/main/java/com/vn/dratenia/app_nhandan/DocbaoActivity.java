/*
 * Shows a web page in a WebView under a toolbar that has an up arrow but no title. The address
 * comes from getUrl, which FbCommentsActivity overrides to read an intent extra, so both screens
 * share this layout and setup. The address is read once in onCreate and handed both to the WebView
 * client and to the first load.
 */
package com.vn.dratenia.app_nhandan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.vn.dratenia.app_nhandan.adapter.Webviewclient;

/**
 * The newspaper's web site in a WebView.
 */
public class DocbaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String url = getUrl();
        WebView webView = (WebView) findViewById(R.id.webview);
        // Scripts on the loaded pages run only because this setting is on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new Webviewclient(this, url));
        webView.loadUrl(url);
    }

    /**
     * Default address, a string resource; subclasses change which page opens by overriding this
     * alone.
     */
    protected String getUrl() {
        return getString(R.string.URL_DOCBAO);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back key for this screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
