/*
 * Plays a chosen video, optionally preceded by an advert, in an ExoPlayer inside a draggable top
 * view, and fills two lists of category and related videos from POST requests. onCreate takes the
 * chosen list from the Mysingleton instance and asks for the video detail. The response refills
 * that list and leads through mXulyVideo and mPlayVideo to video_url, with any advert first, and
 * then to execute(), which builds a player for the entry at currentTrackIndex. The updatePlayer
 * Runnable polls every 200 ms, refreshing times and seek bars and moving from the advert to the
 * main video when a track ends. Clicks, drag callbacks and back presses write the flags min, max,
 * rotation and unrotation, which the accelerometer listener reads to choose the requested
 * orientation; onPause saves the position, onStop releases the player and onResume rebuilds it and
 * seeks back.
 */
package com.vn.dratenia.app_nhandan.videoplay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.pedrovgs.DraggableListener;
import com.google.android.exoplayer.BehindLiveWindowException;
import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.util.MimeTypes;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Util;
import com.vn.dratenia.app_nhandan.FbCommentsActivity;
import com.vn.dratenia.app_nhandan.R;
import com.vn.dratenia.app_nhandan.adapter.DraggableView;
import com.vn.dratenia.app_nhandan.adapter.ListCategoryVideoAdapter;
import com.vn.dratenia.app_nhandan.adapter.ListvideoLienquanAdapter;
import com.vn.dratenia.app_nhandan.baseadapter.OnLoadMoreListener;
import com.vn.dratenia.app_nhandan.database.DataCallback;
import com.vn.dratenia.app_nhandan.library.CheckInternet;
import com.vn.dratenia.app_nhandan.library.CheckTablet;
import com.vn.dratenia.app_nhandan.library.WrapContentGridLayoutManager;
import com.vn.dratenia.app_nhandan.library.WrapContentLinearLayoutManager;
import com.vn.dratenia.app_nhandan.model.VideoInfo;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.singleton.VolleySingleton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer extends AppCompatActivity implements HlsSampleSource.EventListener, ExoPlayer.Listener, View.OnClickListener {
    /**
     * RENDERER_COUNT is the number of renderer slots each player is created with in onCreate and
     * execute(); onRenderers fills empty slots so the array given to prepare holds no null.
     * TYPE_VIDEO indexes the video renderer in that array and the video tracks in selectTrack.
     */
    public static final int RENDERER_COUNT = 2;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    /**
     * Static; set in onCreate from getmVideoChoose(). mLoadVideoDetail empties and refills it, and
     * mPlayVideo empties it again, so it holds the detail entries only between those two steps.
     */
    private static List<VideoInfo> videoInfos;
    private static boolean activityVisible = true;
    /**
     * Index of the tapped item from the "position" intent extra, 0 when the extra is absent;
     * initListCateVideo smooth-scrolls the category list so that item snaps to the top.
     */
    private int POSITION_ADAPTER = 0;
    /**
     * Flags shared by the click handlers, the drag callbacks and the sensor listener: max and min
     * say whether the top view counts as maximized or minimized, unrotation makes the listener
     * wait for an upright device after leaving fullscreen, seen records that the advert was
     * skipped, and lock stops showControls from scheduling the auto-hide once the last track has
     * ended.
     */
    private boolean unrotation = false, min = false, max = true, seen = false, lock = false;
    private String VIDEO_ORIGIN = "";
    /**
     * URLs played in order. With an advert, entry 0 is the advert and entry 1 the main video;
     * otherwise the single entry is the main video. The last index is what updatePlayer, the touch
     * listener and mShowAdver treat as the main video.
     */
    private String[] video_url;
    private Handler mainHandler;
    /**
     * ads_skip is in seconds, parsed from the detail's ads_skip string and used as the countdown
     * length in mShowAdver; position is in milliseconds, saved by pausePlay and sought to by
     * resumePlay.
     */
    private long ads_skip, position;
    private SeekBar seekBar, seekbar_ad;
    private RelativeLayout topview, loadingPanel;
    private LinearLayout root, frame_cate, video_info, advertis, layout_control;
    private RecyclerView listcate, rcListVideoLienQuan;
    private ProgressBar load_progressbar, load_progressbar1;
    private ImageButton btn_back, btn_settings, btn_Submitcmt, btn_fullscreen, btn_exit_fullscreen, btn_play, btn_pause, btn_replay, btn_share, btn_AutoRote, btn_LockRote;
    private EditText edt_nhanxet;
    private TextView txt_title, txt_ct, txt_td, txtCate, txt_TieuDe, txt_NgayDang, txtLuotxem, txtRuntime, txtThongbao, txt_hiddencmt, txt_showcmt, txt_currentTime_ad, btn_skipad;
    private DraggableView draggableView;
    private NestedScrollView chitiet;
    private float width;
    private Point size;
    private boolean isRotation;
    /**
     * Filled from the display in initVideoSize and onConfigurationChanged, after which one of the
     * two is overwritten with the 16:9 top-view height, so they no longer hold the raw display
     * size.
     */
    private int sWidth, sHeight;
    private HpLib_RendererBuilder hpLibRendererBuilder;
    private ExoPlayer player;
    private PlayerControl playerControl;
    private TrackRenderer videoRenderer;
    private SurfaceView surface;
    private Toolbar toolbar;
    private Mysingleton mysingleton;
    private List<VideoInfo> listVideoCate;
    private ListCategoryVideoAdapter adapter_cate;
    private ListvideoLienquanAdapter adapter_lienquan;
    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener rotationListen;
    private Display display;
    private String VIDEO_ID, id_cate, URL_ADs;
    /**
     * Set only in execute(); until then hideAllControls and showControls change nothing.
     */
    private ControlsMode controlsState;
    private String userAgent;
    private String[] video_title;
    private String[] video_type;
    /**
     * Index into video_url and video_type of the track the current player plays; execute() reads
     * it, and updatePlayer and btn_skipad advance it from the advert to the main video.
     */
    private int currentTrackIndex;
    private List<VideoInfo> listVideo;
    /**
     * Set by the fullscreen buttons and by back in landscape, and cleared by the sensor listener
     * when it hands orientation back to the sensor; while it is true the listener reacts only to a
     * sideways tilt or, with unrotation, to an upright device.
     */
    private boolean rotation;
    private Button btn_learnmore;
    /**
     * Position in videoInfos of the entry mXulyVideo plays, which is the last entry of the detail
     * list.
     */
    private int index;
    /**
     * Polls the player every 200 ms on mainHandler and reposts itself at the end, so it keeps
     * running until onStop removes it. When a track ends it either moves on to the next entry of
     * video_url or, after the last one, shows replay and sets lock.
     */
    private Runnable updatePlayer = new Runnable() {
        @Override
        public void run() {

            switch (player.getPlaybackState()) {
                case ExoPlayer.STATE_IDLE:
                    loadingPanel.setVisibility(View.GONE);
                    break;
                case ExoPlayer.STATE_PREPARING:
                    loadingPanel.setVisibility(View.GONE);
                    break;
                // While buffering, any track before the last shows the advert panel and hides the
                // controls, and the last track does the reverse, so the advert layout follows
                // currentTrackIndex.
                case ExoPlayer.STATE_BUFFERING:
                    loadingPanel.setVisibility(View.GONE);
                    if (video_url.length - 1 > currentTrackIndex) {
                        root.setVisibility(View.GONE);
                        advertis.setVisibility(View.VISIBLE);
                    }
                    if (video_url.length - 1 == currentTrackIndex) {
                        root.setVisibility(View.VISIBLE);
                        advertis.setVisibility(View.GONE);
                    }
                    break;
                case ExoPlayer.STATE_READY:
                    loadingPanel.setVisibility(View.GONE);
                    break;
                case ExoPlayer.STATE_ENDED:
                    // Another track remains: the index advances and execute() builds a player for
                    // it; with one advert and one video this turns 0 into 1.
                    if (currentTrackIndex < video_url.length - 1) {
                        currentTrackIndex = currentTrackIndex + 1;
                        player.release();
                        execute();
                        advertis.setVisibility(View.GONE);
                        btn_pause.setVisibility(View.GONE);
                        root.setVisibility(View.VISIBLE);
                        btn_replay.setVisibility(View.GONE);

                    } else if (currentTrackIndex == video_url.length - 1) {
                        // After the last track the replay button replaces play and pause, and lock
                        // = true keeps showControls from posting the auto-hide.
                        btn_pause.setVisibility(View.GONE);
                        btn_play.setVisibility(View.GONE);
                        btn_replay.setVisibility(View.VISIBLE);
                        player.release();
                        lock = true;
                    }
                    break;
                default:
                    break;
            }
            // Splits milliseconds into hours, the minutes left after whole hours and the seconds
            // left after whole minutes: 3,725,000 ms gives 1, 62 - 60 = 2 and 3,725 - 3,720 = 5,
            // shown as "01.02.05".
            String ct = String.format("%02d.%02d.%02d",
                    TimeUnit.MILLISECONDS.toHours(player.getCurrentPosition()),
                    TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(player.getCurrentPosition())),
                    TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition())));
            String td = String.format("%02d.%02d.%02d",
                    TimeUnit.MILLISECONDS.toHours(player.getDuration()),
                    TimeUnit.MILLISECONDS.toMinutes(player.getDuration()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(player.getDuration())),
                    TimeUnit.MILLISECONDS.toSeconds(player.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getDuration())));
            // Any duration below one second formats as "00.00.00", and so does a negative value
            // such as -1, because the TimeUnit conversions truncate toward zero; in that case only
            // the total label is set and the current-time labels keep their last text.
            if (td.equals("00.00.00")) {
                txt_td.setText("00:00");
            } else {
                txt_currentTime_ad.setText(ct);
                txt_ct.setText(ct);
                txt_td.setText(td);
            }
            // Both bars count milliseconds; the int casts hold durations up to 2,147,483,647 ms,
            // about 24.8 days.
            seekBar.setMax((int) player.getDuration());
            seekBar.setProgress((int) player.getCurrentPosition());
            seekbar_ad.setMax((int) player.getDuration());
            seekbar_ad.setProgress((int) player.getCurrentPosition());

            mainHandler.postDelayed(updatePlayer, 200);


        }
    };

    /**
     * Posted 5000 ms after each execute() and after each showControls while lock is clear; onStop
     * removes it.
     */
    private Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            hideAllControls();
        }
    };

    /**
     * Runs when the activity is kept through an orientation change rather than recreated.
     * Landscape makes the top view fill the screen, fixes the draggable view and hides the lists;
     * portrait re-enables dragging and sizes the top view as 16:9 across the shorter side. display
     * and size come from initVideoSize, so this relies on onCreate having run it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        display.getSize(size);
        sWidth = size.x;
        sHeight = size.y;
        video_info.setFocusableInTouchMode(true);

        if (VideoPlayer.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            display.getSize(size);
            draggableView.setTopViewHeight(size.y);
            draggableView.disableDraggableView();
            btn_fullscreen.setVisibility(View.GONE);
            btn_exit_fullscreen.setVisibility(View.VISIBLE);

            frame_cate.setVisibility(View.GONE);
            chitiet.setVisibility(View.GONE);
            topview.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            topview.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (VideoPlayer.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


            draggableView.enableDraggableView();
            // 9/16 of the shorter side with integer division: a 1080 x 1920 screen gives 1080 * 9
            // / 16 = 9720 / 16 = 607.
            if (sWidth > sHeight) {
                sHeight = sHeight * 9 / 16;
                draggableView.setTopViewHeight(sHeight);

            } else {
                sWidth = sWidth * 9 / 16;
                draggableView.setTopViewHeight(sWidth);
            }
            Log.e("CHECK_ROLATION_NORMAL", "width" + sWidth + "/height" + sHeight);
            btn_fullscreen.setVisibility(View.VISIBLE);
            btn_exit_fullscreen.setVisibility(View.GONE);

            frame_cate.setVisibility(View.VISIBLE);
            chitiet.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


    }

    /**
     * Views must be looked up in mAddcontrol before anything touches them, and initVideoSize must
     * set display and size before any configuration change arrives.
     */
    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAddcontrol();
        hookDraggableViewListener();
        POSITION_ADAPTER = getIntent().getIntExtra("position", 0);
        video_info.setFocusableInTouchMode(true);
        mysingleton = Mysingleton.getInstance();
        videoInfos = mysingleton.getmVideoChoose();

        Log.e("LISSTVIDEOCHOOSE", "fdf" + mysingleton.getmVideoChoose().size());
        // The stored setting picks the visible rotate button, true showing btn_AutoRote and false
        // btn_LockRote, and is the value the first sensor listener captures.
        isRotation = mysingleton.isRotate();
        if (!isRotation) {
            btn_AutoRote.setVisibility(View.GONE);
            btn_LockRote.setVisibility(View.VISIBLE);

        } else {
            btn_AutoRote.setVisibility(View.VISIBLE);
            btn_LockRote.setVisibility(View.GONE);
        }
        // A first player so that startPlay, pausePlay and resumePlay have an instance before the
        // detail arrives; the player that actually plays is built later by execute().
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        currentTrackIndex = 0;
        video_type = new String[]{"hls", "hls"};
        // One empty URL until mPlayVideo fills in the real list.
        video_url = new String[]{""};
        mainHandler = new Handler();
        activityVisible = true;


        mLoadVideoDetail();

        // Volley posts responses to the main thread by default, so the detail response cannot run
        // before onCreate returns and videoInfos still holds the chosen entries here. VIDEO_ID
        // must be set before the related-videos request builds its parameters. An empty list
        // throws, which is caught and leaves both fields null.
        try {
            id_cate = videoInfos.get(0).getVideo_parent();
            VIDEO_ID = videoInfos.get(0).getVideo_id();
        } catch (Exception ex) {
            Log.e("ERROR", "Error" + ex.getMessage());
        }
        initListvideoLienQuan();


        initListCateVideo();
        initVideoSize();
        // Builds the rotation listener with the stored setting; onResume registers it.
        accelerometerSensor(isRotation);


    }

    /**
     * Called with the freshly parsed detail list and plays its last entry; the category, share
     * link and skip delay are read first because mPlayVideo clears the list. A failure in the try,
     * such as a null category name or an ads_skip that is not a number, is logged and leaves
     * ads_skip at its previous value, 0 if never set, which turns off the skip countdown.
     */
    private void mXulyVideo() {

        currentTrackIndex = 0;
        index = videoInfos.size() - 1;
        Log.e("LIST_VIDEO", videoInfos.size() + "");
        try {
            id_cate = videoInfos.get(index).getVideo_parent();
            VIDEO_ORIGIN = videoInfos.get(index).getVideo_origin();
            txtCate.setText("" + videoInfos.get(index).getVideo_parent_name().toUpperCase());
            if (videoInfos.get(index).getAds_skip() != null) {
                ads_skip = Long.parseLong(videoInfos.get(index).getAds_skip());
            }

        } catch (Exception ex) {
            Log.e("ERROS", "" + ex.getMessage());
        }

        // mPlayVideo starts playback and then empties videoInfos; mXulyQuangCao then shows the
        // advert panel when video_url has two entries.
        mPlayVideo(videoInfos, index);

        mXulyQuangCao();
    }

    /**
     * Fills the category list from the list the singleton keeps, fetching the first page only when
     * it is empty, and adds paging: each load-more raises the singleton's page counter and fetches
     * while it stays below 4.
     */
    public void initListCateVideo() {
        mysingleton = Mysingleton.getInstance();
        listVideoCate = mysingleton.getmListVideoCate();
        Log.e("LIST_CATE", listVideoCate.size() + "");
        // SNAP_TO_START makes the smooth scroll stop with the item at POSITION_ADAPTER aligned to
        // the top edge of the list.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(POSITION_ADAPTER);
        Log.e("CHECK_POSITION", POSITION_ADAPTER + "");
        try {
            // Tablets get a three-column grid and phones a single vertical column.
            if (CheckTablet.isTablet(getApplicationContext())) {
                GridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getApplicationContext(), 3);
                listcate.setLayoutManager(gridLayoutManager);
                gridLayoutManager.startSmoothScroll(smoothScroller);
            } else {
                WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                listcate.setLayoutManager(linearLayoutManager);
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }
            adapter_cate = new ListCategoryVideoAdapter(listcate, listVideoCate, VideoPlayer.this);

            // getDataFromJSON_Cate clears the list, refills it and hides this progress bar once
            // the response is parsed.
            if (listVideoCate.size() <= 0) {
                load_progressbar.setVisibility(View.VISIBLE);
                getDataFromJSON_Cate(getString(R.string.URL_GETVIDEO_CATE_TB));
            }
            listcate.setNestedScrollingEnabled(false);
            listcate.setAdapter(adapter_cate);
            listcate.setHasFixedSize(true);
        } catch (IndexOutOfBoundsException ex) {
            Log.e("ERROR_OUTBOUNT", "" + ex.getMessage());
        }

        // The page counter lives in the singleton and is raised before the check: from 3 it
        // becomes 4 and nothing is fetched, and later calls keep raising it without fetching.
        adapter_cate.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mysingleton.setPageVideoCate(mysingleton.getPageVideoCate() + 1);
                Log.e("CHECK_PAGE11", "" + mysingleton.getPageVideoCate());
                if (mysingleton.getPageVideoCate() < 4) {
                    // A null item is inserted and notified, then removed in a posted Runnable
                    // before mLoadVideoCate asks for the page. After remove(size - 1) the size
                    // equals the removed position, so with 10 items plus the null, the null sits
                    // at 10 and notifyItemRemoved(10) names it.
                    listVideoCate.add(null);
                    adapter_cate.notifyItemInserted(listVideoCate.size() - 1);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listVideoCate.remove(listVideoCate.size() - 1);
                            adapter_cate.notifyItemRemoved(listVideoCate.size());
                            Log.e("CHECK_PAGE22", "" + mysingleton.getPageVideoCate());
                            mLoadVideoCate();
                            Log.e("LIST_VIDEO_MOI_2", "" + listVideoCate.size());
                        }
                    });
                }
            }
        });
    }

    /**
     * listVideo is a new empty list, so the related-videos request is sent on every call;
     * video_info stays hidden and the progress bar visible until getDataFromJSON parses the
     * response.
     */
    private void initListvideoLienQuan() {
        listVideo = new ArrayList<>();

        if (CheckTablet.isTablet(getApplicationContext())) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            rcListVideoLienQuan.setLayoutManager(gridLayoutManager);
        } else {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rcListVideoLienQuan.setLayoutManager(linearLayoutManager);
        }
        adapter_lienquan = new ListvideoLienquanAdapter(getApplicationContext(), listVideo);
        if (listVideo.size() <= 0) {
            load_progressbar1.setVisibility(View.VISIBLE);
            video_info.setVisibility(View.GONE);
            getDataFromJSON(getString(R.string.URL_VIDEO_LQ));
        }
        rcListVideoLienQuan.setNestedScrollingEnabled(false);
        rcListVideoLienQuan.setAdapter(adapter_lienquan);
        rcListVideoLienQuan.setHasFixedSize(true);
        Log.e("LIST_LIENQUAN", listVideo.size() + "");
    }

    /**
     * Reads the display size and sets the top view to 16:9 across the shorter side: 1920 x 1080
     * gives 1080 * 9 / 16 = 607. A square display matches neither branch and leaves the top view
     * height unchanged.
     */
    private void initVideoSize() {

        display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        sWidth = size.x;
        sHeight = size.y;
        Log.e("CHECK_NORMAL_1", "width" + sWidth + "/height" + sHeight + "/rotation");
        if (sWidth > sHeight) {
            sHeight = sHeight * 9 / 16;
            draggableView.setTopViewHeight(sHeight);

            Log.e("CHECK_NORMAL_1", "width" + sWidth + "/height" + sHeight + "/rotation" + width);
        } else if (sWidth < sHeight) {
            sWidth = sWidth * 9 / 16;
            draggableView.setTopViewHeight(sWidth);

            Log.e("CHECK_NORMAL_2", "width" + sWidth + "/height" + sHeight + "/rotation" + width);
        }


    }

    /**
     * Two URLs mean an advert comes first. Unless seen is set, the advert panel replaces the
     * controls, and when ads_skip is not 0 a countdown of ads_skip seconds ticks once per second;
     * when it ends, the notice and counter disappear and the skip button appears. With ads_skip 0
     * this method does not show the skip button.
     */
    private void mShowAdver() {
        Log.e("VIDEO_LENG", video_url.length + "");
        if (video_url.length >= 2) {
            if (!seen) {
                root.setVisibility(View.GONE);
                advertis.setVisibility(View.VISIBLE);
                Runnable showSkip = new Runnable() {
                    @Override
                    public void run() {

                        btn_skipad.setVisibility(View.VISIBLE);
                    }
                };
                if (ads_skip != 0) {
                    Log.e("CHECK_SKIP", "" + ads_skip);

                    new CountDownTimer(ads_skip * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Whole seconds left, truncated: 4,980 ms left shows 4.
                            txtRuntime.setText(millisUntilFinished / 1000 + "");
                        }

                        @Override
                        public void onFinish() {
                            txtThongbao.setVisibility(View.GONE);
                            txtRuntime.setVisibility(View.GONE);
                            mainHandler.postDelayed(showSkip, 0);
                        }
                    }.start();
                }
            }
        } else {
            root.setVisibility(View.VISIBLE);
            advertis.setVisibility(View.GONE);
        }

    }

    /**
     * Builds video_url, video_title and video_type for entry index and starts at track 0. An ads
     * value longer than one character after trimming puts the advert first. The main stream is the
     * adaptive URL when it is longer than ten characters, else the 480 URL. URL_ADs is assigned
     * only in the advert case, so it otherwise keeps any earlier value.
     */
    public void mPlayVideo(List<VideoInfo> videochoose, int index) {
        currentTrackIndex = 0;
        Log.d("currentTrackIndex", currentTrackIndex + "");
        video_type = new String[]{"hls", "hls"};
        if (videochoose.get(index).getVideo_ads().trim().length() > 1) {
            if (videochoose.get(index).getAdaptive().length() > 10) {
                video_url = new String[]{videochoose.get(index).getVideo_ads(), videochoose.get(index).getAdaptive()};
            } else {
                video_url = new String[]{videochoose.get(index).getVideo_ads(), videochoose.get(index).getVideo_480()};
                Log.e("CHECK_URL", "THUONG");
            }
            video_title = new String[]{"Qu\u1ea3ng C\u00e1o", videochoose.get(index).getVideo_title()};
            URL_ADs = videochoose.get(index).getLink_ads();

        } else {

            if (videochoose.get(index).getAdaptive().length() > 10) {
                video_url = new String[]{videochoose.get(index).getAdaptive()};
            } else {
                video_url = new String[]{videochoose.get(index).getVideo_480()};
            }
            video_title = new String[]{videochoose.get(index).getVideo_title()};
        }

        txt_TieuDe.setText("" + videochoose.get(index).getVideo_title());
        txt_NgayDang.setText("" + videochoose.get(index).getVideo_released());
        txtLuotxem.setText("" + videochoose.get(index).getVideo_views());
        execute();
        // The list passed in is cleared here, and mXulyVideo passes videoInfos itself, so every
        // field it needs from the chosen video must be read before this call; afterwards
        // videoInfos is empty.
        videochoose.clear();
        // Touches show the controls only on the last track, the main video, and hide them during
        // the advert; returning false leaves the event unconsumed.
        surface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (video_url.length - 1 == currentTrackIndex) {
                    showControls();
                } else {
                    hideAllControls();
                }

                return false;
            }
        });

    }

    /**
     * Posts id_cate and the singleton's page number to url and hands the parsed JSON object to
     * dataCallback; text that is not a JSON object is logged and the callback is not called.
     */
    private void fetchData_VideoCate(final DataCallback dataCallback, String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Respone_video_new", "" + response);

                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            dataCallback.onSuccess(mJsonObject);
                        } catch (JSONException e) {
                            Log.e("ERRROS_JSON", "" + e);
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(getApplicationContext(), "\u0110\u00e3 c\u00f3 l\u1ed7i x\u1ea3y ra vui l\u00f2ng th\u1eed l\u1ea1i!", Toast.LENGTH_SHORT).show();
                        // The failed page is asked for again on the next load-more.
                        mysingleton.setPageVideoCate(mysingleton.getPageVideoCate() - 1);
                        adapter_cate.setLoaded();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", id_cate + "");
                map.put("page", mysingleton.getPageVideoCate() + "");
                Log.e("PAGE", "respones_" + mysingleton.getPageVideoCate());
                return map;

            }
        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Posts the id of the first entry in the singleton's chosen list and hands the parsed object
     * to dataCallback; a network error only shows a toast, so no detail is parsed and nothing
     * starts playing.
     */
    private void fetchData_VideoInfo(final DataCallback dataCallback, String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Respone_detail", "" + response);

                        try {
                            JSONObject mJsonObject = new JSONObject(response);
                            dataCallback.onSuccess(mJsonObject);
                        } catch (JSONException e) {
                            Log.e("ERRROS_JSON", "" + e);
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(getApplicationContext(), "\u0110\u00e3 c\u00f3 l\u1ed7i x\u1ea3y ra vui l\u00f2ng th\u1eed l\u1ea1i!", Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Read when the body is built; the chosen list must still hold an entry then, or
                // get(0) throws.
                map.put("id", mysingleton.getmVideoChoose().get(0).getVideo_id() + "");

                return map;

            }
        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Appends one page of category videos without clearing, so pages accumulate in listVideoCate,
     * and setLoaded then lets the adapter ask for the next page. A missing key stops the loop,
     * leaving the page's earlier items in the list and skipping the notify and setLoaded calls.
     */
    public void mLoadVideoCate() {
        fetchData_VideoCate(new DataCallback() {
            @Override
            public void onSuccess(JSONObject mJSONObject) {

                try {

                    JSONArray mJsonArray = mJSONObject.getJSONArray("video");

                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        String video_id = mJsonObject.getString("video_id");
                        String video_title = mJsonObject.getString("video_title");

                        String video_released = mJsonObject.getString("video_released");
                        String video_image = mJsonObject.getString("video_image");
                        String video_parent = mJsonObject.getString("video_parent");
                        String video_parent_name = mJsonObject.getString("video_parent_name");
                        String video_views = mJsonObject.getString("video_views");
                        VideoInfo videoInfoCate = new VideoInfo(video_id, video_title, video_released, video_image, video_parent, video_views, video_parent_name);

                        listVideoCate.add(videoInfoCate);

                    }
                    adapter_cate.notifyDataSetChanged();
                    adapter_cate.setLoaded();
                    Log.e("LIST_VIDEO_MOI", "" + listVideoCate.size());

                } catch (JSONException e) {
                    Log.e("ERRROS_JSON", "" + e);
                    e.printStackTrace();
                }
            }
        }, getString(R.string.URL_GETVIDEO_CATE_TB));
    }

    /**
     * Replaces videoInfos with the entries of the "videodetail" array and then starts playback
     * through mXulyVideo, which plays only the last entry, so with several entries the earlier
     * ones are not played.
     */
    public void mLoadVideoDetail() {
        fetchData_VideoInfo(new DataCallback() {
            @Override
            public void onSuccess(JSONObject mJSONObject) {

                try {
                    videoInfos.clear();
                    JSONArray mJsonArray = mJSONObject.getJSONArray("videodetail");

                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        String video_id = mJsonObject.getString("video_id");
                        String video_title = mJsonObject.getString("video_title");
                        String video_description = mJsonObject.getString("video_description");
                        String video_released = mJsonObject.getString("video_released");
                        String video_image = mJsonObject.getString("video_image");
                        String video_parent = mJsonObject.getString("video_parent");
                        // These getString calls discard their results but still throw
                        // JSONException when the key is missing, so "1080p", "480p" and
                        // "video_duration" are required keys; one missing key aborts the loop
                        // after videoInfos was already cleared, and mXulyVideo is then never
                        // called.
                        mJsonObject.getString("1080p");
                        String video_parent_name = mJsonObject.getString("video_parent_name");
                        String video_origin = mJsonObject.getString("video_origin");
                        String video_ads = mJsonObject.getString("video_ads");
                        mJsonObject.getString("480p");
                        String video_720p = mJsonObject.getString("720p");
                        String video_views = mJsonObject.getString("video_views");
                        mJsonObject.getString("video_duration");
                        String link_ads = mJsonObject.getString("link_ads");
                        String ads_skip = mJsonObject.getString("ads_skip");
                        String adaptive = mJsonObject.getString("adaptive");

                        VideoInfo videoInfo = new VideoInfo(video_id, video_title, video_description, video_released, video_image, video_parent, video_720p, video_views, video_parent_name, video_origin, link_ads, video_ads, ads_skip, adaptive);


                        videoInfos.add(videoInfo);
                    }
                    Log.e("Check_Choose", videoInfos.size() + "");
                    Log.e("VIDEO_ID", VIDEO_ID + "");


                    // An empty detail leaves nothing to play.
                    if (!videoInfos.isEmpty()) {
                        mXulyVideo();
                    }

                } catch (JSONException e) {
                    Log.e("ERRROS_JSON", "" + e);
                    e.printStackTrace();
                }
            }
        }, getString(R.string.URL_VIDEO_DETAIL));
    }

    /**
     * The drag callbacks write the min and max flags the sensor listener reads: minimizing or
     * closing sets min and clears max, so each later sensor event requests fixed portrait until a
     * maximize in portrait clears min.
     */
    private void hookDraggableViewListener() {
        draggableView.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {

                // Maximizing in landscape sets the same flags as minimizing, so the listener then
                // requests portrait; in portrait only min is cleared, and the listener later
                // restores max when x rounds to 1 to 4.
                if (VideoPlayer.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    max = false;
                    min = true;
                } else if (VideoPlayer.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    min = false;
                }

            }

            @Override
            public void onMinimized() {
                draggableView.setClickToMaximizeEnabled(true);
                hideAllControls();
                min = true;
                max = false;
            }

            @Override
            public void onClosedToLeft() {

                // Closing the view releases the player but does not finish the activity; back does
                // that later.
                killPlayer();

                min = true;
                max = false;

            }

            @Override
            public void onClosedToRight() {

                killPlayer();

                min = true;
                max = false;
            }


        });
    }


    /**
     * Asks the current player to play once it is ready; onStart and onPlayerError call it.
     */
    public void startPlay() {
        if (player != null) {

            player.setPlayWhenReady(true);
        }
    }


    /**
     * Labels the advert time with the current position, formatted as in updatePlayer, then lets
     * mShowAdver decide whether the advert panel shows. It runs right after mPlayVideo's
     * execute(), when the new player has just been created.
     */
    public void mXulyQuangCao() {
        String ct = String.format("%02d.%02d.%02d",
                TimeUnit.MILLISECONDS.toHours(player.getCurrentPosition()),
                TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(player.getCurrentPosition())),
                TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition())));
        txt_currentTime_ad.setText("Qu\u1ea3ng c\u00e1o:(" + ct + ")");
        mShowAdver();


    }

    /**
     * Looks up the views and makes this activity the click listener of the buttons handled in
     * onClick; it must run before any method reads these fields.
     */
    private void mAddcontrol() {

        btn_AutoRote = (ImageButton) findViewById(R.id.btn_AutoRote);
        btn_LockRote = (ImageButton) findViewById(R.id.btn_LockRote);
        listcate = (RecyclerView) findViewById(R.id.list_cate);
        rcListVideoLienQuan = (RecyclerView) findViewById(R.id.listvideomoi);
        txtCate = (TextView) findViewById(R.id.txtCate);
        advertis = (LinearLayout) findViewById(R.id.advertis);
        btn_skipad = (TextView) findViewById(R.id.btn_skipad);
        txtThongbao = (TextView) findViewById(R.id.txtThongbao);
        txtRuntime = (TextView) findViewById(R.id.txtRuntime);
        layout_control = (LinearLayout) findViewById(R.id.layout_control);
        btn_learnmore = (Button) findViewById(R.id.btn_learnmore);
        txt_currentTime_ad = (TextView) findViewById(R.id.txt_currentTime_ad);
        seekbar_ad = (SeekBar) findViewById(R.id.seekbar_ad);
        load_progressbar = (ProgressBar) findViewById(R.id.load_progressbar);
        load_progressbar1 = (ProgressBar) findViewById(R.id.load_progressbar1);

        txt_showcmt = (TextView) findViewById(R.id.nhanxet);
        txt_hiddencmt = (TextView) findViewById(R.id.thugon);
        edt_nhanxet = (EditText) findViewById(R.id.edt_nhanxet);
        btn_Submitcmt = (ImageButton) findViewById(R.id.btn_guinhanxet);

        txt_TieuDe = (TextView) findViewById(R.id.txtTieuDe);
        txt_NgayDang = (TextView) findViewById(R.id.txtNgaydang);
        txtLuotxem = (TextView) findViewById(R.id.txtLuotxem);
        video_info = (LinearLayout) findViewById(R.id.video_infor);
        chitiet = (NestedScrollView) findViewById(R.id.chitiet);
        topview = (RelativeLayout) findViewById(R.id.topview);
        frame_cate = (LinearLayout) findViewById(R.id.frame_cate);

        draggableView = (DraggableView) findViewById(R.id.draggable_videoplay);
        btn_fullscreen = (ImageButton) findViewById(R.id.fullscreen);
        btn_exit_fullscreen = (ImageButton) findViewById(R.id.exit_fullscreen);

        loadingPanel = (RelativeLayout) findViewById(R.id.loadingVPanel);
        txt_ct = (TextView) findViewById(R.id.txt_currentTime);
        txt_td = (TextView) findViewById(R.id.txt_totalDuration);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        btn_replay = (ImageButton) findViewById(R.id.btn_replay);
        btn_share = (ImageButton) findViewById(R.id.btn_share);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                player.seekTo(bar.getProgress());
                if (btn_play.getVisibility() == View.GONE) {
                    btn_replay.setVisibility(View.GONE);
                    btn_pause.setVisibility(View.VISIBLE);
                }

                if (btn_play.getVisibility() == View.VISIBLE) {
                    btn_replay.setVisibility(View.GONE);
                    btn_pause.setVisibility(View.GONE);
                }

            }

        });
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_play = (ImageButton) findViewById(R.id.btn_play);
        btn_pause = (ImageButton) findViewById(R.id.btn_pause);
        btn_settings = (ImageButton) findViewById(R.id.btn_settings);
        txt_title = (TextView) findViewById(R.id.txt_title);

        root = (LinearLayout) findViewById(R.id.root);
        root.setVisibility(View.VISIBLE);
        surface = (SurfaceView) findViewById(R.id.surface_view);

        btn_fullscreen.setOnClickListener(this);

        btn_exit_fullscreen.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_pause.setOnClickListener(this);
        btn_replay.setOnClickListener(this);


        txt_showcmt.setOnClickListener(this);
        txt_hiddencmt.setOnClickListener(this);
        btn_Submitcmt.setOnClickListener(this);


        btn_settings.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_LockRote.setOnClickListener(this);
        btn_AutoRote.setOnClickListener(this);
        btn_skipad.setOnClickListener(this);
        btn_learnmore.setOnClickListener(this);


    }


    /**
     * Dispatches by view id to fullscreen, comments, playback, quality, sharing, rotation setting
     * and advert actions; several cases change the rotation and max flags the sensor listener
     * reads.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The height is read from the display before the landscape request takes effect, and
            // rotation = true makes the sensor listener react only to a sideways tilt, which hands
            // orientation back to the sensor.
            case R.id.fullscreen:
                hideAllControls();
                Display display = getWindowManager().getDefaultDisplay();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                frame_cate.setVisibility(View.GONE);
                chitiet.setVisibility(View.GONE);
                topview.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                topview.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                Point realSize = new Point();
                display.getSize(realSize);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                draggableView.setTopViewHeight(realSize.y);
                rotation = true;
                break;
            // Leaving fullscreen sets rotation, unrotation and max together, so the listener waits
            // for an upright device before it requests sensor portrait and clears unrotation; back
            // in landscape sets the same three flags.
            case R.id.exit_fullscreen:
                hideAllControls();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                draggableView.setTopViewHeight((int) width);
                frame_cate.setVisibility(View.VISIBLE);
                chitiet.setVisibility(View.VISIBLE);
                rotation = true;
                unrotation = true;
                max = true;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;


            // Opens the comments screen with a fixed page address in the "url" extra.
            case R.id.nhanxet:
                Intent myintent = new Intent(VideoPlayer.this, FbCommentsActivity.class);
                myintent.putExtra("url", "https://www.facebook.com/plugins/comments.php?api_key=YOUR_FACEBOOK_APP_ID&channel_url=https%3A%2F%2Fstaticxx.facebook.com%2Fconnect%2Fxd_arbiter%2Fr%2FlY4eZXm_YWu.js%3Fversion%3D42%23cb%3Df1ed1abcab697dc%26domain%3Dm.newsportal.example%26origin%3Dhttps%253A%252F%252Fm.newsportal.example%252Ff2ae57a680978d4%26relation%3Dparent.parent&locale=vi_VN&numposts=5&sdk=joey&title=Kinh%20t%C3%AA%CC%81&url=https%3A%2F%2Fm.newsportal.example%2Fkinh-te--c26.htm&version=v2.11&width=auto&xid=https%253A%252F%252Fm.newsportal.example%252Fkinh-te--c26.htm");
                startActivity(myintent);
                break;
            // Collapses the comment input: the text box, the submit button and this link itself
            // are hidden.
            case R.id.thugon:
                edt_nhanxet.setVisibility(View.GONE);
                btn_Submitcmt.setVisibility(View.GONE);
                txt_hiddencmt.setVisibility(View.GONE);
                break;

            case R.id.btn_play:
                // Play and pause go through playerControl, which execute() creates for each new
                // player; the buttons swap only when the playing state actually changes.
                if ((player != null) && (!playerControl.isPlaying())) {
                    playerControl.start();
                    btn_pause.setVisibility(View.VISIBLE);
                    btn_play.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_pause:

                if ((player != null) && playerControl.isPlaying()) {
                    playerControl.pause();
                    btn_pause.setVisibility(View.GONE);
                    btn_play.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_replay:
                // Acts only while playerControl reports playing. execute() then replaces the
                // player with a new one for the current track, and lock = false lets showControls
                // schedule the auto-hide again.
                if ((player != null) && playerControl.isPlaying()) {

                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                    btn_replay.setVisibility(View.GONE);
                    btn_play.setVisibility(View.GONE);
                    btn_pause.setVisibility(View.VISIBLE);
                    showControls();
                    execute();
                    lock = false;
                }
                break;
            case R.id.btn_settings:
                selectTrack(view);
                break;
            case R.id.btn_share:
                try {
                    // Playback pauses, saving the position, before the chooser opens; the shared
                    // text is the video_origin value of the played entry.
                    pausePlay();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Nh\u00e2n D\u00e2n TV");
                    intent.putExtra(Intent.EXTRA_TEXT, VIDEO_ORIGIN);
                    Log.e("CHECK_URL", VIDEO_ORIGIN + "");
                    startActivity(Intent.createChooser(intent, "Share Link"));

                } catch (Exception ex) {
                    Log.e("Error", "Share" + ex.getMessage());

                }
                break;
            case R.id.btn_AutoRote:
                // accelerometerSensor replaces rotationListen with a new object, so the old
                // listener has to be unregistered first; once the field points elsewhere the old
                // one can no longer be removed and would keep reacting with its captured isRote.
                sensorManager.unregisterListener(rotationListen);
                // btn_AutoRote stores false and shows btn_LockRote; a listener built with false
                // ignores every event, so the orientation stays where it is.
                mysingleton.setRotate(false);
                btn_LockRote.setVisibility(View.VISIBLE);
                btn_AutoRote.setVisibility(View.GONE);
                accelerometerSensor(mysingleton.isRotate());
                sensorManager.registerListener(rotationListen, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                Toast.makeText(getApplicationContext(), R.string.khoa_xoay, Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_LockRote:

                // btn_LockRote stores true, so the new listener follows the flags again.
                mysingleton.setRotate(true);
                btn_AutoRote.setVisibility(View.VISIBLE);
                btn_LockRote.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.xoay_tudong, Toast.LENGTH_SHORT).show();

                // As with btn_AutoRote: the old listener goes before accelerometerSensor replaces
                // it.
                sensorManager.unregisterListener(rotationListen);
                accelerometerSensor(mysingleton.isRotate());
                sensorManager.registerListener(rotationListen, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                break;
            case R.id.btn_skipad:
                // Skipping moves from the advert, track 0, to the main video, track 1, and builds
                // its player; seen = true keeps mShowAdver from showing the advert panel again in
                // this activity.
                currentTrackIndex = currentTrackIndex + 1;
                advertis.setVisibility(View.GONE);
                layout_control.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                btn_skipad.setVisibility(View.GONE);
                player.release();
                execute();
                seen = true;
                break;

            case R.id.btn_learnmore:
                // URL_ADs is the advert link, assigned by mPlayVideo only for videos with an
                // advert.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_ADs));
                startActivity(browserIntent);
                break;

        }

    }

    /**
     * Builds a new rotationListen for the default accelerometer without registering it; onResume
     * and the rotate buttons do the registering. With no accelerometer it shows a toast and
     * rotationListen keeps its earlier value. The result is false in every case.
     */
    public boolean accelerometerSensor(final boolean isRote) {

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (sensor == null) {
            Toast.makeText(getApplicationContext(), "Kh\u00f4ng h\u1ed7 tr\u1ee3 c\u1ea3m bi\u1ebfn xoay", Toast.LENGTH_SHORT).show();
        } else {

            rotationListen = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    float[] R = new float[16];
                    SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Z, R);
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(R, orientation);

                    // isRote is captured when the listener is built, so changing the rotate
                    // setting only takes effect by calling accelerometerSensor again and
                    // registering the new listener, as the rotate buttons do.
                    if (isRote) {
                        if (max) {
                            if (!rotation) {
                                // Accelerometer values are in m/s², with gravity about 9.8.
                                // Upright portrait gives x near 0 and y near 9.8: x 0.3 and y 9.7
                                // round to 0 and 10, so portrait is requested. Turned sideways, x
                                // near plus or minus 9.8 rounds past 8 and orientation goes back
                                // to the sensor.
                                if (Math.round(event.values[0]) > -8 && Math.round(event.values[0]) < 8 && Math.round(event.values[1]) >= 9) {

                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                } else if (Math.round(event.values[0]) > 8 || Math.round(event.values[0]) < -8) {

                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                                }


                            } else if (rotation) {
                                // After leaving fullscreen only an upright device ends the wait:
                                // portrait is requested and unrotation cleared, after which a
                                // sideways tilt clears rotation again.
                                if (unrotation) {

                                    if (Math.round(event.values[0]) > -8 && Math.round(event.values[0]) < 8 && Math.round(event.values[1]) >= 9) {


                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                        rotation = true;
                                        unrotation = false;
                                        max = true;

                                    }

                                } else if (Math.round(event.values[0]) > 8 || Math.round(event.values[0]) < -8) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                    rotation = false;

                                } else if (Math.round(event.values[0]) < -8) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                    rotation = false;
                                }

                            }

                        } else {
                            // min is set after minimizing, closing or maximizing in landscape, and
                            // then fixed portrait is requested on every event. Otherwise x
                            // rounding to 1 to 4, for example 2.4 to 2, requests sensor portrait
                            // and restores max.
                            if (min) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                if (!min) {
                                    if (Math.round(event.values[0]) > 0 && Math.round(event.values[0]) < 5) {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                        max = true;
                                    }
                                }
                            }


                        }

                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        }

        return false;
    }

    /**
     * Loads the first category page: the list is cleared before parsing and refilled only when
     * status is 1, while status 0 shows a toast and leaves it empty. The "video" array is read
     * before status, so a response without it fails even when status is 0 and the progress bar
     * stays visible. The "request" tag lets onBackPressed cancel it.
     */
    private void getDataFromJSON_Cate(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Respone_VD_CATE", "" + response);
                        try {
                            listVideoCate.clear();
                            JSONObject mJsonObject = new JSONObject(response);
                            JSONArray mJsonArray = mJsonObject.getJSONArray("video");
                            int status = mJsonObject.getInt("status");
                            if (status == 0) {
                                Toast.makeText(getApplicationContext(), "Kh\u00f4ng c\u00f3 d\u1eef li\u1ec7u", Toast.LENGTH_SHORT).show();
                            } else {
                                if (status == 1) {
                                    for (int i = 0; i < mJsonArray.length(); i++) {
                                        JSONObject mJsonObject2 = mJsonArray.getJSONObject(i);
                                        String video_id = mJsonObject2.getString("video_id");
                                        String video_title = mJsonObject2.getString("video_title");
                                        String video_released = mJsonObject2.getString("video_released");
                                        String video_image = mJsonObject2.getString("video_image");
                                        String video_parent = mJsonObject2.getString("video_parent");
                                        String video_parent_name = mJsonObject2.getString("video_parent_name");
                                        String video_views = mJsonObject2.getString("video_views");
                                        VideoInfo videoInfoCate = new VideoInfo(video_id, video_title, video_released, video_image, video_parent, video_views, video_parent_name);

                                        listVideoCate.add(videoInfoCate);
                                    }
                                }
                            }
                            adapter_cate.notifyDataSetChanged();

                            load_progressbar.setVisibility(View.GONE);


                        } catch (JSONException e) {
                            Log.e("ERRROS_JSON", "" + e);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ERROR_RESPONE_LICHPHAT", ":" + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("page", "" + mysingleton.getPageVideoCate());
                params.put("id", "" + id_cate);
                Log.e("CHECK_ID_PARENT", "" + id_cate);
                return params;
            }
        };
        stringRequest.setTag("request");
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the related videos for VIDEO_ID into listVideo, replacing its contents, then shows
     * video_info and hides the progress bar; a parse failure keeps video_info hidden.
     */
    private void getDataFromJSON(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Respone_VD_LIENQUAN", "" + response);

                        try {
                            listVideo.clear();
                            JSONObject mJsonObject = new JSONObject(response);
                            JSONArray mJsonArray = mJsonObject.getJSONArray("video");
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mJsonObject2 = mJsonArray.getJSONObject(i);
                                String video_id = mJsonObject2.getString("video_id");
                                String video_title = mJsonObject2.getString("video_title");
                                String video_released = mJsonObject2.getString("video_released");
                                String video_image = mJsonObject2.getString("video_image");
                                String video_parent = mJsonObject2.getString("video_parent");
                                String video_parent_name = mJsonObject2.getString("video_parent_name");
                                String video_views = mJsonObject2.getString("video_views");
                                VideoInfo videoInfo = new VideoInfo(video_id, video_title, video_released, video_image, video_parent, video_views, video_parent_name);

                                listVideo.add(videoInfo);
                            }
                            adapter_lienquan.notifyDataSetChanged();

                            load_progressbar1.setVisibility(View.GONE);
                            video_info.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            Log.e("ERRROS_JSON", "" + e);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ERROR_RESPONE", ":" + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "" + VIDEO_ID);
                return params;
            }
        };
        stringRequest.setTag("request");
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Shows a quality menu of the current player's video tracks when a connection is reported.
     * Item id 0 is the "Video Quality" header and does nothing; track i gets id i + 1, so picking
     * id 3 selects track 2.
     */
    private void selectTrack(View v) {


        if (CheckInternet.isConnected(getApplicationContext())) {
            try {
                PopupMenu popup = new PopupMenu(this, v);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int trackIndex = item.getItemId();


                        if (trackIndex != 0) {

                            player.setSelectedTrack(TYPE_VIDEO, trackIndex - 1);

                        }


                        return false;
                    }
                });


                Menu menu = popup.getMenu();
                menu.add(0, 0, 0, "Video Quality");

                for (int i = 0; i < player.getTrackCount(TYPE_VIDEO); i++) {
                    MediaFormat format = player.getTrackFormat(TYPE_VIDEO, i);
                    if (MimeTypes.isVideo(format.mimeType)) {
                        if (format.adaptive) {
                            menu.add(1, i + 1, i + 1, "Auto");
                        } else {
                            menu.add(1, i + 1, i + 1, format.height + "p");
                        }

                    }
                }
                menu.setGroupCheckable(1, true, true);

                // The selected track's item is checked by the same i + 1 rule; any exception here,
                // including findItem finding no item for that track, ends in the error toast.
                menu.findItem(player.getSelectedTrack(TYPE_VIDEO) + 1).setChecked(true);
                popup.show();

            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), getString(R.string.thongbaoloi), Toast.LENGTH_SHORT).show();

            }
        } else {

            Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * None of the HlsSampleSource callbacks below does any work.
     */
    @Override
    public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs) {

    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {

    }

    @Override
    public void onLoadCanceled(int sourceId, long bytesLoaded) {


    }

    @Override
    public void onLoadError(int sourceId, IOException e) {

    }

    @Override
    public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {

    }

    @Override
    public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long positionMs) {

    }

    /**
     * Playback states are handled by polling in updatePlayer instead of here.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    /**
     * Only a BehindLiveWindowException, where a live stream's position has fallen out of the
     * available window, is handled: execute() builds a fresh player for the current track. Other
     * errors are ignored.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {

        if (e.getCause() instanceof BehindLiveWindowException) {
            startPlay();
            player.prepare();
            execute();
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {

    }
    /**
     * From a maximized landscape view, back returns to portrait with the same flags as leaving
     * fullscreen; from maximized portrait it minimizes. From any other state it releases the
     * player and finishes, since player is set in onCreate and never cleared, then cancels queued
     * requests tagged "request": the two list loads, not the detail or category-page requests.
     */
    @Override
    public void onBackPressed() {
        if (draggableView.isMaximized()) {
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rotation = true;
                unrotation = true;
                max = true;
            } else {
                draggableView.minimize();

            }

        } else {
            if (player != null) {

                killPlayer();
                finish();
            }
            VolleySingleton.getInstance(getApplicationContext()).cancelPendingRequests("request");


        }
    }




    /**
     * Sets play-when-ready on whichever player is current; the rebuild itself happens in onResume.
     */
    @Override
    public void onStart() {
        super.onStart();
        startPlay();
    }







    /**
     * The player was released in onStop, so resumePlay rebuilds it through execute() and seeks to
     * the position saved by pausePlay. onResume also registers rotationListen, which
     * accelerometerSensor in onCreate must have built first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (draggableView.isMaximized() || draggableView.isMinimized()) {
            resumePlay();
        }

        Log.e("Event", "Resume");
        sensorManager.registerListener(rotationListen, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        activityVisible = true;

    }
    /**
     * Saves the position through pausePlay and unregisters the sensor listener, so orientation
     * requests stop while the activity is not in front; onResume registers it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.e("Event", "PAUSE");
        pausePlay();
        sensorManager.unregisterListener(rotationListen);

    }
    @Override
    public void onStop() {
        // onPause, which runs before onStop, has already saved the position that resumePlay seeks
        // to.
        super.onStop();


        Log.e("Event", "STOP");
        killPlayer();
        // The polling and the auto-hide stop with the player; resumePlay's execute() posts them
        // again.
        mainHandler.removeCallbacks(updatePlayer);
        mainHandler.removeCallbacks(hideControls);

    }

    /**
     * Builds a player for video_url[currentTrackIndex]: a new ExoPlayer with this activity as
     * listener and a PlayerControl, then a renderer builder chosen by video_type. buildRenderers
     * receives this activity, whose onRenderers prepares and starts the player from the renderer
     * array. It also starts polling, schedules the 5-second auto-hide and sets the controls mode.
     */
    private void execute() {
        // The player being replaced is released, so that no earlier one keeps playing.
        killPlayer();
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        player.addListener(this);
        playerControl = new PlayerControl(player);
        if (player != null) {
            hpLibRendererBuilder = getHpLibRendererBuilder();
            hpLibRendererBuilder.buildRenderers(VideoPlayer.this);
            loadingPanel.setVisibility(View.GONE);
            mainHandler.postDelayed(updatePlayer, 200);
            mainHandler.postDelayed(hideControls, 5000);
            controlsState = ControlsMode.FULLCONTORLS;
        }
    }
    /**
     * Hides the control bar only in FULLCONTORLS mode, which execute() sets.
     */
    private void hideAllControls() {
        if (controlsState == ControlsMode.FULLCONTORLS) {
            if (root.getVisibility() == View.VISIBLE)
                root.setVisibility(View.GONE);

        }
    }

    /**
     * Removing the pending hide before posting a new one restarts the 5-second countdown from the
     * latest touch: touches at 0 s and 3 s hide the controls at 8 s. While lock is set no new hide
     * is scheduled.
     */
    private void showControls() {
        if (controlsState == ControlsMode.FULLCONTORLS) {
            if (root.getVisibility() == View.GONE)
                root.setVisibility(View.VISIBLE);
        }


        if (!lock) {
            mainHandler.removeCallbacks(hideControls);
            mainHandler.postDelayed(hideControls, 5000);
        }
    }

    /**
     * Chooses the builder by video_type at the current index; onCreate and mPlayVideo put "hls" in
     * each entry, and any other value throws IllegalStateException.
     */
    private HpLib_RendererBuilder getHpLibRendererBuilder() {
        userAgent = Util.getUserAgent(this, "HpLib");
        switch (video_type[currentTrackIndex]) {
            case "others":
                return new HpLib_ExtractorHpLibRendererBuilder(this, userAgent, Uri.parse(video_url[currentTrackIndex]));
            case "hls":
                return new HpLib_HlsHpLibRendererBuilder(this, userAgent, video_url[currentTrackIndex]);
            default:
                throw new IllegalStateException("Unsupported type: " + video_url[currentTrackIndex]);
        }
    }

    /**
     * Returns the Handler created on the main thread in onCreate, the same one that runs
     * updatePlayer and hideControls.
     */
    Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Null slots get a DummyTrackRenderer so the prepared array has a renderer in every slot: with
     * two slots and only a video renderer, slot 1 gets the dummy. The surface message is queued
     * before prepare so the video renderer has its target, then playback starts when ready.
     */
    void onRenderers(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        for (int i = 0; i < renderers.length; i++) {
            if (renderers[i] == null) {
                renderers[i] = new DummyTrackRenderer();
            }
        }
        this.videoRenderer = renderers[TYPE_VIDEO];
        pushSurface(false);
        player.prepare(renderers);
        player.setPlayWhenReady(true);

    }

    void onRenderersError(Exception e) {

    }

    /**
     * Hands the SurfaceView's surface to the video renderer, either waiting until the player
     * thread has handled it or only queuing it; it returns early when there is no video renderer.
     * onRenderers calls it without blocking.
     */
    private void pushSurface(boolean blockForSurfacePush) {
        if (videoRenderer == null) {
            return;
        }

        if (blockForSurfacePush) {
            player.blockingSendMessage(
                    videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface.getHolder().getSurface());
        } else {
            player.sendMessage(
                    videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface.getHolder().getSurface());
        }


    }

    /**
     * Releases without clearing the field, so player keeps pointing at the released instance until
     * execute() assigns a new one.
     */
    public void killPlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Stops play-when-ready first, then stores the position in milliseconds for resumePlay.
     */
    public void pausePlay() {

        if (player != null) {

            player.setPlayWhenReady(false);
            position = player.getCurrentPosition();


        }
    }

    /**
     * The toolbar's home button runs the same logic as back: leave landscape, minimize or close.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
            return true;
        }


    }


    /**
     * execute() replaces the released player, and the new one seeks to the position pausePlay
     * saved, for example 95,000 ms to resume at 1:35; the buttons then show the playing state.
     */
    public void resumePlay() {
        if (player != null) {
            player.setPlayWhenReady(true);

            Log.e("POSITION", position + "");

            execute();
            player.seekTo(position);
            btn_pause.setVisibility(View.VISIBLE);
            btn_play.setVisibility(View.GONE);


        }
    }


    /**
     * Releases the player if the field is set and marks the activity as no longer visible.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();



        if (player != null) {
            player.release();
            player.stop();

        }

        activityVisible = false;
        Log.e("Event", "Destroy_VideoPlay");

    }

    /**
     * Runs when the user leaves by choice, such as pressing Home; the position is saved before the
     * release so resumePlay can seek back.
     */
    @Override
    protected void onUserLeaveHint() {
        pausePlay();
        if (player != null) {
            player.release();
        }
        super.onUserLeaveHint();

    }



    /**
     * The one mode, which execute() sets; hideAllControls and showControls act only when
     * controlsState equals it.
     */
    public enum ControlsMode {
        FULLCONTORLS
    }


}
