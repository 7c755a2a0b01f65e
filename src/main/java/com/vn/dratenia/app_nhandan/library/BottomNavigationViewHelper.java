package com.vn.dratenia.app_nhandan.library;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.view.Menu;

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
     * tapped, sliding in from the side of that item, as NoibatActivity does.
     */
    public static void setupNavigation(final Activity activity, BottomNavigationView nav_bottom, final int checkedIndex) {
        disableShiftMode(nav_bottom);
        final Menu menu = nav_bottom.getMenu();
        menu.getItem(checkedIndex).setChecked(true);
        nav_bottom.setOnNavigationItemSelectedListener(item -> {
            Class<?> screen;
            switch (item.getItemId()) {
                case R.id.navbottom_home:
                    screen = VideoPlayer.class;
                    break;
                case R.id.navbotton_hot:
                    screen = VideoTopActivity.class;
                    break;
                case R.id.navbottom_noibat:
                    screen = NoibatActivity.class;
                    break;
                default:
                    screen = LichPhatSongActivity.class;
                    break;
            }
            if (screen == activity.getClass()) {
                return false;
            }
            Intent intent = new Intent(activity, screen);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            boolean right = menuIndex(menu, item.getItemId()) > checkedIndex;
            activity.overridePendingTransition(right ? R.anim.slide_in_right : R.anim.slide_in_left,
                    right ? R.anim.slide_out_left : R.anim.slide_out_righ);
            // Like NoibatActivity, the item of this screen stays checked.
            return false;
        });
    }

    private static int menuIndex(Menu menu, int itemId) {
        int i = 0;
        while (menu.getItem(i).getItemId() != itemId) {
            i++;
        }
        return i;
    }
}
