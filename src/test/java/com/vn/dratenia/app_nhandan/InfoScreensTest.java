/*
 * Covers the two information screens. The about screen must show figures fetched from the network
 * and keep them in Mysingleton, so a second instance shows them at once and links to the paper's
 * site. The newspaper screen must load that site in a WebView with the app's own client.
 */
package com.vn.dratenia.app_nhandan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vn.dratenia.app_nhandan.adapter.Webviewclient;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoScreensTest extends AppTestSupport {

    private static String text(GioithieuActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsFiguresKeepsThemAndOpensTheWebsite() {
        GioithieuActivity about = Robolectric.buildActivity(GioithieuActivity.class).setup().get();
        // The figures arrive asynchronously, and the nest view becomes visible only once they are
        // in. The total must be all digits and the email must contain "@".
        waitUntil("the figures", () -> about.findViewById(R.id.nest).getVisibility() == View.VISIBLE);
        assertTrue(text(about, R.id.tongtruycap).matches("\\d+"));
        assertTrue(text(about, R.id.email).contains("@"));
        assertEquals(1, Mysingleton.getInstance().getmListGioithieu().size());

        // Opened again, the kept figures show at once.
        GioithieuActivity again = Robolectric.buildActivity(GioithieuActivity.class).setup().get();
        // The second instance is checked with no wait, so its content can only come from the
        // single kept entry.
        assertEquals(View.VISIBLE, again.findViewById(R.id.nest).getVisibility());
        assertEquals(text(about, R.id.diachi), text(again, R.id.diachi));
        assertEquals(text(about, R.id.lienhe), text(again, R.id.lienhe));

        again.findViewById(R.id.map_nhandan).performClick();
        Intent site = shadowOf(again).getNextStartedActivity();
        // The map view opens the site in an external viewer through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://newsportal.example/", site.getDataString());
    }

    @Test
    public void newspaperLoadsThePapersSite() {
        DocbaoActivity docbao = Robolectric.buildActivity(DocbaoActivity.class).setup().get();
        WebView webView = docbao.findViewById(R.id.webview);
        assertEquals("https://newsportal.example/", shadowOf(webView).getLastLoadedUrl());
        // Loading the site alone is not enough; the app's Webviewclient must be the one installed.
        assertTrue(shadowOf(webView).getWebViewClient() instanceof Webviewclient);
    }
}
