package com.vn.dratenia.app_nhandan.library;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.bottomnavigation.LabelVisibilityMode;

import com.vn.dratenia.app_nhandan.LichPhatSongActivity;
import com.vn.dratenia.app_nhandan.NoibatActivity;
import com.vn.dratenia.app_nhandan.R;
import com.vn.dratenia.app_nhandan.VideoTopActivity;
import com.vn.dratenia.app_nhandan.videolive.VideoPlayer;

/**
 * The bottom bar of the home, most-viewed, featured and schedule screens.
 */
public class BottomNavigationViewHelper {
    /**
     * Every item keeps its label and its place, however many items the bar has.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }

    /**
     * Checks the item at checkedIndex, the calling screen, and opens the screen of any other item
     * tapped, with NoibatActivity's transitions.
     */
    public static void setupNavigation(final Activity activity, BottomNavigationView nav_bottom, int checkedIndex) {
        disableShiftMode(nav_bottom);
        nav_bottom.getMenu().getItem(checkedIndex).setChecked(true);
        nav_bottom.setOnNavigationItemSelectedListener(item -> {
            Class<?> screen = LichPhatSongActivity.class;
            boolean fromRight = false;
            switch (item.getItemId()) {
                case R.id.navbottom_home:
                    screen = VideoPlayer.class;
                    break;
                case R.id.navbotton_hot:
                    screen = VideoTopActivity.class;
                    fromRight = true;
                    break;
                case R.id.navbottom_noibat:
                    screen = NoibatActivity.class;
                    fromRight = true;
                    break;
            }
            if (screen != activity.getClass()) {
                Intent intent = new Intent(activity, screen);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(fromRight ? R.anim.slide_in_right : R.anim.slide_in_left,
                        fromRight ? R.anim.slide_out_left : R.anim.slide_out_righ);
            }
            // Like NoibatActivity, the item of this screen stays checked.
            return false;
        });
    }
}
