package com.vn.dratenia.app_nhandan.library;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A large or extra-large screen counts as a tablet, where the lists show three columns.
 */
public class CheckTablet {
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
