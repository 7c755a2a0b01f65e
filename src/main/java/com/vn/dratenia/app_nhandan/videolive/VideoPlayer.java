/*
 * Runs the home screen. onCreate builds the drawer menu from Mysingleton's groups and child map,
 * pages the new-videos list through VideoPageLoader, and sets up the bottom bar with item 0
 * checked. It then registers for MyService's rotate broadcasts, starts that service and starts the
 * live stream. The stream's renderers come back through onRenderers, which points the video
 * renderer at this screen's surface and prepares Mysingleton's shared ExoPlayer. The player plays
 * while the screen is resumed and pauses in onPause.
 */
package com.vn.dratenia.app_nhandan.videolive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.util.Util;
import com.vn.dratenia.app_nhandan.ChuyenMucVideo;
import com.vn.dratenia.app_nhandan.DocbaoActivity;
import com.vn.dratenia.app_nhandan.GioithieuActivity;
import com.vn.dratenia.app_nhandan.R;
import com.vn.dratenia.app_nhandan.SearchActivity;
import com.vn.dratenia.app_nhandan.ThoitietActivity;
import com.vn.dratenia.app_nhandan.adapter.ExpandMenuAdapter;
import com.vn.dratenia.app_nhandan.library.BottomNavigationViewHelper;
import com.vn.dratenia.app_nhandan.library.VideoPageLoader;
import com.vn.dratenia.app_nhandan.model.Child;
import com.vn.dratenia.app_nhandan.model.Group;
import com.vn.dratenia.app_nhandan.model.LiveStream;
import com.vn.dratenia.app_nhandan.service.MyService;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;

import java.util.List;

/**
 * Home screen: the live stream on Mysingleton's shared player, the new videos with paging, the
 * drawer menu and the bottom bar.
 */
public class VideoPlayer extends AppCompatActivity implements ExpandableListView.OnChildClickListener {
    /**
     * Index of the video renderer in the array passed to onRenderers.
     */
    public static final int TYPE_VIDEO = 0;
    private DrawerLayout drawer;
    private ExpandMenuAdapter menuAdapter;
    private SurfaceView surface;
    /**
     * Created in onCreate, so it posts to the main thread's looper; code in this package reaches
     * it through getMainHandler.
     */
    private Handler mainHandler;
    private Mysingleton mysingleton;
    /**
     * MyService's broadcast of the system auto-rotate setting: STATE 1 means on.
     */
    private final BroadcastReceiver rotateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing STATE extra defaults to 0, which counts as off.
            Mysingleton.getInstance().setRotate(intent.getIntExtra("STATE", 0) == 1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The screen stays portrait; nothing in this class reads the rotate flag that
        // rotateReceiver stores.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mysingleton = Mysingleton.getInstance();
        mainHandler = new Handler();
        surface = (SurfaceView) findViewById(R.id.surface_live);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
        mInitMenu();
        initListvideo();
        BottomNavigationViewHelper.setupNavigation(this, (BottomNavigationView) findViewById(R.id.nav_bottom), 0);

        // Registered before the service is started, so a broadcast sent as soon as the service
        // starts is received; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(rotateReceiver, new IntentFilter("AUTO_ROTE"));
        startService(new Intent(this, MyService.class));
        // Runs after surface has been looked up, which onRenderers needs when the renderers
        // arrive.
        mPlayLive();
    }

