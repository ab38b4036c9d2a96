/*
 * Shows the school on a map. It takes the school's data from the local database and, when none is
 * stored yet, fetches it from the server with Volley behind a progress dialog. onCreate loads the
 * stored school, starts the fetch only if that is null, then asks for the map asynchronously.
 * onMapReady draws the marker and registers the click listeners only when a school is present. A
 * successful fetch saves the school and calls onMapReady again if the map is already ready, so
 * whichever of map and data arrives last sets up the view. Tapping the map draws a circle, tapping
 * the marker zooms to it, and tapping its info window opens the dialer with the school phone.
 */
package com.bralavo.alamjadschoolibb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bralavo.alamjadschoolibb.adapter.MapInfoWindowAdapter;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.School;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationMapsActivity extends FragmentActivity implements GoogleMap.OnMapClickListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback {

    /**
     * Set by onMapReady and null until then, which is how the fetch reply knows whether the map
     * can be set up yet.
     */
    private GoogleMap googleMap;

    /**
     * With Volley's default backoff multiplier of 1, the request waits 10000 ms, then 20000 ms on
     * its single retry.
     */
    final int timeoutMs = 10000;
    final int maxRetries = 1;
    final int retryCount = 1;

    private SchoolDbHelper databaseHelper;
    School school;

    /**
     * Base context used for the database helper in the reply and for the Volley queue.
     */
    Context baseContext;
    private ProgressDialog progressDialog;

    /**
     * Any failure (error flag true, bad JSON or a network error) leaves school null, so the map
     * stays without marker or listeners until the screen is opened again.
     */
    private void loadSchoolData() {

        try {
            Log.e("saveLoggerData", "Begin");
            StringRequest stringRequest;
            stringRequest = new StringRequest(Request.Method.POST,
                    Config.schoolUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed on both success and error, so it never stays
                            // up after a reply or failure.
                            progressDialog.dismiss();
                            Log.e("saveLoggerData", "response" + response);
                            try {
                                JSONObject obj = new JSONObject(response);

                                if(!obj.getBoolean("error")) {

                                    JSONObject schoolData = obj.getJSONObject("data");
                                    school = new School();
                                    // The fetched school is saved to the database and kept in the
                                    // school field; a map that is already ready is set up again
                                    // with it, so a first launch shows the marker.
                                    school.fillFromJson(schoolData,"");

                                    // Saved so onCreate can read it from the database on a later
                                    // launch instead of fetching.
                                    SchoolDbHelper dbHelper = new SchoolDbHelper(baseContext);
                                    dbHelper.saveSchool(school);
                                    if (googleMap != null) {
                                        // No school existed at the first onMapReady, so no marker
                                        // was added then; this second call adds the only one.
                                        onMapReady(googleMap);
                                    }


                                }
                                Log.e("LoginResponse", response);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Log.e("onErrorResponse", "Error Message" + error.getMessage());
                        }


                    }

            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("sch_id",Config.schoolId);

                    params.put("version", "1");

                    return params;
                }

                @Override
                public Request.Priority getPriority() {
                    return Request.Priority.HIGH;
                }
            };


            DefaultRetryPolicy socketPolicy = new DefaultRetryPolicy(
                    timeoutMs,
                    maxRetries,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(socketPolicy);
            // add it to the RequestQue
            stringRequest.setTag("school");
            VolleyManager.getInstance(baseContext).addToRequestQueue(stringRequest, "school");

        } catch (Exception ex) {

            Log.e("Exception:", ex.getMessage());
            // Drops any queued school request if building or queuing it threw.
            VolleyManager.getInstance(baseContext).getRequestQueue().cancelAll("school");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_maps);

        baseContext = getBaseContext();

        progressDialog = new ProgressDialog(LocationMapsActivity.this);
        progressDialog.setTitle("يرجى الإنتظار ...");
        progressDialog.setMessage("جاري التحميل");

        //create database instance
        databaseHelper = new SchoolDbHelper(getApplicationContext());
        // load school data
            // first check with database to the first time then load from server
        school = databaseHelper.getSchool();

        // The dialog is shown only while a fetch is pending; both listeners dismiss it.
        if(school == null){
            progressDialog.show();
            loadSchoolData();
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map-ready callback runs later, after the school field was set above, so it sees
        // either the stored school or null (then the fetch sets up the map once it arrives).
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // satellite map type
        this.googleMap.setMapType(2);

        googleMap.getUiSettings().a(true);
        googleMap.getUiSettings().b(true);
        googleMap.getUiSettings().d(true);
        googleMap.getUiSettings().c(true);


        if (school != null ) {

            // Latitude comes from getSchoolX and longitude from getSchoolY, both parsed from
            // strings.
            double latitude = Double.parseDouble(school.getSchoolX());
              double longitude = Double.parseDouble(school.getSchoolY());


            // The adapter receives the school logo for the info window content.
            this.googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(LocationMapsActivity.this, school.getSchoolLogo()));

            Log.e("MAP: ", "( latX: " +latitude+" , latY: "+longitude+" )");
            LatLng schoolLocation = new LatLng(latitude, longitude);

            // Move the camera to the school's location and zoom
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    latitude, longitude), 20.0f));
            // The camera first jumps to zoom 20 on the school, then animates out to zoom 6 over
            // 2000 ms, so the map opens close in and pulls back.
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(6.0f), 2000, null);

            // Registered only when a school is present, so before the data arrives, taps on the
            // map, marker or window do nothing here.
            googleMap.setOnMapClickListener(this);
            googleMap.setOnMarkerClickListener(this);
            googleMap.setOnInfoWindowClickListener(this);

            MarkerOptions schoolMarker =  new MarkerOptions().position(schoolLocation)
                .title(school.getSchoolName())
                .snippet(school.getSchoolAddress())
                .icon(
                BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_google_indctor));
            googleMap.addMarker(schoolMarker);

        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Each tap adds a new circle of 1000 m radius centred on the tapped point, with a partly
        // transparent red fill; earlier circles are never removed, so they pile up.
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng) //set center
                .radius(1000.0) //set radius in meters
                .fillColor(Color.parseColor("#A1FF0000"))
                .strokeColor(Color.BLACK)
                .strokeWidth(5.0f);

        googleMap.addCircle(circleOptions);


    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + school.getSchoolPhone()));
        startActivity(intent);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true below suppresses the map's default marker handling, so this method shows
        // the info window and moves the camera itself: a jump to zoom 5, then an animation in to
        // 17 over 3000 ms.
        marker.showInfoWindow();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 5f));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(17f), 3000, null);

        return true;
    }
}
