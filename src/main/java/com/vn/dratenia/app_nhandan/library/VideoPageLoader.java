package com.vn.dratenia.app_nhandan.library;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.vn.dratenia.app_nhandan.adapter.ListvideoAdapter;
import com.vn.dratenia.app_nhandan.baseadapter.OnLoadMoreListener;
import com.vn.dratenia.app_nhandan.model.VideoInfo;
import com.vn.dratenia.app_nhandan.singleton.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages a video list as NoibatActivity does with its own: the page counter goes
 * up first, and while it stays below 5 the page is posted as "page" to url and the items of the
 * array named key are appended.
 */
public class VideoPageLoader implements OnLoadMoreListener {
    /**
     * The page counter, kept in Mysingleton so that it outlives the screen.
     */
    public interface PageCounter {
        int getPage();

        void setPage(int page);
    }

    private final Context context;
    private final ListvideoAdapter adapter;
    private final List<VideoInfo> listdata;
    private final String url;
    private final String key;
    private final PageCounter counter;

    private VideoPageLoader(Context context, ListvideoAdapter adapter, List<VideoInfo> listdata, String url, String key, PageCounter counter) {
        this.context = context;
        this.adapter = adapter;
        this.listdata = listdata;
        this.url = url;
        this.key = key;
        this.counter = counter;
    }

    /**
     * Shows listdata in a ListvideoAdapter, in one column on a phone and three on a tablet, and
     * pages it.
     */
    public static void attach(Activity activity, RecyclerView recyclerView, List<VideoInfo> listdata, String url, String key, PageCounter counter) {
        Context context = activity.getApplicationContext();
        if (CheckTablet.isTablet(context)) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        ListvideoAdapter adapter = new ListvideoAdapter(recyclerView, listdata, activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new VideoPageLoader(context, adapter, listdata, url, key, counter));
    }

    @Override
    public void onLoadMore() {
        counter.setPage(counter.getPage() + 1);
        if (counter.getPage() < 5) {
            // A null entry is the loading row; it is dropped again before the request starts.
            listdata.add(null);
            adapter.notifyItemInserted(listdata.size() - 1);
            new Handler().post(() -> {
                listdata.remove(listdata.size() - 1);
                adapter.notifyItemRemoved(listdata.size());
                mLoadPage();
            });
        }
    }

    private void mLoadPage() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONObject(response).getJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    listdata.add(new VideoInfo(item.getString("video_id"), item.getString("video_title"),
                            item.getString("video_released"), item.getString("video_image"), item.getString("video_parent"),
                            item.getString("video_views"), item.getString("video_parent_name")));
                }
                adapter.notifyDataSetChanged();
                adapter.setLoaded();
            } catch (JSONException e) {
                Log.e("ERRROS_JSON", "" + e);
            }
        }, error -> {
            Log.e("ERROR_RESPONE", ":" + error);
            // The failed page is asked for again on the next load-more.
            counter.setPage(counter.getPage() - 1);
            adapter.setLoaded();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("page", "" + counter.getPage());
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
}
