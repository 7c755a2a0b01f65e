/*
 * Lazily creates one Volley RequestQueue on first use and gives every caller that same queue.
 * Callers add requests to it and can cancel them by tag.
 */
package com.vn.dratenia.app_nhandan.singleton;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class VolleySingleton {
    private static VolleySingleton INSTANCE;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        // Built on the application context, so the queue does not hold on to whichever activity
        // asked first.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads asking at once cannot create two queues.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new VolleySingleton(context);
        }
        return INSTANCE;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
