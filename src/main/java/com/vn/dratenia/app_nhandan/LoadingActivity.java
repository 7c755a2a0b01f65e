/*
 * Shows a loading screen while it pulls the live stream, broadcast schedule, menu categories and
 * several video lists from the server into lists held by Mysingleton, then opens VideoPlayer.
 * onCreate sends four requests at once, and they may come back in any order. Once the live-stream
 * reply is parsed, it sends the menu and new-video requests. Each reply longer than ten characters
 * raises a static counter and calls mOpenHome. mOpenHome starts VideoPlayer once the new-video
 * list is parsed and at least three such replies have arrived. A network error or an unparsable
 * live-stream reply shows a panel whose button restarts the activity.
 */
package com.vn.dratenia.app_nhandan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vn.dratenia.app_nhandan.database.DataCallback;
import com.vn.dratenia.app_nhandan.library.CheckInternet;
import com.vn.dratenia.app_nhandan.model.Child;
import com.vn.dratenia.app_nhandan.model.Group;
import com.vn.dratenia.app_nhandan.model.LichPhatSong;
import com.vn.dratenia.app_nhandan.model.LiveStream;
import com.vn.dratenia.app_nhandan.model.VideoCategory;
import com.vn.dratenia.app_nhandan.model.VideoInfo;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.singleton.VolleySingleton;
import com.vn.dratenia.app_nhandan.videolive.VideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends AppCompatActivity {
    private Mysingleton mysingleton;
    private Intent intent;
    ProgressDialog progressBar;
    ImageView imageView;
    private LinearLayout linearLayout;
    private Button btnReload;
    /**
     * Counts replies over ten characters from both fetch methods, whether or not their JSON
     * parses. It is static and never reset in onCreate, so an instance restarted in the same
     * process starts from the earlier count, e.g. 6 after a full load.
     */
    private static int progress=0;
    /**
     * Set only after the new-video list is parsed, and cleared by mOpenHome as it opens
     * VideoPlayer, so the player starts at most once per instance.
     */
    private boolean start=false;
    private String TAG = "ERROR_LOADING";
    /**
     * mListLive, groups and the video lists point at lists held by Mysingleton and are filled in
     * place rather than replaced.
     */
    private List<LiveStream> mListLive;
    private List<Group> groups;
    private List<Child> children;
    private Handler handler;
    private Runnable runnable;
    /**
     * Points at the singleton's map from menu group title to that group's sub-categories. Titles
     * are the keys, so two groups with one title share an entry and the last put wins.
     */
    private HashMap<String,List<Child>> listHashMap;
    private AsyncTask asyncTask;
    private boolean mNext;
    private List<VideoCategory> listCate;
    private List<VideoInfo> listvideomoi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar=new ProgressDialog(this);
        progressBar.setMessage("Đang tải dữ liệu.Vui lòng đợi!");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        // Built up front so mOpenHome can start it from whichever reply completes the load.
        intent=new Intent(LoadingActivity.this,VideoPlayer.class);
        mysingleton=Mysingleton.getInstance();
        mAddcontrol();
        // The connectivity check only chooses which view shows. The loads below are sent
        // regardless, and a failure then reveals the reload panel.
        isConnect();
        // The menu and new-video loads are not started here; they are chained off the live-stream
        // reply.
        mLoadLiveStream();
        mLoad_LichPhatSong();
        mLoadVideoHot();
        mLoadVideoNoibat();
    }
    private void mAddcontrol(){
        linearLayout=(LinearLayout)findViewById(R.id.check_internet);
        btnReload=(Button)findViewById(R.id.btnCheckinternet);
        imageView=(ImageView)findViewById(R.id.image_load);
    }
    private void isConnect(){
        if (!CheckInternet.isConnected(getApplicationContext())){
            linearLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }else {
            linearLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing and restarting with the same intent runs onCreate again, which resends
                // every request; the static progress count carries over.
                finish();
                startActivity(getIntent());
            }
        });
    }

    /**
     * Sends a GET through the shared Volley queue and hands the parsed JSON object to the callback
     * on the main thread, then checks whether the home screen can open.
     */
    private void fetchData(final DataCallback dataCallback, String URL){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                (String response) -> {
                    // A reply of ten characters or fewer is dropped silently: it is not counted,
                    // not parsed and shows no error panel, so such replies can keep the count
                    // below three.
                    if (response.length()>10){
                        // The count rises before parsing, so a reply that fails to parse still
                        // counts toward the three, and mOpenHome below is still called.
                        progress++;
                        Log.e("PROGRESS",""+progress);
                        Log.e("Respone",""+response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            dataCallback.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            Log.e("ERRROS_JSON",""+e);
                            e.printStackTrace();
                        }
                        mOpenHome();
                    }
                }, (VolleyError error) -> {
            // Unlike the POST variant, a GET failure also shows a toast.
            Toast.makeText(getApplicationContext(),R.string.thongbaoloi,Toast.LENGTH_SHORT).show();
                    Log.e("ERROR_RESPONE", ":" + error);
                    linearLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
        );
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Same flow as fetchData, but sent as a POST whose form body carries the page number; a
     * failure shows the panel without a toast.
     */
    private void fetchData_VideoNew(final DataCallback dataCallback, String URL, final int page){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                (String response) -> {
                    if (response.length()>10){
                        progress++;
                        Log.e("PROGRESS",""+progress);
                        Log.e("Respone_video_new", "" + response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            dataCallback.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            Log.e("ERRROS_JSON",""+e);
                            e.printStackTrace();
                        }
                        mOpenHome();
                    }
                }, (VolleyError error) -> {
                    Log.e("ERROR_RESPONE", ":" + error);
                    linearLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("page",""+page);
                Log.e("CHECK_ID_PARENT",""+page);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    private void mLoadLiveStream(){
        mListLive=mysingleton.getmLive();
        fetchData(new DataCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A missing live_stream, id, link4 or origin key throws before the list is
                    // touched, so the previous entry stays.
                    JSONObject live_stream=jsonObject.getJSONObject("live_stream");
                    int id=live_stream.getInt("id");
                    String link4=live_stream.getString("link4");
                    String origin=live_stream.getString("origin");
                    // The menu and new-video requests are issued only after a live stream has been
                    // parsed, so a failure here means VideoPlayer is never started and the reload
                    // panel shows. A repeated load replaces the stream rather than adding one.
                    mListLive.clear();
                    mListLive.add(new LiveStream(id,link4,origin));
                    mLoad_Menu();
                    mLoadVideoNew();
                    Log.e("PROGRESS",""+progress);
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage(), e);
                    linearLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }

            }
        },getString(R.string.URL_LIVE_STREAM));
    }
    private void mLoad_Menu(){
        groups=mysingleton.getGroups();
        // children gathers every sub-category in this reply. child is one empty list shared by the
        // home entry and the three fixed entries added at the end.
        children=new ArrayList<>();
        List<Child> child=new ArrayList<>();
        // The home entry is always at index 0, ahead of the server categories. A repeated load
        // (the reload button) starts the menu afresh.
        groups.clear();
        groups.add(new Group("TRANG CHỦ",R.drawable.ic_home,0));
        // The map itself is not cleared, so keys from an earlier load that no longer appear keep
        // their old lists.
        listHashMap=mysingleton.getListHashMap();
        listHashMap.put(groups.get(0).getTitle(),child);
        fetchData(new DataCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONArray jsonArray=jsonObject.getJSONArray("cate");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        int id=jsonObject1.getInt("id");
                        String title=jsonObject1.getString("title");
                        int parent_id=jsonObject1.getInt("parent_id");
                        String sort=jsonObject1.getString("sort");
                        int id_cate=jsonObject1.getInt("id_cate");
                        // parent_id 0 marks a top-level category; any other value makes it a
                        // sub-category of the group whose id matches. A missing field throws and
                        // ends the loop, keeping what was parsed so far.
                        if (parent_id==0){
                            groups.add(new Group(id,""+title,R.drawable.ic_thoisu,sort,id_cate));
                        }else if (parent_id!=0){
                            children.add(new Child(""+title,id,parent_id,sort,id_cate));
                        }
                    }
                    Log.e("Check_Group",""+groups.size());
                    Log.e("Check_Child",""+children.size());
                    List<Child> children_item=new ArrayList<>();
                    // For each group, the matching children go into a fresh list stored under the
                    // group's title. The put sits inside the inner loop, so when children is empty
                    // the server groups get no map entry at all.
                    for (int j=0;j<groups.size();j++){
                        for (int i=0;i<children.size();i++){
                            if (children.get(i).getParent_id()==groups.get(j).getId()){
                                children_item.add(children.get(i));
                            }
                            mSortList(children);
                            listHashMap.put(groups.get(j).getTitle(),children_item);
                        }
                        children_item=new ArrayList<>();
                    }
                    // The three fixed entries always follow the server categories, so the puts
                    // below count back from the end. For example, with home plus 5 server groups,
                    // groupCount is 9 and indices 8, 7 and 6 get the shared empty list.
                    groups.add(new Group("ĐỌC BÁO",R.drawable.ic_docbao,0));
                    groups.add(new Group("RADIO",R.drawable.ic_radio,0));
                    groups.add(new Group("GIỚI THIỆU",R.drawable.ic_gioithieu,0));
                    int groupCount=groups.size();
                    listHashMap.put(groups.get(groupCount-1).getTitle(),child);
                    listHashMap.put(groups.get(groupCount-2).getTitle(),child);
                    listHashMap.put(groups.get(groupCount-3).getTitle(),child);
                    Log.e("CHECK_CHILD",""+children.size());
                    Log.e("CHECK_HASH",""+listHashMap.size());
                } catch (JSONException e) {
                    Log.e("ERRROS_JSON",""+e);
                    e.printStackTrace();
                    // A parse failure here only dismisses the dialog; the reload panel is not
                    // shown.
                    progressBar.dismiss();
                }
            }
        },getString(R.string.URL_MENU));
    }
    /**
     * Opens VideoPlayer once, when the new videos are in (start) and at least three counted
     * responses have arrived, whichever of them comes last.
     */
    private void mOpenHome(){
        if (start && progress>=3){
            start=false;
            startActivity(intent);
        }
    }
    /**
     * Sorts in place by the numeric value of each sort string, so "2" comes before "10" (2 < 10
     * gives -1), where string order would put "10" first. If either value does not parse as an
     * int, the pair is logged and compares as equal (0).
     */
    private void mSortList(List<Child> list){
        Collections.sort(list, new Comparator<Child>() {
            @Override
            public int compare(Child lhs, Child rhs) {
                try {
                    int lsort = Integer.parseInt(lhs.getSort());
                    int rsort = Integer.parseInt(rhs.getSort());

                    return lsort > rsort ? 1 : (lsort < rsort) ? -1 : 0;
                } catch (Exception e) {
                    Log.e("Erros_Sort","Error"+e.getMessage());
                }

                return 0;
            }
        });
    }
    /**
     * Fills the singleton's schedule list from scheduleList. Each entry needs start, end, title
     * and desc.
     */
    private void mLoad_LichPhatSong(){
        List<LichPhatSong> listlichphatsong=mysingleton.getmListLichPhatSong();
        fetchData(new DataCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Clearing comes before the array is read, so a reply without scheduleList
                    // leaves the list empty rather than stale. An entry missing a field ends the
                    // loop, keeping the entries before it.
                    listlichphatsong.clear();
                    JSONArray scheduleList=jsonObject.getJSONArray("scheduleList");
                    for (int i=0;i<scheduleList.length();i++){
                        JSONObject jsonObject1=scheduleList.getJSONObject(i);
                        String start=jsonObject1.getString("start");
                        String end=jsonObject1.getString("end");
                        String title=jsonObject1.getString("title");
                        String desc=jsonObject1.getString("desc");
                        listlichphatsong.add(new LichPhatSong(start,end,title,desc));
                    }
                    Log.e("LIST_SIZE",""+mysingleton.getmListLichPhatSong().size());
                } catch (JSONException e) {
                    Log.e("ERRROS_JSON",""+e);
                    e.printStackTrace();
                }
            }
        },getString(R.string.URL_LICHPHAT));
    }
    /**
     * Posts this list's page from the singleton to URL_VIDEO_HOT and reads the videohot array into
     * the getmListVideoNoiBat list. Because the list is cleared first, a malformed reply leaves it
     * empty or only partly filled.
     */
    private void mLoadVideoNoibat(){
        List<VideoInfo> ListvideoInfos=mysingleton.getmListVideoNoiBat();
        fetchData_VideoNew(new DataCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    ListvideoInfos.clear();
                    JSONArray jsonArray=jsonObject.getJSONArray("videohot");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        String id=jsonObject1.getString("video_id");
                        String video_title=jsonObject1.getString("video_title");
                        String video_released=jsonObject1.getString("video_released");
                        String video_image=jsonObject1.getString("video_image");
                        String video_parent=jsonObject1.getString("video_parent");
                        String video_parent_name=jsonObject1.getString("video_parent_name");
                        String video_views=jsonObject1.getString("video_views");
                        // The constructor takes video_views before video_parent_name, the reverse
                        // of the order they are read in.
                        VideoInfo videoInfo=new VideoInfo(id,video_title,video_released,video_image,video_parent,video_views,video_parent_name);
                        ListvideoInfos.add(videoInfo);
                    }
                } catch (JSONException e) {
                    Log.e("ERRROS_JSON",""+e);
                    e.printStackTrace();
                }
            }
        },getString(R.string.URL_VIDEO_HOT),mysingleton.getPageVideoNoiBat());
    }
    /**
     * Same parsing as mLoadVideoNoibat, but for URL_VIDEO_XEMNHIEU, whose array is videoviews,
     * stored in the getmListVideoHot list.
     */
    private void mLoadVideoHot(){
        List<VideoInfo> ListvideoInfos=mysingleton.getmListVideoHot();
        fetchData_VideoNew(new DataCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    ListvideoInfos.clear();
                    JSONArray videoviews=jsonObject.getJSONArray("videoviews");
                    for (int i=0;i<videoviews.length();i++){
                        JSONObject jsonObject1=videoviews.getJSONObject(i);
                        String id=jsonObject1.getString("video_id");
                        String video_title=jsonObject1.getString("video_title");
                        String video_released=jsonObject1.getString("video_released");
                        String video_image=jsonObject1.getString("video_image");
                        String video_parent=jsonObject1.getString("video_parent");
                        String video_parent_name=jsonObject1.getString("video_parent_name");
                        String video_views=jsonObject1.getString("video_views");
                        VideoInfo videoInfo=new VideoInfo(id,video_title,video_released,video_image,video_parent,video_views,video_parent_name);
                        ListvideoInfos.add(videoInfo);
                    }
                } catch (JSONException e) {
                    Log.e("ERRROS_JSON",""+e);
                    e.printStackTrace();
                }
            }
        },getString(R.string.URL_VIDEO_XEMNHIEU),mysingleton.getPageVideoXemNhieu());
    }
    /**
     * Runs only from the live-stream callback. The page is read when the request is built, not
     * when the reply arrives.
     */
    private void mLoadVideoNew(){
        listvideomoi=mysingleton.getmListVideoMoi();
        int pageVideoNew=mysingleton.getPageVideoNew();
        fetchData_VideoNew(new DataCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    listvideomoi.clear();
                    JSONArray videosNew=jsonObject.getJSONArray("videosNew");
                    for (int j=0;j<videosNew.length();j++){
                        JSONObject jsonObject1=videosNew.getJSONObject(j);
                        String id=jsonObject1.getString("video_id");
                        String video_title=jsonObject1.getString("video_title");
                        String video_released=jsonObject1.getString("video_released");
                        String video_image=jsonObject1.getString("video_image");
                        String video_parent=jsonObject1.getString("video_parent");
                        String video_parent_name=jsonObject1.getString("video_parent_name");
                        String video_views=jsonObject1.getString("video_views");
                        VideoInfo videoInfo=new VideoInfo(id,video_title,video_released,video_image,video_parent,video_views,video_parent_name);
                        listvideomoi.add(videoInfo);

                    }
                    // VideoPlayer opens once the new videos are in and at least three counted
                    // responses have arrived, this one included: at once, or on a later response.
                    start=true;
                    Log.e("LIST_VIDEO_MOI",""+mysingleton.getmListVideoMoi().size());
                } catch (JSONException e) {
                    Log.e("ERRROS_JSON_VIDEONEW",""+e);
                    e.printStackTrace();
                }
            }
        },getString(R.string.URL_VIDEO_MOI),pageVideoNew);
    }
}
