/*
 * Robolectric tests of LoadingActivity. The activity fills the shared Mysingleton store with the
 * menu, live stream and video lists, then starts the home screen, which is the videolive
 * VideoPlayer and not the videoplay player. The tests check what lands in the store, that home
 * waits for every list, and how the reload panel appears. They rely on AppTestSupport helpers
 * (loadApp, waitUntil, answer, string): answer lets a test supply or hold back a reply per request
 * URL, and waitUntil polls until the lists, which arrive asynchronously, are filled.
 */
package com.vn.dratenia.app_nhandan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.vn.dratenia.app_nhandan.model.Child;
import com.vn.dratenia.app_nhandan.model.Group;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LoadingActivityTest extends AppTestSupport {

    @Test
    public void loadsEveryListThenOpensHome() {
        // loadApp hands back the intent the loading screen started. Its component must be the
        // videolive VideoPlayer, because a second VideoPlayer class exists in the videoplay
        // package.
        Intent home = loadApp();
        assertEquals(com.vn.dratenia.app_nhandan.videolive.VideoPlayer.class.getName(), home.getComponent().getClassName());
        Mysingleton data = Mysingleton.getInstance();
        // The lists fill independently, so this polls until all four are in. The groups list must
        // have more than one entry, the schedule must not be empty, and the hot and featured lists
        // must hold exactly 10 each.
        waitUntil("every list", () -> data.getGroups().size() > 1 && !data.getmListLichPhatSong().isEmpty()
                && data.getmListVideoHot().size() == 10 && data.getmListVideoNoiBat().size() == 10);
        // The first live entry's fourth link must point at the HLS playlist path, so the live
        // stream was read into the right field.
        assertTrue(data.getmLive().get(0).getLink4().endsWith("/media/live.m3u8"));
        assertEquals(10, data.getmListVideoMoi().size());
        // Views and category name land in their own fields, though read in another order.
        assertEquals("Trong nước", data.getmListVideoMoi().get(0).getVideo_parent_name());
        assertEquals("39513", data.getmListVideoMoi().get(0).getVideo_views());

        // The menu: home first, the server's top-level categories, then the three fixed entries.
        List<String> menu = Arrays.asList("TRANG CHỦ", "Thời sự", "Kinh tế", "Văn hóa", "Thể thao", "Thời tiết",
                "ĐỌC BÁO", "RADIO", "GIỚI THIỆU");
        assertEquals(menu, titles(data.getGroups()));
        // Sub-categories sit under their group's title, in the numeric order of their sort ("2", "3", "10").
        List<String> children = new ArrayList<>();
        // getListHashMap is keyed by the parent group's title string, so the lookup uses the
        // Vietnamese title exactly as it appears in the menu.
        for (Child child : data.getListHashMap().get("Thời sự")) {
            children.add(child.getTitle());
        }
        assertEquals(Arrays.asList("Trong nước", "Pháp luật", "Quốc tế"), children);

        // Loaded again (the reload button), the menu and the live stream are not doubled.
        loadApp();
        // The reload rebuilds the menu asynchronously, so the test waits until its last entry is
        // the fixed "GIỚI THIỆU" before comparing the whole list.
        waitUntil("the menu again", () -> data.getGroups().get(data.getGroups().size() - 1).getTitle().equals("GIỚI THIỆU"));
        assertEquals(menu, titles(data.getGroups()));
        // After two loads exactly one live entry remains, so the old one is replaced rather than
        // appended.
        assertEquals(1, data.getmLive().size());
    }

    /**
     * Maps groups to their titles in the same order, so a whole menu can be compared with one
     * assertEquals.
     */
    private static List<String> titles(List<Group> groups) {
        List<String> titles = new ArrayList<>();
        for (Group group : groups) {
            titles.add(group.getTitle());
        }
        return titles;
    }

    @Test
    public void homeOpensWhenTheNewVideosComeBeforeTheOtherLists() throws Exception {
        String live = string(R.string.URL_LIVE_STREAM), news = string(R.string.URL_VIDEO_MOI);
        CountDownLatch others = new CountDownLatch(1);
        // Every request other than the live stream and the new videos blocks on the latch. Only
        // those two replies can arrive, which lets the test check that home still waits for the
        // rest.
        answer(request -> {
            if (!request.getUrl().equals(live) && !request.getUrl().equals(news)) {
                others.await();
            }
            return null;
        });
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitUntil("the new videos", () -> Mysingleton.getInstance().getmListVideoMoi().size() == 10);
        // Ten new videos are in, yet nothing has been started, because the other lists are still
        // outstanding.
        assertNull(shadowOf(loading).peekNextStartedActivity());
        // Releasing the latch lets the held-back replies complete; home must then open.
        others.countDown();
        waitUntil("the home screen", () -> shadowOf(loading).peekNextStartedActivity() != null);
    }

    @Test
    public void unreadableLiveStreamOrOfflineShowsReloadPanelWhoseButtonStartsAgain() {
        String live = string(R.string.URL_LIVE_STREAM);
        // The live-stream reply is valid JSON but carries only an id, so the app cannot read a
        // stream from it. Every other URL gets null from the lambda.
        answer(request -> request.getUrl().equals(live) ? new NetworkResponse("{\"live_stream\":{\"id\":1}}".getBytes()) : null);
        LoadingActivity broken = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitUntil("the reload panel", () -> broken.findViewById(R.id.check_internet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, broken.findViewById(R.id.image_load).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check fails during setup itself. That is why the visibility
        // assertions below need no waitUntil.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.check_internet).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.image_load).getVisibility());

        // The reload button finishes this activity and starts a fresh LoadingActivity rather than
        // retrying in place.
        loading.findViewById(R.id.btnCheckinternet).performClick();
        assertTrue(loading.isFinishing());
        assertEquals(LoadingActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }
}
