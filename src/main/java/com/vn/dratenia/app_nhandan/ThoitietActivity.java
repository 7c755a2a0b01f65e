/*
 * Screen that lists weather videos page by page, with the list and the current page number both
 * taken from Mysingleton rather than held in the activity. mInitListVideo builds the adapter over
 * that list, fetches the first page only when the list is empty, and registers a load-more
 * callback that raises the page number and fetches again. Each successful reply appends its items
 * and calls setLoaded so a later page can be requested, while a failed request steps the page
 * back. Pressing back when this is the task's only screen opens VideoPlayer instead of leaving.
 */
package com.vn.dratenia.app_nhandan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vn.dratenia.app_nhandan.adapter.ListvideocateAdapter;
import com.vn.dratenia.app_nhandan.baseadapter.OnLoadMoreListener;
import com.vn.dratenia.app_nhandan.library.CheckTablet;
import com.vn.dratenia.app_nhandan.model.VideoInfo;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.singleton.VolleySingleton;
import com.vn.dratenia.app_nhandan.videolive.VideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThoitietActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private List<VideoInfo> listdata;
    private RecyclerView recyclerView;
    private ListvideocateAdapter adapter;
    private Mysingleton mysingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thoitiet);
        // The toolbar must be bound here before setSupportActionBar uses it.
        mAddControl();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Khóa màn hình dọc
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mInitListVideo();
    }

    private void mAddControl(){
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        recyclerView =(RecyclerView) findViewById(R.id.list_thoitiet);
    }

    private void mInitListVideo(){
        mysingleton=Mysingleton.getInstance();
        listdata = mysingleton.getmListVideoThoiTiet();
        adapter = new ListvideocateAdapter(recyclerView,listdata, this);

        if (CheckTablet.isTablet(getApplicationContext())) {
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        // The first page is fetched only when the list is empty; entries already in the list
        // returned by Mysingleton are shown without a request.
        if(listdata.size()==0)
            getDataFromJSON(getString(R.string.URL_THOI_TIET));

        // setLoaded, called in both response listeners, is what lets the adapter fire this
        // callback again after a page finishes.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                mysingleton.setPageVideothoitiet(mysingleton.getPageVideothoitiet() + 1);
                Log.e("CHECK_PAGE11", "" + mysingleton.getPageVideothoitiet());
                // The placeholder sits at the end of the list so the progress row appears below
                // the last video.
                listdata.add(null);
                adapter.notifyItemInserted(listdata.size() - 1);

                // The runnable is posted to the main thread's queue, so it runs only after this
                // callback returns and the insert notification has been dispatched.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // remove progress item
                        listdata.remove(listdata.size() - 1);
                        // After removal the size equals the placeholder's old index: with 10
                        // videos the null sat at index 10, the list drops back to size 10, and
                        // item 10 is reported removed.
                        adapter.notifyItemRemoved(listdata.size());

                        Log.e("CHECK_PAGE22", "" + mysingleton.getPageVideothoitiet());
                        // getParams reads the page when the body is built, so this request carries
                        // the number raised in onLoadMore.
                        getDataFromJSON(getString(R.string.URL_THOI_TIET));
                        Log.e("LIST_VIDEO_MOI_2", "" + listdata.size());

                    }
                });
            }
        });
    }

    //Get list video từ web
    private void getDataFromJSON(String url) {
        // POST with the page number; the reply holds its entries under "VideoWeather", and each
        // one is appended to the end of the shared list.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Respone_VD_LIENQUAN", "" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("VideoWeather");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String video_id = jsonObject1.getString("video_id");
                        String video_title = jsonObject1.getString("video_title");
                        String video_released = jsonObject1.getString("video_released");
                        String video_image = jsonObject1.getString("video_image");
                        String video_parent = jsonObject1.getString("video_parent");
                        String video_parent_name = jsonObject1.getString("video_parent_name");
                        String video_views = jsonObject1.getString("video_views");

                        VideoInfo info = new VideoInfo(video_id, video_title, video_released,video_image,video_parent,video_views,video_parent_name
                        );
                        listdata.add(info);
                    }
                    adapter.notifyDataSetChanged();
                    // Marks the load as finished so the adapter can ask for the next page.
                    adapter.setLoaded();
                    Log.e("LIST_SIZE", "" + listdata.size());
                } catch (JSONException e) {
                    Log.e("ERRROS_JSON", "" + e);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the page counter goes back (not below the first page) and the adapter
                // takes a new load-more, so the next scroll asks for the failed page again.
                mysingleton.setPageVideothoitiet(Math.max(1, mysingleton.getPageVideothoitiet() - 1));
                adapter.setLoaded();
                Log.e("ERROR_RESPONE_LICHPHAT", ":" + error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Read from Mysingleton when the request is built, so it reflects any change made
                // before sending.
                params.put("page", "" + mysingleton.getPageVideothoitiet());
                return params;
            }
        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }



    @Override
    public void onBackPressed() {

        // Looks at up to 10 running tasks; the first entry is the current task.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        // When this screen is alone in its task and on top, back opens VideoPlayer in a cleared
        // task instead of closing the last screen; otherwise back works as usual.
        if (taskInfo.get(0).numActivities == 1
                && taskInfo.get(0).topActivity.getClassName().equals(getClass().getName())) {
            Intent i = new Intent(getApplicationContext(), VideoPlayer.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
