/*
 * Shows the site's visitor counts, address, e-mail and contact lines, along with a button that
 * opens a web page and menu entries for search and weather. The data is cached as a single
 * Gioithieu entry in a list held by Mysingleton. onCreate fills the views from that entry when it
 * is present; otherwise it hides the content behind a progress bar and calls mLoadGioithieu. That
 * method GETs the JSON through fetchData_Gioithieu, which parses the reply and hands it to a
 * DataCallback; the callback fills the views, stores the coordinates and caches a fresh entry for
 * later visits. The map helpers place a marker at those stored coordinates once a map fragment is
 * ready.
 */
package com.vn.dratenia.app_nhandan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vn.dratenia.app_nhandan.database.DataCallback;
import com.vn.dratenia.app_nhandan.model.Gioithieu;
import com.vn.dratenia.app_nhandan.singleton.Mysingleton;
import com.vn.dratenia.app_nhandan.singleton.VolleySingleton;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GioithieuActivity extends AppCompatActivity  {
    private TextView txtonline,txtday,txtmonth,txtTotal,txtdiachi,txtemail,txtlienhe;
    /**
     * Latitude and longitude, in that order, as passed to LatLng; they stay 0.0 until they are
     * read from the cache or the server.
     */
    private double location1,location2;
    private ProgressBar progressBar;
    private ImageButton map_nhandan;
    private NestedScrollView nest;
    private GoogleMap mGoogleMap;
    /**
     * Stays null until initDialogLoading runs; the show and dismiss helpers check for that.
     */
    private ProgressDialog mProgressDialog;
    private Mysingleton mysingleton;
    private List<Gioithieu> listinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gioithieu);

        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAddControl();
        mysingleton=Mysingleton.getInstance();
        listinfo=mysingleton.getmListGioithieu();
        Log.e("ListINfo",listinfo.size()+"");
        // These are two separate checks rather than if/else because the fetch is asynchronous: the
        // list is still empty when mLoadGioithieu returns, so the second block is skipped and the
        // callback fills the views later.
        if(listinfo.size()<=0) {
            progressBar.setVisibility(View.VISIBLE);
            nest.setVisibility(View.GONE);

            mLoadGioithieu();
        }
        if(listinfo.size()>0){
            // Only the first cached entry is read; mLoadGioithieu keeps the list at one entry.
            txtonline.setText(listinfo.get(0).getOnline()+"");
            txtday.setText(listinfo.get(0).getDay()+"");
            txtmonth.setText(listinfo.get(0).getMonth()+"");
            txtTotal.setText(listinfo.get(0).getTotal()+"");
            txtdiachi.setText(listinfo.get(0).getAddress()+"");
            txtemail.setText(listinfo.get(0).getMail()+"");
            location1=listinfo.get(0).getLocation1();
            location2=listinfo.get(0).getLocation2();
            // The two contact values appear on separate lines of one text view.
            txtlienhe.setText(listinfo.get(0).getHc_tc()+"\n"+listinfo.get(0).getInternetTV());
            progressBar.setVisibility(View.GONE);
            nest.setVisibility(View.VISIBLE);
        }

        map_nhandan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web address lets the system pass the page to an app that can
                // show it, usually a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://newsportal.example/"));
                startActivity(intent);
            }
        });


    }

    private void mAddControl() {
        txtonline=(TextView)findViewById(R.id.online);
        txtday=(TextView)findViewById(R.id.truycapngay);
        txtmonth=(TextView)findViewById(R.id.truycapthang);
        txtTotal=(TextView)findViewById(R.id.tongtruycap);
        txtdiachi=(TextView)findViewById(R.id.diachi);
        txtemail=(TextView)findViewById(R.id.email);
        txtlienhe=(TextView)findViewById(R.id.lienhe);
        progressBar=(ProgressBar)findViewById(R.id.progress);
        nest=(NestedScrollView)findViewById(R.id.nest);
        map_nhandan=(ImageButton)findViewById(R.id.map_nhandan);
    }
    /**
     * Builds the loading dialog, which touching outside does not cancel; it must run before
     * showDialogLoading can show anything.
     */
    private void initDialogLoading() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(R.string.loading);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing while the dialog has not been built.
     */
    protected void showDialogLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    /**
     * The isShowing check skips the dismiss when the dialog is already closed.
     */
    protected void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * The dialog opened here stays up until the map's tiles have finished loading, not just until
     * the map object is ready.
     */
    private void initViews() {
        showDialogLoading();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        dismissDialog();
                        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                    }
                });
                // The marker uses the current location fields, so they must be filled before the
                // map is ready, or it lands at 0,0; the camera then centres on it at zoom 15.
                LatLng location = new LatLng(location1, location2);
                mGoogleMap.addMarker(new MarkerOptions().position(location)
                        .title(getString(R.string.diachi_nhandantv)));
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Fetches url with GET and passes the parsed top-level JSON object to dataCallback; a reply
     * that is not a JSON object is only logged, so the callback never runs and the progress bar
     * stays up.
     */
    private void fetchData_Gioithieu(final DataCallback dataCallback, String url) {
        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Respone_gioithieu",""+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    dataCallback.onSuccess(jsonObject);
                } catch (JSONException e) {
                    Log.e("ERRROS_JSON",""+e);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only show a short toast and leave the screen as it is,
                // progress bar included.
                Toast.makeText(getApplicationContext(), R.string.thongbaoloi, Toast.LENGTH_SHORT).show();
            }
        });
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    public void mLoadGioithieu() {
        fetchData_Gioithieu(new DataCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // The list is cleared first so the cache holds only this one fresh entry.
                    listinfo.clear();
                    String online=json.getString("online");
                    String day =json.getString("day");
                    String month=json.getString("month");
                    String total=json.getString("total");
                    // The coordinates are written to the fields before the remaining keys are
                    // read, so a missing later key leaves them updated while the views and the
                    // cache stay unchanged.
                    location1 =json.getDouble("location1");
                    location2 =json.getDouble("location2");
                    String address=json.getString("address");
                    String mail=json.getString("mail");
                    // The server's key contains a hyphen, so it is spelled differently from the
                    // field.
                    String hc_tc=json.getString("hc-tc");
                    String internetTV=json.getString("internetTV");
                    txtonline.setText(""+online);
                    txtday.setText(""+day);
                    txtmonth.setText(""+month);
                    txtTotal.setText(""+total);
                    txtdiachi.setText(""+address);
                    txtemail.setText(""+mail);
                    txtlienhe.setText(hc_tc+"\n"+internetTV);
                    // Adding the entry to the singleton's list lets the next opening of this
                    // screen fill the views at once, without a request.
                    listinfo.add(new Gioithieu(online,day,month,total,location1,location2,address,mail,hc_tc,internetTV));
                    progressBar.setVisibility(View.GONE);
                    nest.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    Log.e("ERRROS_JSON",""+e);
                    e.printStackTrace();
                }
            }
        },getString(R.string.URL_GIOITHIEU));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and weather each open their own activity; any other item, the up arrow included,
        // falls through to the default handling.
        switch (item.getItemId()) {
            case R.id.menu_search:
                Intent intent=new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
                return true;
            case R.id.menu_wearth:
                Intent intent1=new Intent(getApplicationContext(), ThoitietActivity.class);
                startActivity(intent1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
