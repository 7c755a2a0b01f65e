/*
 * Robolectric tests of SearchActivity. It opens on the ten most viewed videos, then replaces them
 * with the results for a query typed or spoken into the search field. Before running a search it
 * normalises the query's spacing. The tests also check the no-result panel, and that a late reply
 * to an earlier search does not overwrite a newer one. StringUtil's normalising helpers are tested
 * directly at the end.
 */
package com.vn.dratenia.app_nhandan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.vn.dratenia.app_nhandan.library.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchActivityTest extends AppTestSupport {

    /**
     * Each test starts only once the initial list shows 10 rows. Otherwise that first reply could
     * land after a search and be mistaken for its results.
     */
    private SearchActivity openSearch() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.listcategory);
        waitUntil("the most viewed", () -> list.getAdapter().getItemCount() == 10);
        return search;
    }

    /**
     * The number of rows the result list's adapter currently holds.
     */
    private static int results(SearchActivity search) {
        return ((RecyclerView) search.findViewById(R.id.listcategory)).getAdapter().getItemCount();
    }

    @Test
    public void typedQueryIsNormalisedAndListsItsResults() {
        SearchActivity search = openSearch();
        EditText field = search.findViewById(R.id.search);
        // Leading, trailing and repeated spaces are all collapsed when the IME search action
        // fires, and the cleaned text is written back to the field.
        field.setText("  thời    tiết ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("thời tiết", field.getText().toString());
        waitUntil("the results", () -> results(search) == 10);
        assertEquals("Kết Quả", ((TextView) search.findViewById(R.id.textcate)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.no_search).getVisibility());

        // A second search sent before the first one's reply shows its own results alone.
        field.setText("thời tiết");
        // Two searches are sent back to back. "thời tiết" yields 10 results and "rét" yields 5, so
        // a count of 10 at the end would mean the older reply won.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        field.setText("rét");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the results", () -> results(search) == 5);
        // A second of wall time lets the first search's reply arrive too. The count must still be
        // 5 afterwards.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil("both replies", () -> System.currentTimeMillis() > settled);
        assertEquals(5, results(search));
    }

    @Test
    public void queryWithoutMatchShowsTheNoResultPanel() {
        SearchActivity search = openSearch();
        EditText field = search.findViewById(R.id.search);
        field.setText("không có video nào như thế");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no match, both the list and the progress indicator are hidden and only the
        // no-result panel shows.
        waitUntil("the no-result panel", () -> search.findViewById(R.id.no_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.listcategory).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.progress_load).getVisibility());
    }

    @Test
    public void spokenQueryRunsTheSearch() {
        SearchActivity search = openSearch();
        // The voice button starts speech recognition for a result. receiveResult feeds back the
        // heard text, which fills the field and runs the search as if it were typed.
        search.findViewById(R.id.bt_voice_search).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("rét")));
        shadowOf(search).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        assertEquals("rét", ((EditText) search.findViewById(R.id.search)).getText().toString());
        waitUntil("the results", () -> results(search) == 5);
    }

    @Test
    public void stringUtilNormalisesSpacesNamesAndAccents() {
        // chuanHoa trims and collapses spaces and tabs to single spaces. chuanHoaDanhTuRieng also
        // capitalises each word and gives "" for blank input, and removeAccent strips the
        // Vietnamese diacritics.
        assertEquals("a b", StringUtil.chuanHoa("  a \t  b "));
        assertEquals("Nguyễn Văn A", StringUtil.chuanHoaDanhTuRieng(" nguyễn   văn a"));
        assertEquals("", StringUtil.chuanHoaDanhTuRieng("   "));
        assertEquals("Thoi tiet", new StringUtil().removeAccent("Thời tiết"));
    }
}
