/*
 * Checks the paged list screens against the app's network layer. loadLists loads the app and waits
 * for the featured, most-viewed and schedule data in Mysingleton. pagesOf waits for a first page,
 * scrolls to the end and waits for an exact total. One test makes each page 2 fail once through
 * answer() and expects it to be requested again while scrolling. Another confirms weather paging
 * adds no network threads. A tablet configuration must lay the lists out in three columns.
 */
package com.vn.dratenia.app_nhandan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.NoConnectionError;
import com.vn.dratenia.app_nhandan.model.LichPhatSong;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.singleton.VolleySingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ListScreensTest extends AppTestSupport {

    /**
     * Featured and most-viewed lists must each hold one page of 10, and the schedule must be
     * non-empty.
     */
    private static void loadLists() {
        loadApp();
        Mysingleton data = Mysingleton.getInstance();
        waitUntil("the lists", () -> data.getmListVideoNoiBat().size() == 10 && data.getmListVideoHot().size() == 10
                && !data.getmListLichPhatSong().isEmpty());
    }

    /**
     * The first page, then the next one that scrolling to the end asks for (a tall screen may ask
     * for it before any scrolling).
     */
    private static void pagesOf(RecyclerView list, int first, int total) {
        // Uses "at least" first because a tall screen may already have fetched page 2. The total
        // is then exact, so a page fetched twice would fail the check.
        waitUntil(first + " videos", () -> list.getAdapter().getItemCount() >= first);
        scrollToEnd(list);
        waitUntil(total + " videos", () -> list.getAdapter().getItemCount() == total);
    }

    @Test
    public void featuredListLoadsItsNextPage() {
        loadLists();
        NoibatActivity noibat = Robolectric.buildActivity(NoibatActivity.class).setup().get();
        RecyclerView list = noibat.findViewById(R.id.list_noibat);
        // Page 1 has 10 featured videos and page 2 adds 5.
        pagesOf(list, 10, 15);
    }

    @Test
    public void mostViewedListLoadsItsNextPage() {
        loadLists();
        VideoTopActivity top = Robolectric.buildActivity(VideoTopActivity.class).setup().get();
        RecyclerView list = top.findViewById(R.id.list_video_top);
        // The first most-viewed entry must report "59106" views.
        assertEquals("59106", Mysingleton.getInstance().getmListVideoHot().get(0).getVideo_views());
        pagesOf(list, 10, 20);
    }

    @Test
    public void scheduleMarksTheProgrammeOnAir() {
        loadLists();
        LichPhatSongActivity schedule = Robolectric.buildActivity(LichPhatSongActivity.class).setup().get();
        ListView listView = schedule.findViewById(R.id.list_lichphatsong);
        List<LichPhatSong> programmes = Mysingleton.getInstance().getmListLichPhatSong();
        Calendar now = Calendar.getInstance();
        // Zero-padded "HH:mm" strings sort like times, e.g. "09:05" < "10:00". A programme from
        // "20:00" to "20:30" at "20:15" must have status 1, and every other programme status 0.
        String time = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        int onAir = -1;
        for (int i = 0; i < programmes.size(); i++) {
            LichPhatSong programme = programmes.get(i);
            boolean holdsNow = programme.getBatdau().compareTo(time) <= 0 && time.compareTo(programme.getKetthuc()) < 0;
            assertEquals(programme.getBatdau(), holdsNow ? 1 : 0, programme.getStatus());
            if (holdsNow) {
                onAir = i;
            }
        }
        // Fails if no programme covers the current minute, so the schedule has to span the whole
        // day.
        assertTrue(onAir >= 0);
        // The on-air row's title is built fresh and must use the highlight colour.
        TextView title = listView.getAdapter().getView(onAir, null, listView).findViewById(R.id.txttenct);
        assertEquals(0xffC1272D, title.getCurrentTextColor());

        // Scrolled back to the start, the list stays there when the row on air is shown again.
        listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        listView.getAdapter().getView(onAir, null, listView);
        shadowOf(Looper.getMainLooper()).idle();
        // Building the on-air row must not scroll the list to it.
        assertEquals(0, listView.getFirstVisiblePosition());
    }

    @Test
    public void categoryListLoadsItsVideosAndNextPage() {
        // Category 111 gives 10 rows on page 1 and 1 more on page 2.
        Intent intent = new Intent().putExtra("cate_id", 111).putExtra("cate_name", "Trong nước");
        ChuyenMucVideo category = Robolectric.buildActivity(ChuyenMucVideo.class, intent).setup().get();
        assertEquals("Trong nước", ((TextView) category.findViewById(R.id.txtCate)).getText().toString());
        RecyclerView list = category.findViewById(R.id.list_cate);
        pagesOf(list, 10, 11);
    }

    @Test
    public void weatherListKeepsLoadingPagesWhileTheServerHasThem() {
        // Counts network threads before the screen exists, to compare against the count after
        // paging.
        long queues = networkThreads();
        ThoitietActivity weather = Robolectric.buildActivity(ThoitietActivity.class).setup().get();
        RecyclerView list = weather.findViewById(R.id.list_thoitiet);
        // Weather gives 10 then 3 more.
        pagesOf(list, 10, 13);
        // The page has arrived, so the list asks for the next one when scrolled again.
        scrollToEnd(list);
        // Scrolling again must move the page counter to at least 3, even though page 2 was short.
        waitUntil("the third page asked for", () -> Mysingleton.getInstance().getPageVideothoitiet() >= 3);
        // Every page went through the app's one request queue.
        assertEquals(queues, networkThreads());
    }

    private static long networkThreads() {
        // Gets the app's queue first so its threads are counted before and after alike.
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication());
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() {
        // A concurrent set is used because answers run on eight threads. add is true only the
        // first time for a URL, so each list's page-2 POST fails exactly once. The page number is
        // read from the body, not from the URL.
        Set<String> failed = ConcurrentHashMap.newKeySet();
        answer(request -> {
            if (request.getBody() != null && new String(request.getBody()).contains("page=2") && failed.add(request.getUrl())) {
                throw new NoConnectionError();
            }
            return null;
        });
        loadLists();
        NoibatActivity noibat = Robolectric.buildActivity(NoibatActivity.class).setup().get();
        pageAfterFailure(noibat.findViewById(R.id.list_noibat), 15);
        ThoitietActivity weather = Robolectric.buildActivity(ThoitietActivity.class).setup().get();
        pageAfterFailure(weather.findViewById(R.id.list_thoitiet), 13);
        // Both the featured (URL_VIDEO_HOT) and weather requests must actually have failed once.
        assertTrue(failed.contains(string(R.string.URL_VIDEO_HOT)) && failed.contains(string(R.string.URL_THOI_TIET)));
    }

    /** The first page of 10, page 2 failing once, then asked for again as the list is scrolled. */
    private static void pageAfterFailure(RecyclerView list, int total) {
        // Each poll scrolls to the top and then to the end again, so a list whose page 2 failed
        // gets another end-of-list event to request it.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() >= 10);
        waitUntil(total + " videos", () -> {
            list.scrollToPosition(0);
            scrollToEnd(list);
            return list.getAdapter().getItemCount() == total;
        });
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void tabletListsShowThreeColumns() {
        loadLists();
        VideoTopActivity top = Robolectric.buildActivity(VideoTopActivity.class).setup().get();
        RecyclerView.LayoutManager grid = ((RecyclerView) top.findViewById(R.id.list_video_top)).getLayoutManager();
        assertEquals(3, ((GridLayoutManager) grid).getSpanCount());
        NoibatActivity noibat = Robolectric.buildActivity(NoibatActivity.class).setup().get();
        RecyclerView list = noibat.findViewById(R.id.list_noibat);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        pagesOf(list, 10, 15);
    }
}