    /**
     * The drawer's groups and children open their screens as in NoibatActivity; the first group is
     * this screen, so it only closes the drawer.
     */
    private void mInitMenu() {
        final ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.lvExpand);
        menuAdapter = new ExpandMenuAdapter(getApplicationContext(), mysingleton.getGroups(), mysingleton.getListHashMap());
        expandableListView.setAdapter(menuAdapter);
        expandableListView.setOnChildClickListener(this);
        // Expanding one group collapses every other group, so at most one stays open.
        expandableListView.setOnGroupExpandListener(i -> {
            for (int j = 0; j < menuAdapter.getGroupCount(); j++) {
                if (j != i) expandableListView.collapseGroup(j);
            }
        });
        expandableListView.setOnGroupClickListener((parent, view, position, id) -> {
            // A group with children returns false so that the list expands or collapses it itself;
            // the fixed actions below apply only to childless groups.
            if (menuAdapter.getChildrenCount(position) > 0) {
                return false;
            }
            // Fixed entries are counted from the end. With 10 groups, 9 opens the about screen, 8
            // shows the tinhnangmoi toast, 7 opens the newspaper, and 1 to 6 open their
            // categories. Position 0 is checked first, so with only three groups it still just
            // closes the drawer.
            int count = menuAdapter.getGroupCount();
            if (position == 0) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (position == count - 1) {
                startActivity(new Intent(getApplicationContext(), GioithieuActivity.class));
            } else if (position == count - 2) {
                Toast.makeText(getApplicationContext(), R.string.tinhnangmoi, Toast.LENGTH_SHORT).show();
            } else if (position == count - 3) {
                startActivity(new Intent(getApplicationContext(), DocbaoActivity.class));
            } else {
                Group group = (Group) menuAdapter.getGroup(position);
                mOpenCategory(group.getId_cate(), group.getTitle());
            }
            // True tells the list the click is handled, so it does nothing more.
            return true;
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only reached for groups that have children, so getChild has a list to read.
        Child child = (Child) menuAdapter.getChild(groupPosition, childPosition);
        mOpenCategory(child.getId_cate(), child.getTitle());
        return true;
    }

    private void mOpenCategory(int id_cate, String title) {
        Intent intent = new Intent(getApplicationContext(), ChuyenMucVideo.class);
        // Groups and children both end here, passing the category id and title as the "cate_id"
        // and "cate_name" extras.
        intent.putExtra("cate_id", id_cate);
        intent.putExtra("cate_name", title);
        startActivity(intent);
    }

    private void initListvideo() {
        // Uses Mysingleton's new-videos counter, separate from VideoTopActivity's most-viewed one,
        // so the two lists page on their own; "videosNew" names the response's item array.
        VideoPageLoader.attach(this, (RecyclerView) findViewById(R.id.list_video_moi), mysingleton.getmListVideoMoi(),
                getString(R.string.URL_VIDEO_MOI), "videosNew", new VideoPageLoader.PageCounter() {
                    @Override
                    public int getPage() {
                        return mysingleton.getPageVideoNew();
                    }

                    @Override
                    public void setPage(int page) {
                        mysingleton.setPageVideoNew(page);
                    }
                });
    }

    /**
     * Builds the renderers of the live stream, which come back through onRenderers.
     */
    private void mPlayLive() {
        // With no stream in Mysingleton, nothing is built and this screen never prepares the
        // player.
        List<LiveStream> live = mysingleton.getmLive();
        if (!live.isEmpty()) {
            // Only the first stream is played; its link4 is parsed as the media address, and the
            // user agent names "HpLib" as the application.
            new HpLib_ExtractorHpLibRendererBuilder(this, Util.getUserAgent(this, "HpLib"),
                    Uri.parse(live.get(0).getLink4())).buildRenderers(this);
        }
    }

    /**
     * Package-private accessor for the main-thread handler created in onCreate.
     */
    Handler getMainHandler() {
        return mainHandler;
    }

    void onRenderers(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        ExoPlayer player = mysingleton.getExoPlayer();
        // The surface is sent before prepare, so the video renderer has somewhere to draw from the
        // first frame; play starts once the player is ready.
        player.sendMessage(renderers[TYPE_VIDEO], MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface.getHolder().getSurface());
        player.prepare(renderers);
        player.setPlayWhenReady(true);
    }

    /**
     * Pauses the live stream. It works on any instance, as the shared player is Mysingleton's.
     */
    public void pausePlay() {
        Mysingleton.getInstance().getExoPlayer().setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the pause from onPause each time the screen returns to the front.
        mysingleton.getExoPlayer().setPlayWhenReady(true);
        // Same reset as VideoTopActivity.onResume: the category and related-video lists are
        // emptied and the category page goes back to 1.
        mysingleton.getmListVideoCate().clear();
        mysingleton.getmListVideoLienquan().clear();
        mysingleton.setPageVideoCate(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlay();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate and runs before super.onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rotateReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same menu handling as VideoTopActivity: search and weather each open their screen.
        switch (item.getItemId()) {
            case R.id.menu_search:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                return true;
            case R.id.menu_wearth:
                startActivity(new Intent(getApplicationContext(), ThoitietActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
