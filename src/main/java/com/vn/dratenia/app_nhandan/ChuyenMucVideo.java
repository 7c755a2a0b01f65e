/*
 * Shows a paged list of videos for one category passed in by the launching intent, fetching each
 * page from a server with a form POST and appending the results to a list kept in Mysingleton.
 * onCreate binds the views, then initListCateVideo picks a layout, attaches the adapter and asks
 * for the current page. The adapter's load-more callback raises the page counter, also held in
 * Mysingleton, and asks again. getDataFromJSON_Cate parses the reply into VideoInfo items and
 * calls setLoaded so load-more can fire once more; on failure it steps the counter back. Because
 * the list and the counter live in the singleton, they outlast this activity.
 */
package com.vn.dratenia.app_nhandan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChuyenMucVideo extends AppCompatActivity {
    /**
     * Category id sent to the server as the id field; it is 0 when the intent carries no cate_id
     * extra.
     */
    private int CATE_ID;
    private String CATE_NAME;
    private TextView txtChuyenmuc;
    private TextView txtCatename;
    ListvideocateAdapter adapter_cate;
    List<VideoInfo> listVideoCate;
    RecyclerView recyclerView;
    Mysingleton mysingleton;
    private ProgressBar load_progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuyen_muc_video);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent=getIntent();
        CATE_ID=intent.getIntExtra("cate_id",0);
        CATE_NAME=intent.getStringExtra("cate_name");
        // Views must be bound before initListCateVideo, which uses recyclerView and
        // load_progressbar straight away.
        mAddControl();
        initListCateVideo();
        // String concatenation turns a missing cate_name into the text "null" rather than
        // throwing.
        txtCatename.setText(""+CATE_NAME);
    }
    public void initListCateVideo() {
        load_progressbar.setVisibility(View.VISIBLE);
        mysingleton = Mysingleton.getInstance();
        // The adapter is handed the singleton's list itself, so items appended later by onResponse
        // show up after notifyDataSetChanged without building a new list.
        listVideoCate = mysingleton.getmListVideoCate();
        // Tablets get a three-column grid, phones a single vertical column.
        if (CheckTablet.isTablet(getApplicationContext())) {
            GridLayoutManager lmanager = new GridLayoutManager(getApplicationContext(), 3);
            lmanager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(lmanager);
        } else {
            LinearLayoutManager lmanager = new LinearLayoutManager(getApplicationContext());
            lmanager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(lmanager);
        }
        adapter_cate = new ListvideocateAdapter(recyclerView, listVideoCate, ChuyenMucVideo.this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter_cate);
        // This first request sends whatever page number the singleton already holds, read when
        // Volley builds the body rather than here.
        getDataFromJSON_Cate(getString(R.string.URL_GETVIDEO_CATE));

        adapter_cate.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the limit check, so it keeps climbing after
                // fetching stops: from 3 it goes to 4 and loads, from 4 to 5 and stops, then 6, 7
                // and so on.
                mysingleton.setPageVideoCate(mysingleton.getPageVideoCate()+1);
                Log.e("CHECK_PAGE11", mysingleton.getPageVideoCate() +"");
                if (mysingleton.getPageVideoCate()<5) {
                    // A null entry is appended and announced to the adapter, then taken away on
                    // the next turn of the main thread's message loop, just before the request
                    // goes out.
                    listVideoCate.add(null);
                    adapter_cate.notifyItemInserted(listVideoCate.size() - 1);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {

                            listVideoCate.remove(listVideoCate.size() - 1);
                            // After the removal, size equals the index the null entry had: with 10
                            // real items the null sat at 10, and size is back to 10.
                            adapter_cate.notifyItemRemoved(listVideoCate.size());
                            Log.e("CHECK_PAGE22", mysingleton.getPageVideoCate() +"");
                            getDataFromJSON_Cate(getString(R.string.URL_GETVIDEO_CATE));
                            Log.e("LIST_VIDEO_MOI_2", listVideoCate.size() + "");
                        }
                    });

                }
            }
        });

    }
    private void mAddControl() {
        recyclerView=(RecyclerView)findViewById(R.id.list_cate);
        txtCatename=(TextView)findViewById(R.id.txtCate);
        load_progressbar=(ProgressBar)findViewById(R.id.load_progressbar);
    }

    /**
     * Sends one POST for the current page and, on success, appends its videos to the shared list.
     */
    private void getDataFromJSON_Cate(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Respone_VD_CATE",""+response);
                // Re-reads the list from the singleton so the appends go to the same list the
                // adapter holds.
                listVideoCate = mysingleton.getmListVideoCate();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jssArray = jsonObject.getJSONArray("video");
                    for (int i = 0; i < jssArray.length(); i++) {
                        JSONObject jsonObject1 = jssArray.getJSONObject(i);
                        String id = jsonObject1.getString("video_id");
                        String title = jsonObject1.getString("video_title");
                        String released = jsonObject1.getString("video_released");
                        String img = jsonObject1.getString("video_image");
                        String video_parent=jsonObject1.getString("video_parent");
                        String video_parent_name = jsonObject1.getString("video_parent_name");
                        String video_views = jsonObject1.getString("video_views");
                        // Each entry needs all seven keys; a missing one throws JSONException,
                        // which leaves this page's earlier entries in the list and skips the
                        // notify, setLoaded and progress-bar steps below.
                        VideoInfo information = new VideoInfo(id, title, released,img, video_parent,video_views,video_parent_name);
                        listVideoCate.add(information);
                    }
                    adapter_cate.notifyDataSetChanged();
                    // Comes after the notify so the adapter can ask for the next page once the new
                    // rows are in place.
                    adapter_cate.setLoaded();
                    load_progressbar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    Log.e("ERRROS_JSON",""+e);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress bar goes, and the next load-more asks for the failed page again
                // (the counter does not go below the first page).
                Log.e("ERROR_RESPONE_LICHPHAT", ":" + error);
                load_progressbar.setVisibility(View.GONE);
                // For example, a failure while on page 3 sets the counter back to 2, while page 1
                // stays at 1.
                mysingleton.setPageVideoCate(Math.max(1, mysingleton.getPageVideoCate() - 1));
                adapter_cate.setLoaded();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("id", CATE_ID + "");
                param.put("page", mysingleton.getPageVideoCate() + "");
                Log.e("PAGE","respones_" + mysingleton.getPageVideoCate());
                return param;
            }
        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
