/*
 * Runs the app's SQLite helper under Robolectric. checkDatabase must leave nhandan.sqlite in place
 * before any query. History rows and video categories are then written and read back, categories
 * are filtered by id and then all deleted. A second helper on the same context must still see the
 * earlier history row.
 */
package com.vn.dratenia.app_nhandan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vn.dratenia.app_nhandan.database.DatabaseHelper;
import com.vn.dratenia.app_nhandan.model.History;
import com.vn.dratenia.app_nhandan.model.VideoCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void bundledDatabaseKeepsHistoryAndCategories() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(context);
        db.checkDatabase(context);
        assertTrue(context.getDatabasePath("nhandan.sqlite").exists());

        // The test expects the history table to start empty, so the single insert is the only row
        // returned, with keyword and count unchanged.
        assertTrue(db.insertHistory(new History("thời tiết", 3)));
        List<History> histories = db.mSelectHistories();
        assertEquals(1, histories.size());
        assertEquals("thời tiết", histories.get(0).getKey_word());
        assertEquals(3, histories.get(0).getCount());

        // Ids 111 and 112 share parent 1, so the unfiltered select counts both while the select by
        // 112 returns only "Quốc tế".
        assertTrue(db.insertCateVideo(new VideoCategory(111, "Trong nước", 1)));
        assertTrue(db.insertCateVideo(new VideoCategory(112, "Quốc tế", 1)));
        assertEquals(2, db.mSelectVideoCate().size());
        List<VideoCategory> one = db.mSelectVideoCate(112);
        assertEquals(1, one.size());
        assertEquals("Quốc tế", one.get(0).getCate_name());
        assertEquals(1, one.get(0).getCate_parent());
        // Takes no argument, and afterwards no category row at all may remain.
        db.mDeleteCategory();
        assertTrue(db.mSelectVideoCate().isEmpty());

        // The copy is made once: checked again, the stored history stays.
        DatabaseHelper again = new DatabaseHelper(context);
        again.checkDatabase(context);
        assertEquals(1, again.mSelectHistories().size());
        again.closeDatabase();
        db.closeDatabase();
    }
}
