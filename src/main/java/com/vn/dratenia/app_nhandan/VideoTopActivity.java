/*
 * Shows the most-viewed video list kept in Mysingleton and pages it through VideoPageLoader. The
 * page number lives in Mysingleton's most-viewed counter, read and written through the anonymous
 * PageCounter, so it outlives this activity. Each resume empties Mysingleton's category and
 * related-video lists and sets the category page back to 1, the same reset VideoPlayer makes. The
 * toolbar menu opens search or weather, and the bottom bar has item 1 checked.
 */
package com.vn.dratenia.app_nhandan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.vn.dratenia.app_nhandan.library.BottomNavigationViewHelper;
import com.vn.dratenia.app_nhandan.library.VideoPageLoader;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;

/**
 * The most-viewed videos, loaded by LoadingActivity, with paging.
 */
public class VideoTopActivity extends AppCompatActivity {
    /**
     * Kept as a field so that both the anonymous PageCounter and onResume reach the same shared
     * instance.
     */
    private Mysingleton mysingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_top);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mysingleton = Mysingleton.getInstance();

        // "videoviews" names the JSON array in each page's response that holds the items to
        // append.
        VideoPageLoader.attach(this, (RecyclerView) findViewById(R.id.list_video_top), mysingleton.getmListVideoHot(),
                getString(R.string.URL_VIDEO_XEMNHIEU), "videoviews", new VideoPageLoader.PageCounter() {
                    @Override
                    public int getPage() {
                        return mysingleton.getPageVideoXemNhieu();
                    }

                    @Override
                    public void setPage(int page) {
                        mysingleton.setPageVideoXemNhieu(page);
                    }
                });

        BottomNavigationViewHelper.setupNavigation(this, (BottomNavigationView) findViewById(R.id.nav_bottom), 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen comes back, these shared lists are emptied and the category page
        // reset, so the next screen that uses them starts from empty at page 1.
        mysingleton.getmListVideoCate().clear();
        mysingleton.getmListVideoLienquan().clear();
        mysingleton.setPageVideoCate(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                return true;
            case R.id.menu_wearth:
                startActivity(new Intent(getApplicationContext(), ThoitietActivity.class));
                return true;
        }
        // Items other than search and weather fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
