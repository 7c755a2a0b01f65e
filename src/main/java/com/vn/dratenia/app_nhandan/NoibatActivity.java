/*
 * Runs a screen that shows a drawer menu of categories, a bottom navigation bar and a vertical
 * list of videos that grows page by page from the URL_VIDEO_HOT resource. The menu data, the video
 * list and the page counter all live in the shared Mysingleton, which mInitMenu fetches and later
 * steps read. When the list adapter asks for more rows, the page number in the singleton is
 * raised, a null progress row is shown and removed, and getDataFromJSON posts that page number and
 * appends the parsed VideoInfo rows. Drawer, menu, back and bottom-bar taps start other screens,
 * and onResume resets the singleton's category lists and category page.
 */
package com.vn.dratenia.app_nhandan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vn.dratenia.app_nhandan.adapter.ExpandMenuAdapter;
import com.vn.dratenia.app_nhandan.adapter.ListvideoAdapter;
import com.vn.dratenia.app_nhandan.baseadapter.OnLoadMoreListener;
import com.vn.dratenia.app_nhandan.library.BottomNavigationViewHelper;
import com.vn.dratenia.app_nhandan.library.CheckTablet;
import com.vn.dratenia.app_nhandan.model.Child;
import com.vn.dratenia.app_nhandan.model.Group;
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

public class NoibatActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener {
    private Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    private ExpandableListView expandableListView;
    private ExpandMenuAdapter menuAdapter;
    private List<Group> groups;
    private HashMap<String, List<Child>> listHashMap;
    private Mysingleton mysingleton;

    private RecyclerView list_video_noibat;
    /**
     * Comes from the singleton and is handed to the adapter. The loader appends parsed rows to it,
     * and the load-more callback briefly adds and removes a null progress row at its end.
     */
    private List<VideoInfo> listdata;
    private String lastId = "0";
    private static final int LOAD_LIMIT = 15;
    private boolean itShouldLoadMore = true;

