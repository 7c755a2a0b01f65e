/*
 * Changes WebView loading behaviour only by showing a short toast when a load error is reported;
 * every other override just defers to the default WebViewClient. The toast uses the context given
 * to the constructor, so that context must still be able to show UI when errors arrive.
 */
package com.vn.dratenia.app_nhandan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.vn.dratenia.app_nhandan.R;

public class Webviewclient extends WebViewClient {
    private String URL;
    Context context;

    public Webviewclient(Context context, String aURL) {
        URL = aURL;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // A toast is shown for every error the WebView reports through this overload, so several
        // failed resources produce several toasts.
        Toast.makeText(context, R.string.thongbaoloi,
                Toast.LENGTH_SHORT).show();
    }
}
