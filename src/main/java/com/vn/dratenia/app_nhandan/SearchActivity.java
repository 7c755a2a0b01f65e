/*
 * Screen that searches videos by typed or spoken text and shows the results in one RecyclerView,
 * which first holds a most-viewed list fetched at start. onCreate binds the views, loads that
 * list, and wires the keyboard search action and a voice button, and both of these paths end in
 * initSearch, which swaps in a fresh result list and adapter and posts the query. Replies arrive
 * on Volley listeners that fill the current list, call notifyDataSetChanged, and toggle the
 * progress bar, the empty-result panel and the list's visibility. The adapter and recyclerView
 * fields are shared by both loads, so whichever init ran last decides what the list shows.
 */
package com.vn.dratenia.app_nhandan;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vn.dratenia.app_nhandan.adapter.ListvideoAdapter;
import com.vn.dratenia.app_nhandan.library.CheckTablet;
import com.vn.dratenia.app_nhandan.library.StringUtil;
import com.vn.dratenia.app_nhandan.model.VideoInfo;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.singleton.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    private EditText searchView;
    private ListView listHistory;
    private RecyclerView recyclerView;
    /**
     * Set by initListvideo and replaced again by every initSearch; response callbacks call
     * notifyDataSetChanged on whatever adapter this field holds when the reply arrives.
     */
    private ListvideoAdapter adapter;
    private TextView textView;
    private SharedPreferences preferences;
    private List<String> history;
    private ArrayAdapter<String> adapterAuto;
    private String VIDEO_TITLE;
    /**
     * listVideo backs the most-viewed list shown at start, listSearch the results of the latest
     * search; each is created fresh by its own init method.
     */
    private List<VideoInfo> listSearch, listVideo;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private ImageButton btVoiceSearch;
    private SpeechRecognizer speechRecognizer;
    private StringUtil stringUtil;
    /**
     * Counts touches on the search box; starting at 1, it lets the voice-search hint toast show on
     * the first touch only.
     */
    private int dem = 1;
    private Mysingleton mysingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views must be bound before the listeners below and initListvideo use them.
        mAddcontrol();

        mysingleton = Mysingleton.getInstance();
        initListvideo();

        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // dem moves from 1 to 2 on the first touch, so every later touch skips the toast.
                if (dem == 1) {
                    Toast.makeText(getApplicationContext(), R.string.warning_voicesearch, Toast.LENGTH_SHORT).show();
                    dem++;
                }
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and opens the keyboard.
                return false;
            }
        });

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search key starts a query; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    progressBar.setVisibility(View.VISIBLE);
                    // getParams normalizes the text itself when Volley builds the request body, so
                    // the sent query does not depend on the replacement below having run first.
                    initSearch();
                    if (searchView.getText().toString() != null) {
                        searchView.setText("" + StringUtil.chuanHoa(searchView.getText().toString()));
                    }
                    // Hides the empty-result panel left by an earlier search until the new reply
                    // decides whether to show it again.
                    linearLayout.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        //voice search
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        // Asks for free-form speech in Vietnamese with a single result, so onActivityResult only
        // reads the first entry.
        final Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.start_searchvoice));
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        btVoiceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Request code 2 must match the check in onActivityResult; a device with no
                    // speech recognizer app throws ActivityNotFoundException, which is shown as a
                    // toast.
                    startActivityForResult(speechRecognizerIntent, 2);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), R.string.no_voice, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the voice request with code 2 is handled; a cancelled or failed recognition leaves
        // the screen untouched.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (result != null) {
                    // The spoken text goes into the search box first because getParams reads the
                    // query from that view when the request is sent.
                    searchView.setText("" + result.get(0));
                    searchView.setHint("Tìm kiếm");
                    progressBar.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    initSearch();
                }
            }
        }
    }


    private void checkpermit() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(
                        "package:" + getPackageName()));
                startActivity(intent);
                finish();
            }
        }
    }


    /**
     * Binds every view field the rest of the class uses; onCreate calls it before anything touches
     * these views.
     */
    public void mAddcontrol() {
        textView = (TextView) findViewById(R.id.textcate);
        searchView = (EditText) findViewById(R.id.search);
        listHistory = (ListView) findViewById(R.id.history);
        progressBar = (ProgressBar) findViewById(R.id.progress_load);
        linearLayout = (LinearLayout) findViewById(R.id.no_search);
        recyclerView = (RecyclerView) findViewById(R.id.listcategory);
        btVoiceSearch = (ImageButton) findViewById(R.id.bt_voice_search);
    }

    /**
     * Each search starts from an empty list and a new adapter, so the previous results are not
     * kept; the layout gets 3 columns on a tablet and one column otherwise.
     */
    private void initSearch() {
        listSearch = new ArrayList<>();
        adapter = new ListvideoAdapter(recyclerView, listSearch, this);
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
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The URL comes from a string resource; the query itself travels in the POST body built by
        // getParams.
        getSearchData(getString(R.string.URL_SEARCH));

    }

    /**
     * Same layout choice as initSearch, but bound to listVideo and filled once with the
     * most-viewed videos when the screen opens.
     */
    private void initListvideo() {
        listVideo = new ArrayList<>();
        adapter = new ListvideoAdapter(recyclerView, listVideo, this);
        if (CheckTablet.isTablet(getApplicationContext())) {
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        getListVideoHot(getString(R.string.URL_VIDEO_XEMNHIEU));
    }


    /**
     * GET request whose JSON reply holds an array under "videoviews"; each entry becomes a
     * VideoInfo appended to listVideo.
     */
    private void getListVideoHot(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Respone_VD_LIENQUAN", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("videoviews");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String video_id = jsonObject1.getString("video_id");
                        String video_title = jsonObject1.getString("video_title");
                        String video_released = jsonObject1.getString("video_released");
                        String video_image = jsonObject1.getString("video_image");
                        String video_parent = jsonObject1.getString("video_parent");
                        String video_parent_name = jsonObject1.getString("video_parent_name");
                        String video_views = jsonObject1.getString("video_views");

                        // The constructor takes views before the parent name, unlike the order in
                        // which the fields are read above.
                        VideoInfo info = new VideoInfo(video_id, video_title, video_released, video_image, video_parent, video_views, video_parent_name
                        );
                        listVideo.add(info);
                    }
                    adapter.notifyDataSetChanged();
                    Log.e("LIST_SIZE", "" + listVideo.size());

                } catch (JSONException e) {
                    Log.e("ERRROS_JSON", "" + e);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ERROR_RES_VIDEO", ":" + error);
            }
        });

        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);

    }

    /**
     * POST search whose reply must hold a "search" array and an int "status", where 0 means no
     * match and 1 means results.
     */
    private void getSearchData(String url) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Respone", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    try {
                        // The array is read before status is checked, so a reply without "search"
                        // lands in the inner catch and shows the empty panel even when status is
                        // 0.
                        JSONArray jsonArray = jsonObject.getJSONArray("search");
                        int status = jsonObject.getInt("status");
                        // No match: a toast, the empty panel shown, and both the list and the
                        // progress bar hidden.
                        if (status == 0) {
                            Toast.makeText(getApplicationContext(), "Không có dữ liệu", Toast.LENGTH_SHORT).show();
                            linearLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        } else if (status == 1) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String video_id = jsonObject1.getString("video_id");
                                String video_title = jsonObject1.getString("video_title");
                                String video_image = jsonObject1.getString("video_image");
                                String video_parent_name = jsonObject1.getString("video_parent_name");
                                String video_parent = jsonObject1.getString("video_parent");
                                String video_released = jsonObject1.getString("video_released");
                                // Views is passed as an empty string because search entries are
                                // not read for a view count.
                                VideoInfo info = new VideoInfo(video_id, video_title, video_released, video_image,
                                        video_parent, "", video_parent_name);
                                listSearch.add(info);

                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            textView.setText("Kết Quả");
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                        }
                        Log.e("CHECK_LIST", "" + listSearch.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                        linearLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        Log.e("Loikhidoc2", "" + e);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Loikhidoc1", "" + e);
                    linearLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Loikhongketnoi", "" + error);
                Toast.makeText(getApplicationContext(), R.string.khongcodulieu, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("search", "" + StringUtil.chuanHoa(searchView.getText().toString()));
                params.put("user", "sample_user");
                return params;
            }
        };
        // A search still waiting for its reply is dropped, so that its items can't join this
        // search's list.
        stringRequest.setTag("search");
        VolleySingleton.getInstance(getApplicationContext()).cancelPendingRequests("search");
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
