/*
 * Drives the home screen (the live-stream VideoPlayer) and its neighbours through the shared
 * Mysingleton state. openHome loads the app, waits for the nine-group drawer menu and builds home
 * from the intent the loading screen produced. The tests then check the live player, paging of new
 * videos and the drawer entries. They also cover the bottom bar on three screens and how the
 * auto-rotate setting travels from MyService into the single-video player.
 */
package com.vn.dratenia.app_nhandan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.android.exoplayer.ExoPlayer;
import com.vn.dratenia.app_nhandan.service.MyService;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.videolive.VideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestSupport {

    /**
     * Waits for all 9 groups because the drawer tests click group indexes up to 8. Building with
     * the loading screen's own intent keeps whatever extras it carries.
     */
    private ActivityController<VideoPlayer> openHome() {
        Intent intent = loadApp();
        waitUntil("the menu", () -> Mysingleton.getInstance().getGroups().size() == 9);
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayer.class, intent).setup();
    }

    @Test
    public void playsLiveStreamListsNewVideosAndOpensOne() {
        VideoPlayer home = openHome().get();
        // The live ExoPlayer lives in Mysingleton, so it can be paused later from another screen's
        // code path.
        ExoPlayer live = Mysingleton.getInstance().getExoPlayer();
        waitUntil("the live stream", () -> live.getPlaybackState() == ExoPlayer.STATE_READY);
        assertTrue(live.getPlayWhenReady());

        RecyclerView list = home.findViewById(R.id.list_video_moi);
        // The first page holds 10 rows, and scrolling to the end must add a second page of 10,
        // making 20.
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 20);

        // After the scroll, row 0 may have no view holder, so the list is brought back to the top
        // and the test waits until it has one to click.
        list.scrollToPosition(0);
        waitUntil("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Two classes are named VideoPlayer: home is the live one, and a row opens the
        // single-video one in the videoplay package.
        assertEquals(com.vn.dratenia.app_nhandan.videoplay.VideoPlayer.class.getName(), next.getComponent().getClassName());
        // The clicked row becomes the chosen video with id "1014", and leaving for it stops the
        // live stream from playing when ready.
        assertEquals("1014", Mysingleton.getInstance().getmVideoChoose().get(0).getVideo_id());
        assertFalse(live.getPlayWhenReady());
    }

    @Test
    public void drawerMenuOpensCategoriesNewspaperRadioAndAbout() {
        ActivityController<VideoPlayer> homeController = openHome();
        VideoPlayer home = homeController.get();
        ExpandableListView menu = home.findViewById(R.id.lvExpand);
        // Children only get a flat list position once their group is expanded.
        menu.expandGroup(1);
        // The first sub-category of "Thời sự"
        clickChild(menu, 1, 0);
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(ChuyenMucVideo.class.getName(), category.getComponent().getClassName());
        assertEquals(111, category.getIntExtra("cate_id", 0));
        assertEquals("Trong nước", category.getStringExtra("cate_name"));

        // Home is paused while the category screen runs and resumed after that screen is
        // destroyed, so later menu clicks start from a resumed home.
        homeController.pause();
        ActivityController<ChuyenMucVideo> first = Robolectric.buildActivity(ChuyenMucVideo.class, category).setup();
        RecyclerView firstList = first.get().findViewById(R.id.list_cate);
        // Category 111 shows 11 rows.
        waitUntil("the first category", () -> firstList.getAdapter().getItemCount() == 11);
        first.pause().stop().destroy();
        homeController.resume();

        // A second category lists its own 3 videos, not after the first one's
        clickGroup(menu, 3);
        Intent second = shadowOf(home).getNextStartedActivity();
        assertEquals(103, second.getIntExtra("cate_id", 0));
        RecyclerView list = start(ChuyenMucVideo.class, second).findViewById(R.id.list_cate);
        // Waits for at least 3 and then asserts exactly 3, so rows left in the shared list by
        // category 111 would make this fail. The list's first entry must also belong to parent
        // 103.
        waitUntil("the second category", () -> list.getAdapter().getItemCount() >= 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("103", Mysingleton.getInstance().getmListVideoCate().get(0).getVideo_parent());
        // Groups 6, 7 and 8 lead to the newspaper screen, a "new feature" toast, and the about
        // screen.
        clickGroup(menu, 6);
        assertEquals(DocbaoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        clickGroup(menu, 7);
        assertEquals(home.getString(R.string.tinhnangmoi), ShadowToast.getTextOfLatestToast());
        clickGroup(menu, 8);
        assertEquals(GioithieuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void featuredScreenDrawerOpensTheSameEntries() {
        loadApp();
        waitUntil("the menu", () -> Mysingleton.getInstance().getGroups().size() == 9);
        // Built with no intent, the featured screen relies on the menu already loaded into
        // Mysingleton.
        NoibatActivity noibat = Robolectric.buildActivity(NoibatActivity.class).setup().get();
        ExpandableListView menu = noibat.findViewById(R.id.lvExpand);
        clickGroup(menu, 0);
        assertEquals(VideoPlayer.class.getName(), shadowOf(noibat).getNextStartedActivity().getComponent().getClassName());
        clickGroup(menu, 6);
        assertEquals(DocbaoActivity.class.getName(), shadowOf(noibat).getNextStartedActivity().getComponent().getClassName());
        menu.expandGroup(2);
        clickChild(menu, 2, 0);
        // The first child of group 2 carries category id 122.
        assertEquals(122, shadowOf(noibat).getNextStartedActivity().getIntExtra("cate_id", 0));
    }

    @Test
    public void bottomBarOpensTheOtherScreensAndKeepsItsOwnChecked() {
        // Home is built without the loading screen's intent, and its bottom bar starts with item 0
        // checked.
        VideoPlayer home = Robolectric.buildActivity(VideoPlayer.class).setup().get();
        BottomNavigationView bar = home.findViewById(R.id.nav_bottom);
        assertTrue(bar.getMenu().getItem(0).isChecked());
        bar.setSelectedItemId(R.id.navbotton_lich);
        assertEquals(LichPhatSongActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After opening the schedule, home keeps its own item checked rather than the selected
        // one.
        assertTrue(bar.getMenu().getItem(0).isChecked());

        // A dummy entry in the shared category list must be cleared when VideoTopActivity is
        // created.
        Mysingleton.getInstance().getmListVideoCate().add(null);
        VideoTopActivity top = Robolectric.buildActivity(VideoTopActivity.class).setup().get();
        assertTrue(Mysingleton.getInstance().getmListVideoCate().isEmpty());
        BottomNavigationView topBar = top.findViewById(R.id.nav_bottom);
        assertTrue(topBar.getMenu().getItem(1).isChecked());
        topBar.setSelectedItemId(R.id.navbottom_noibat);
        Intent featured = shadowOf(top).getNextStartedActivity();
        assertEquals(NoibatActivity.class.getName(), featured.getComponent().getClassName());
        // The featured screen is reached with CLEAR_TOP, so an existing instance further down the
        // stack is reused.
        assertTrue((featured.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        NoibatActivity noibat = Robolectric.buildActivity(NoibatActivity.class).setup().get();
        BottomNavigationView noibatBar = noibat.findViewById(R.id.nav_bottom);
        // Each screen checks its own bottom-bar item: item 1 on the top-videos screen, item 2 on
        // the featured screen.
        assertTrue(noibatBar.getMenu().getItem(2).isChecked());
        noibatBar.setSelectedItemId(R.id.navbotton_hot);
        assertEquals(VideoTopActivity.class.getName(), shadowOf(noibat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoRotateSettingReachesThePlayersRotationButtons() {
        VideoPlayer home = Robolectric.buildActivity(VideoPlayer.class).setup().get();
        // Starting home asks for MyService, and the test then builds and drives that service by
        // hand with the same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());

        // On before the service starts: its first broadcast says so.
        Settings.System.putInt(home.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // Start id 1 is the first start command, sent after the setting is already on.
        MyService service = Robolectric.buildService(MyService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        // The service's broadcast ends up in Mysingleton's rotate flag, which the single-video
        // player reads when it is created.
        waitUntil("the broadcast", () -> Mysingleton.getInstance().isRotate());

        com.vn.dratenia.app_nhandan.videoplay.VideoPlayer player =
                Robolectric.buildActivity(com.vn.dratenia.app_nhandan.videoplay.VideoPlayer.class).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_AutoRote).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.btn_LockRote).getVisibility());

        // Turned off while the service runs: the next start command says so.
        Settings.System.putInt(home.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // The change notification reaches the running service's observer. Waiting for its field to
        // read 0 ensures start command 2 reports the new value and not the old one.
        home.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
        waitUntil("the setting", () -> service.SETTING_USER_AUTO_ROTATE == 0);
        service.onStartCommand(started, 0, 2);
        waitUntil("the broadcast", () -> !Mysingleton.getInstance().isRotate());
    }

    /**
     * Converts a group index to a packed position and then to a flat list position. The click is
     * sent with no view, using that flat position as both position and id.
     */
    private static void clickGroup(ExpandableListView menu, int group) {
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        menu.performItemClick(null, flat, flat);
    }

    private static void clickChild(ExpandableListView menu, int group, int child) {
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        menu.performItemClick(null, flat, flat);
    }
}
