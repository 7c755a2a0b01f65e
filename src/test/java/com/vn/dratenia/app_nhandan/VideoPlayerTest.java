/*
 * Robolectric tests of the videoplay VideoPlayer, opened by tapping a row of the home list. They
 * cover ad playback and skipping, play, pause, seek and replay, and rebuilding the player across
 * pause and stop. They also cover fullscreen, the quality menu, sharing, sensor rotation, minimise
 * and close by drag, the comments page and error reporting. Time is driven by advancing the main
 * looper's clock with play, so durations and positions are checked without real waiting. Some
 * private fields of the player are read by name through ReflectionHelpers, so renaming them breaks
 * these tests.
 */
package com.vn.dratenia.app_nhandan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.vn.dratenia.app_nhandan.adapter.DraggableView;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.videoplay.VideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoPlayerTest extends AppTestSupport {
    /** The home list's rows: 1001 (109 s, no ad) at 2, 1002 (434 s, a 15 s ad skippable after 5 s) at 4. */
    private static final int NO_AD = 2, WITH_AD = 4;

    /**
     * Each call loads the app and opens home afresh, then starts the player with the intent the
     * tapped row produced.
     */
    private static VideoPlayer openVideo(int position) {
        return start(VideoPlayer.class, chooseVideo(position));
    }

    /** Taps the home list's row at position, and returns the intent that opens the player. */
    private static Intent chooseVideo(int position) {
        // loadApp's intent is used to start home, whose new-videos list supplies the rows.
        com.vn.dratenia.app_nhandan.videolive.VideoPlayer home =
                start(com.vn.dratenia.app_nhandan.videolive.VideoPlayer.class, loadApp());
        RecyclerView list = home.findViewById(R.id.list_video_moi);
        // A RecyclerView only binds rows that are laid out, so the row is scrolled into view
        // first. The test then waits until its holder exists before clicking it.
        list.scrollToPosition(position);
        waitUntil("the row", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(VideoPlayer player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static int visibility(VideoPlayer player, int id) {
        return player.findViewById(id).getVisibility();
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due in that time,
     * including the player's position polling.
     */
    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheAdThenTheVideoWithItsLists() {
        VideoPlayer player = openVideo(WITH_AD);
        // Times show as hours.minutes.seconds with dots, so the 15 s ad shows "00.00.15" while the
        // main video's frame stays hidden.
        waitUntil("the ad", () -> visibility(player, R.id.advertis) == View.VISIBLE && text(player, R.id.txt_totalDuration).equals("00.00.15"));
        assertEquals(View.GONE, visibility(player, R.id.root));
        assertEquals("Dự báo thời tiết đêm 15/12", text(player, R.id.txtTieuDe));
        assertEquals("THỜI TIẾT", text(player, R.id.txtCate));
        assertEquals(View.GONE, visibility(player, R.id.btn_skipad));
        // 5.5 s of play is just past the 5 s after which the ad may be skipped.
        play(5500);
        assertEquals(View.VISIBLE, visibility(player, R.id.btn_skipad));

        player.findViewById(R.id.btn_learnmore).performClick();
        Intent advertiser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, advertiser.getAction());
        assertEquals("https://advertiser.example/khuyen-mai-cuoi-nam", advertiser.getDataString());

        player.findViewById(R.id.btn_skipad).performClick();
        assertEquals(View.GONE, visibility(player, R.id.advertis));
        // 434 s is 7 min 14 s, so "00.07.14" shows once the ad is skipped and the main video
        // loads.
        waitUntil("the video", () -> text(player, R.id.txt_totalDuration).equals("00.07.14"));
        assertEquals(View.VISIBLE, visibility(player, R.id.root));

        // Related videos of its category, and the category's list with its next page (13 weather videos)
        RecyclerView related = player.findViewById(R.id.listvideomoi);
        RecyclerView category = player.findViewById(R.id.list_cate);
        // Ten related videos; the category list holds 13 because a second page was fetched and
        // appended to the first.
        waitUntil("the lists", () -> related.getAdapter().getItemCount() == 10 && category.getAdapter().getItemCount() == 13);
    }

    @Test
    public void playPauseSeekAndReplayAfterTheEnd() {
        VideoPlayer player = openVideo(NO_AD);
        // 109 s is 1 min 49 s; this video has no ad, so it starts directly.
        waitUntil("the video", () -> text(player, R.id.txt_totalDuration).equals("00.01.49"));
        assertEquals(View.GONE, visibility(player, R.id.advertis));
        play(2000);
        assertNotEquals("00.00.00", text(player, R.id.txt_currentTime));

        player.findViewById(R.id.btn_pause).performClick();
        assertEquals(View.VISIBLE, visibility(player, R.id.btn_play));
        String paused = text(player, R.id.txt_currentTime);
        // Three simulated seconds pass while paused, and the shown position must not move.
        play(3000);
        assertEquals(paused, text(player, R.id.txt_currentTime));
        player.findViewById(R.id.btn_play).performClick();
        assertEquals(View.VISIBLE, visibility(player, R.id.btn_pause));

        SeekBar seekBar = player.findViewById(R.id.seekbar);
        // Progress is in milliseconds: 100000 ms is 1 min 40 s. setProgress alone does not seek,
        // so the stop-tracking callback is invoked by hand, and 400 ms of play lets the polling
        // refresh the label.
        seekBar.setProgress(100000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        play(400);
        assertEquals("00.01.40", text(player, R.id.txt_currentTime));

        // Ten more seconds run well past the 109 s end. The position stops at the duration and the
        // replay button appears.
        play(10000);
        assertEquals(View.VISIBLE, visibility(player, R.id.btn_replay));
        assertEquals("00.01.49", text(player, R.id.txt_currentTime));
        player.findViewById(R.id.btn_replay).performClick();
        assertEquals(View.GONE, visibility(player, R.id.btn_replay));
        // After replay the position starts again from zero, so only its leading "00.00." is
        // checked.
        waitUntil("the video again", () -> text(player, R.id.txt_currentTime).startsWith("00.00."));
    }

    @Test
    public void pausedStoppedAndBackThePlayerHasOnePlayerAndItsPolling() {
        ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class, chooseVideo(NO_AD)).setup();
        VideoPlayer player = controller.get();
        waitUntil("the video", () -> text(player, R.id.txt_totalDuration).equals("00.01.49"));
        // Paused and resumed (the share chooser), the player is rebuilt and the one before stops.
        ExoPlayer before = ReflectionHelpers.getField(player, "player");
        controller.pause().resume();
        assertNotSame(before, ReflectionHelpers.getField(player, "player"));
        assertEquals(ExoPlayer.STATE_IDLE, before.getPlaybackState());

        // Stopped, the polling and the auto-hide stop with the player; back, they start again.
        Handler handler = ReflectionHelpers.getField(player, "mainHandler");
        Runnable polling = ReflectionHelpers.getField(player, "updatePlayer");
        Runnable hide = ReflectionHelpers.getField(player, "hideControls");
        controller.pause().stop();
        assertFalse(handler.hasCallbacks(polling) || handler.hasCallbacks(hide));
        controller.restart().resume();
        assertTrue(handler.hasCallbacks(polling) && handler.hasCallbacks(hide));
        waitUntil("the video again", () -> text(player, R.id.txt_totalDuration).equals("00.01.49"));
    }

    @Test
    public void anEmptyDetailPlaysNothing() {
        String detail = string(R.string.URL_VIDEO_DETAIL);
        // An empty videodetail array leaves the chosen-video list empty, and the title is then
        // blank.
        answer(request -> request.getUrl().equals(detail) ? new NetworkResponse("{\"videodetail\":[]}".getBytes()) : null);
        VideoPlayer player = openVideo(NO_AD);
        waitUntil("the detail", () -> Mysingleton.getInstance().getmVideoChoose().isEmpty());
        assertEquals("", text(player, R.id.txtTieuDe));
    }

    @Test
    public void fullscreenAndBackToPortrait() {
        VideoPlayer player = openVideo(NO_AD);
        player.findViewById(R.id.fullscreen).performClick();
        // Fullscreen asks for sensor landscape and hides the category frame and the details.
        // Leaving it restores portrait and both views.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, visibility(player, R.id.frame_cate));
        assertEquals(View.GONE, visibility(player, R.id.chitiet));
        player.findViewById(R.id.exit_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, visibility(player, R.id.frame_cate));
        assertEquals(View.VISIBLE, visibility(player, R.id.chitiet));
    }

    @Test
    public void qualityMenuListsTheStreamsAndSwitches() {
        VideoPlayer player = openVideo(NO_AD);
        waitUntil("the video", () -> text(player, R.id.txt_totalDuration).equals("00.01.49"));
        player.findViewById(R.id.btn_settings).performClick();
        // The menu has a header row, then Auto and three resolutions, with Auto checked at first.
        // Invoking index 3 picks 720p, and reopening the menu shows that choice still checked.
        ListAdapter menu = qualityMenu();
        assertEquals(Arrays.asList("Video Quality", "Auto", "480p", "720p", "1080p"), titles(menu));
        assertTrue(((MenuItem) menu.getItem(1)).isChecked());
        ((MenuItemImpl) menu.getItem(3)).invoke();

        player.findViewById(R.id.btn_settings).performClick();
        assertTrue(((MenuItem) qualityMenu().getItem(3)).isChecked());
    }

    @Test
    public void shareSendsTheVideosPage() {
        VideoPlayer player = openVideo(NO_AD);
        waitUntil("the video", () -> text(player, R.id.txt_totalDuration).equals("00.01.49"));
        player.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share chooser wraps a send intent whose text is the video's page URL, built from its
        // id 1001.
        assertEquals("https://newsportal.example/video/1001", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rotationButtonsTurnSensorRotationOnAndOff() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered before the player opens, so the player can find it when
        // it registers its listener on resume.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        VideoPlayer player = openVideo(NO_AD);
        assertEquals(View.GONE, visibility(player, R.id.btn_AutoRote));

        player.findViewById(R.id.btn_LockRote).performClick();
        assertTrue(Mysingleton.getInstance().isRotate());
        // The listener registered on resume gives way to the new one.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        assertEquals(player.getString(R.string.xoay_tudong), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(player, R.id.btn_AutoRote));
        // Gravity along x (a sideways tilt) leads to the free sensor orientation, and gravity
        // along y (upright) returns it to portrait.
        tilt(sensors, accelerometer, 9.8f, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, player.getRequestedOrientation());
        tilt(sensors, accelerometer, 0, 9.8f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());

        player.findViewById(R.id.btn_AutoRote).performClick();
        assertFalse(Mysingleton.getInstance().isRotate());
        assertEquals(player.getString(R.string.khoa_xoay), ShadowToast.getTextOfLatestToast());
        // Once rotation is locked again, the same sideways tilt leaves the orientation at
        // portrait.
        tilt(sensors, accelerometer, 9.8f, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
    }

    /**
     * Sends one accelerometer reading of x, y and zero z to every registered listener. The
     * timestamp is fixed because only the values matter here.
     */
    private static void tilt(SensorManager sensors, Sensor accelerometer, float x, float y) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, y, 0}).setTimestamp(1).build());
    }

    @Test
    public void backMinimisesThenClosesAndDragClosesThePlayer() {
        VideoPlayer player = openVideo(NO_AD);
        waitUntil("the video", () -> text(player, R.id.txt_totalDuration).equals("00.01.49"));
        DraggableView draggable = player.findViewById(R.id.draggable_videoplay);
        play(600);
        // The first back press minimises the player rather than leaving, and slide runs the drag
        // animation to its end.
        player.onBackPressed();
        slide(draggable);
        assertTrue(draggable.isMinimized());
        assertEquals(View.GONE, visibility(player, R.id.root));

        // Closing to the right stops playback, which shows as the position staying frozen through
        // 3 s of play. The next back press then finishes the activity.
        draggable.closeToRight();
        slide(draggable);
        String closed = text(player, R.id.txt_currentTime);
        play(3000);
        assertEquals(closed, text(player, R.id.txt_currentTime));
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void commentsOpenTheirPage() {
        VideoPlayer player = openVideo(NO_AD);
        player.findViewById(R.id.nhanxet).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        // The comments page URL travels in the "url" extra with a Vietnamese locale and 5 posts.
        // FbCommentsActivity loads it into its WebView unchanged.
        Uri page = Uri.parse(intent.getStringExtra("url"));
        assertEquals("vi_VN", page.getQueryParameter("locale"));
        assertEquals("5", page.getQueryParameter("numposts"));
        FbCommentsActivity comments = start(FbCommentsActivity.class, intent);
        WebView webView = comments.findViewById(R.id.webview);
        assertEquals(intent.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
    }

    /** The player's own class, noting the errors that reach it. */
    public static class ErrorNotingPlayer extends VideoPlayer {
        /**
         * Each error is recorded before being passed to the player's own handler, so the player's
         * normal error handling still runs.
         */
        final List<ExoPlaybackException> errors = new ArrayList<>();

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            errors.add(e);
            super.onPlayerError(e);
        }
    }

    @Test
    public void unreadableStreamReachesOnPlayerError() {
        // Opened before any video is chosen, the player starts on an empty address.
        ErrorNotingPlayer player = Robolectric.buildActivity(ErrorNotingPlayer.class).setup().get();
        // Opened without a chosen video, the player tries an empty address. The error must come
        // through with an IOException as its cause.
        waitUntil("the error", () -> !player.errors.isEmpty());
        assertTrue(player.errors.get(0).getCause() instanceof IOException);
    }

    /**
     * One hundred frames of 16 ms each, about 1.6 s in all, step the drag animation; computeScroll
     * is called each frame to move it forward.
     */
    private static void slide(DraggableView draggable) {
        for (int i = 0; i < 100; i++) {
            draggable.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * The quality menu is the application's most recent popup window; its items come from the
     * first list view inside it.
     */
    private static ListAdapter qualityMenu() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return findList(popup.getContentView()).getAdapter();
    }

    /**
     * Depth-first search through the view tree that returns the first ListView found, in child
     * order.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ListView list = findList(group.getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Collects the menu items' titles in adapter order, header row included.
     */
    private static List<String> titles(ListAdapter menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            titles.add(((MenuItem) menu.getItem(i)).getTitle().toString());
        }
        return titles;
    }
}