    private ListvideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noibat);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        expandableListView = (ExpandableListView) findViewById(R.id.lvExpand);
        // mInitMenu must run before initListvideo, because it assigns mysingleton, which
        // initListvideo reads at once. In the reverse order that read would hit a null field.
        mInitMenu();

        //Init list video
        initListvideo();

        // An ExpandableListView holds one group-expand listener, so this replaces the matching one
        // set in mInitMenu. The behaviour stays the same: opening one group collapses every other
        // group.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Refreshes the menuAdapter field from the list's own adapter and stops if the
                // list has none.
                if ((menuAdapter = (ExpandMenuAdapter) expandableListView.getExpandableListAdapter()) == null) {
                    return;
                }
                for (int j = 0; j < menuAdapter.getGroupCount(); j++) {
                    if (j == i) continue;
                    expandableListView.collapseGroup(j);
                }
            }
        });
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

        };

        drawer.setDrawerListener(actionBarDrawerToggle);
        // Brings the toolbar's drawer icon in line with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        BottomNavigationView nav_bottom = (BottomNavigationView) findViewById(R.id.nav_bottom);
        BottomNavigationViewHelper.disableShiftMode(nav_bottom);

        // Phones get 20dp bottom-bar icons and tablets get 35dp. The two checks cover both cases,
        // so exactly one loop runs.
        if(!CheckTablet.isTablet(getApplicationContext())) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) nav_bottom.getChildAt(0);

            for (int i = 0; i < menuView.getChildCount(); i++) {
                View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // applyDimension converts dp to pixels using the screen density, and the cast
                // truncates. For example, 20dp at density 2.0 gives 40px, and 35dp at density 1.5
                // gives 52.5, stored as 52.
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
                iconView.setLayoutParams(layoutParams);
            }
        }
        if(CheckTablet.isTablet(getApplicationContext())) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) nav_bottom.getChildAt(0);

            for (int i = 0; i < menuView.getChildCount(); i++) {
                View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, displayMetrics);
                iconView.setLayoutParams(layoutParams);
            }
        }

        Menu menu = nav_bottom.getMenu();
        // Marks the third bottom item, index 2, as this screen's tab.
        MenuItem menuItem = menu.getItem(2);
        menuItem.setChecked(true);

        nav_bottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Each tab starts its screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance
                // lower in the task is reused and the activities above it are closed. Home and
                // schedule slide in from the left, and the hot tab slides in from the right.
                switch (item.getItemId()) {
                    case R.id.navbottom_home:
                        Intent mPlayer = new Intent(NoibatActivity.this, VideoPlayer.class);
                        mPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mPlayer);
                        NoibatActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
                        break;
                    case R.id.navbotton_hot:
                        Intent video = new Intent(NoibatActivity.this, VideoTopActivity.class);
                        video.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(video);
                        NoibatActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case R.id.navbotton_lich:
                        Intent mLichphatsong  = new Intent(NoibatActivity.this, LichPhatSongActivity.class);
                        mLichphatsong.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mLichphatsong);
                        NoibatActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);
                        break;
                }

                // Returning false tells BottomNavigationView not to show the tapped item as
                // selected, so index 2 stays highlighted on this screen.
                return false;
            }
        });
    }

    private void mInitMenu() {
        mysingleton = Mysingleton.getInstance();
        listHashMap = mysingleton.getListHashMap();
        groups = mysingleton.getGroups();
        menuAdapter = new ExpandMenuAdapter(getApplicationContext(), groups, listHashMap);
        expandableListView.setAdapter(menuAdapter);

        expandableListView.setOnChildClickListener(this);
        // Keeps at most one drawer group expanded by collapsing all others whenever a group opens.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                if ((menuAdapter = (ExpandMenuAdapter) expandableListView.getExpandableListAdapter()) == null) {
                    return;
                }
                for (int j = 0; j < menuAdapter.getGroupCount(); j++) {
                    if (j == i) continue;
                    expandableListView.collapseGroup(j);
                }
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
                Log.d("onGroupClick:", "worked");
                // Only groups without children are handled here. Groups with children fall through
                // to the return false below, which lets the list expand them.
                int groupcount = expandableListView.getExpandableListAdapter().getChildrenCount(position);
                Group gt = (Group) menuAdapter.getGroup(position);
                if (groupcount < 1) {
                    // Childless groups are routed by position. The first is checked before the
                    // tail positions, so on a very short menu it wins. For example, with 3 groups,
                    // position 0 is also count-3 but still opens VideoPlayer.
                    if (position == 0) {
                        Intent mhome = new Intent(getApplicationContext(), VideoPlayer.class);
                        startActivity(mhome);
                        return true;
                    } else if (position == menuAdapter.getGroupCount() - 1) {
                        Intent mGioithieu = new Intent(getApplicationContext(), GioithieuActivity.class);
                        startActivity(mGioithieu);
                        return true;
                    }else if(position == menuAdapter.getGroupCount() - 2){
                        Toast.makeText(getApplicationContext() , R.string.tinhnangmoi, Toast.LENGTH_SHORT).show();
                        return true;
                    }else if(position == menuAdapter.getGroupCount() - 3){
                        Intent mDocBao = new Intent(getApplicationContext(), DocbaoActivity.class);
                        startActivity(mDocBao);
                        return true;
                    }
                    // Any other childless group is treated as a video category and passes its id
                    // and title as the cate_id and cate_name extras.
                    Intent mChuyenMucVideo = new Intent(getApplicationContext(), ChuyenMucVideo.class);
                    mChuyenMucVideo.putExtra("cate_id", gt.getId_cate());
                    mChuyenMucVideo.putExtra("cate_name", gt.getTitle());
                    startActivity(mChuyenMucVideo);

                }
                // Returns false after opening a category, and also for every group with children,
                // so the list's default click handling still runs.
                return false;
            }
        });
    }

    private void initListvideo(){
        list_video_noibat = (RecyclerView) findViewById(R.id.list_noibat);

        listdata = mysingleton.getmListVideoNoiBat();
        // Tablets use a 3-column grid and phones a single column, both scrolling vertically.
        if(CheckTablet.isTablet(getApplicationContext())) {
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            list_video_noibat.setLayoutManager(layoutManager);
        }
        else {

            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            list_video_noibat.setLayoutManager(layoutManager);
        }

        adapter = new ListvideoAdapter(list_video_noibat, listdata, this);
        list_video_noibat.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raises the shared page counter before anything else, so getParams later sends
                // the new value.
                mysingleton.setPageVideoNoiBat((mysingleton.getPageVideoNoiBat()+1));
                Log.e("CHECK_PAGE1_NB", "" + mysingleton.getPageVideoNoiBat());
                // Only pages below 5 are fetched. For example, if the counter stands at 1,
                // successive calls request pages 2, 3 and 4, and the call that raises it to 5 and
                // every later call fetch nothing and do not call setLoaded.
                if(mysingleton.getPageVideoNoiBat()<5)
                {
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    listdata.add(null);
                    adapter.notifyItemInserted(listdata.size() - 1);
                    // The Handler is bound to the current thread's looper. Posting defers the
                    // removal and the request to a later message, after the insertion notice has
                    // been handed to the adapter.
                    final Handler handler = new Handler();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //   remove progress item
                            listdata.remove(listdata.size() - 1);
                            // After the removal the size equals the placeholder's old index. For
                            // example, with 15 rows the null sits at index 15 (size 16), and after
                            // removal the size is 15, so notifyItemRemoved(15) targets it.
                            adapter.notifyItemRemoved(listdata.size());
                            //start loading
                            Log.e("CHECK_PAGE2_NB", "" + mysingleton.getPageVideoNoiBat());
                            getDataFromJSON(getString(R.string.URL_VIDEO_HOT));
                        }

                    });



                }

            }
        });
    }

    private void getDataFromJSON(String url) {

        // Sends a POST through the app's Volley queue. Both the success and error listeners call
        // setLoaded so the adapter can ask for the next page again.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Respone_VD", "" + response);
                        try {

                            JSONObject json_video = new JSONObject(response);
                            // Expects a top-level "videohot" array. A missing key or a non-object
                            // reply throws JSONException and goes to the catch.
                            JSONArray json_arry_video = json_video.getJSONArray("videohot");

                            // Each element must carry all seven keys, because getString throws on
                            // a missing one. The throw stops the loop, but rows appended before it
                            // stay in the list.
                            for(int i=0; i<json_arry_video.length(); i++){
                                JSONObject json_object_videodata = json_arry_video.getJSONObject(i);
                                String video_id = json_object_videodata.getString("video_id");
                                String video_title = json_object_videodata.getString("video_title");
                                String video_released = json_object_videodata.getString("video_released");
                                String video_image = json_object_videodata.getString("video_image");
                                String video_parent = json_object_videodata.getString("video_parent");
                                String video_parent_name = json_object_videodata.getString("video_parent_name");
                                String video_views = json_object_videodata.getString("video_views");
                                // The constructor receives views sixth and the parent name
                                // seventh, which is not the order the fields are read above.
                                VideoInfo videoInfo = new VideoInfo(video_id, video_title, video_released, video_image, video_parent, video_views, video_parent_name);
                                listdata.add(videoInfo);
                            }

                            // setLoaded also runs for a reply that can't be read (see the catch).
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                            Log.e("LIST_SIZE", "" + listdata.size());

                        } catch (JSONException e) {
                            Log.e("ERRROS_JSON", "" + e);
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ERROR_RESPONE_LICHPHAT", ":" + error);
                        // The failed page is asked for again on the next load-more.
                        mysingleton.setPageVideoNoiBat(mysingleton.getPageVideoNoiBat() - 1);
                        adapter.setLoaded();
                    }
                }
        ) {

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameter = new HashMap<>();
                // Reads the singleton's page at the moment Volley builds the request body, not
                // when the request object is created.
                parameter.put("page", "" + mysingleton.getPageVideoNoiBat());
                return parameter;
            }
        };
        // Puts these requests under one tag in the Volley queue, so they can be cancelled
        // together.
        stringRequest.setTag("videonoibat");
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, and the screen only leaves once the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first entry, the current foreground task, is inspected; the limit of 10
            // just bounds the list returned.
            List<ActivityManager.RunningTaskInfo> runningTask = manager.getRunningTasks(10);

            // When this screen is the only activity in its task, going back would leave the app.
            // Instead it opens VideoPlayer with CLEAR_TOP and NEW_TASK and finishes itself, so the
            // user lands on the player.
            if (runningTask.get(0).numActivities == 1 && runningTask.get(0).topActivity.getClassName()
                    .equals(this.getClass().getName())) {
                Intent intent = new Intent(getApplicationContext(), VideoPlayer.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                this.finish();
            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and weather open their own screens and report the item handled. Any other item
        // goes to the default handling.
        switch(item.getItemId()){
            case R.id.menu_search:
                Intent mSearchActivity = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(mSearchActivity);
                return true;
            case R.id.menu_wearth:
                Intent mThoitietActivity = new Intent(getApplicationContext(), ThoitietActivity.class);
                startActivity(mThoitietActivity);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Child rows always open the category screen with the child's id and title. Returning true
        // marks the click as consumed.
        Child child = (Child) menuAdapter.getChild(groupPosition, childPosition);
        Intent mChuyenMucVideo = new Intent(getApplicationContext(), ChuyenMucVideo.class);
        mChuyenMucVideo.putExtra("cate_id", child.getId_cate());
        mChuyenMucVideo.putExtra("cate_name", child.getTitle());
        startActivity(mChuyenMucVideo);
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the singleton again here, since this runs on every return to the screen.
        mysingleton = Mysingleton.getInstance();
        // Clears the singleton's category and related video lists and resets the category page to
        // 1. This shared state is used by other screens, not by this screen's own list or page
        // counter.
        mysingleton.getmListVideoCate().clear();
        mysingleton.getmListVideoLienquan().clear();
        mysingleton.setPageVideoCate(1);
        Log.e("Event", "onResum");
    }

}
