package com.vn.dratenia.app_nhandan;

/**
 * The comments page given by the "url" extra, shown like the newspaper.
 */
public class FbCommentsActivity extends DocbaoActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
