/*
 * Lists the broadcast schedule held in Mysingleton and marks the programme on air. Before the list
 * reaches the adapter, each entry's status is set by comparing the current minute of the day with
 * its start and end. The same list object is marked and then shown. The status is worked out once
 * per onCreate, so it does not move on while the screen stays open. The bottom bar is set up with
 * item 3 checked.
 */
package com.vn.dratenia.app_nhandan;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.vn.dratenia.app_nhandan.adapter.LichphatsongAdapter;
import com.vn.dratenia.app_nhandan.library.BottomNavigationViewHelper;
import com.vn.dratenia.app_nhandan.model.LichPhatSong;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;

import java.util.Calendar;
import java.util.List;

/**
 * The day's broadcast schedule, loaded by LoadingActivity, with the programme on air marked.
 */
public class LichPhatSongActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lich_phat_song);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        List<LichPhatSong> list = Mysingleton.getInstance().getmListLichPhatSong();
        mMarkOnAir(list);
        ListView listView = (ListView) findViewById(R.id.list_lichphatsong);
        listView.setAdapter(new LichphatsongAdapter(this, list, listView));

        BottomNavigationViewHelper.setupNavigation(this, (BottomNavigationView) findViewById(R.id.nav_bottom), 3);
    }

    /**
     * Status 1 for the programme whose start and end ("HH:MM", the end excluded) hold the current
     * time, 0 for the others.
     */
    private void mMarkOnAir(List<LichPhatSong> list) {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, e.g. 14:35 gives 14 * 60 + 35 = 875.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (LichPhatSong lichPhatSong : list) {
            // Start is inclusive and end exclusive: at 875, a 14:00 to 14:35 programme gets 0 and
            // a 14:35 to 15:00 one gets 1.
            boolean onAir = mMinutes(lichPhatSong.getBatdau()) <= minute && minute < mMinutes(lichPhatSong.getKetthuc());
            lichPhatSong.setStatus(onAir ? 1 : 0);
        }
    }

    private int mMinutes(String time) {
        // " 06:05 " trims to "06:05" and gives 6 * 60 + 5 = 365; a value with no colon or with
        // non-digits throws, which stops onCreate.
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
