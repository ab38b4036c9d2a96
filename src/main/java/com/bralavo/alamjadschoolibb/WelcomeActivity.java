/*
 * Runs the first-launch introduction and decides where the app starts. Every onCreate requests
 * four runtime permissions through Permiso. On a first launch it also sends a Volley POST for the
 * school record, saves the record through SchoolDbHelper when the reply carries no error, and
 * shows a four-slide ViewPager with page dots, a skip button and a next button. Skip, or next on
 * the last slide, calls openMainActivity, which clears the first-launch flag in SchoolPreferences
 * and opens MainActivity. Later launches go straight to MainActivity without showing the slides.
 */
package com.bralavo.alamjadschoolibb;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.greysonparrelli.permiso.Permiso;
import com.greysonparrelli.permiso.PermisoActivity;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.School;
import com.bralavo.alamjadschoolibb.views.PmButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends PermisoActivity {

    Context context;

    private ViewPager viewPager;
    private SlidePagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private int[] slideLayouts;
    private PmButton skipButton;
    private PmButton nextButton;

    private SchoolPreferences session;

    /**
     * These are the Volley retry settings. DefaultRetryPolicy adds the current timeout times the
     * multiplier on each retry, so with a multiplier of 1 the attempts wait 100000, 200000 and
     * 400000 ms, three tries in all.
     */
    final int timeoutMs = 100000;
    final int maxRetries = 2;
    final int backoffMultiplier = 1;

    /**
     * Rebuilds the dot row from scratch on every page change. Each page has its own pair of
     * colours: all dots take inactive_colors[currentPage], and the current dot takes
     * active_colors[currentPage]. For example, on page 2 all four dots use inactive_colors[2] and
     * dots[2] uses active_colors[2]. Both colour arrays need at least slideLayouts.length entries.
     */
    private void updateDots(int currentPage) {
        dots = new TextView[slideLayouts.length];

        int[] active_colors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactive_colors = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        // Dots are added from the last index down, so dots[0] becomes the last child. This
        // insertion order works together with the right-to-left layout direction that onCreate
        // sets on dotsLayout.
        for (int i = dots.length - 1; i >= 0; i--) {
            dots[i] = new TextView(this);
            // "&#8226;" is the HTML entity for a bullet; setTextSize(35) sets it to 35 sp.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactive_colors[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[currentPage].setTextColor(active_colors[currentPage]);
        }
    }

    /**
     * Returns the index of the page that is step pages away from the current one, with no bounds
     * check. On page 1 with step 1 it returns 2; on the last page, 3, it returns 4, which the next
     * button treats as the end.
     */
    private int nextItem(int step) {
        return viewPager.getCurrentItem() + step;
    }

    /**
     * Queues the request and returns at once. The reply is handled later in the listener, so the
     * school record may be saved after this activity has already moved on.
     */
    private void loadSchoolData() {
        try {
            Log.e("saveLoggerData", "Begin");

            StringRequest postRequest = new StringRequest(
                    Request.Method.POST, Config.schoolUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("saveLoggerData", "response" + response);
                            try {
                                JSONObject responseObject = new JSONObject(response);

                                // getBoolean throws JSONException if "error" is missing or not a
                                // boolean, and the catch below logs it. Only error == false leads
                                // to a save.
                                if (!responseObject.getBoolean("error") ) {

                                    School sch = new School();
                                    // The nested data object fills a new School, which is then
                                    // written through a helper built on the stored base context.
                                    sch.fillFromJson(responseObject.getJSONObject("data"), "");

                                    SchoolDbHelper helper = new SchoolDbHelper(context);
                                    helper.saveSchool(sch);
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
                            Log.e("onErrorResponse", "Error Message" + error.getMessage());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("sch_id", Config.schoolId);
                    params.put("version", "1");

                    return params;
                }

                @Override
                public Request.Priority getPriority() {
                    return Request.Priority.HIGH;
                }
            };
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);

            // With caching off, every first launch asks the server again. The "school" tag lets
            // the catch block remove this request with cancelAll.
            postRequest.setShouldCache(false);
            postRequest.setRetryPolicy(retryPolicy);
            postRequest.setTag("school");

            VolleyManager.getInstance(context).addToRequestQueue(postRequest, "school");
        }
        catch(Exception ex) {
            // If building or queuing the request throws, any request tagged "school" is cancelled.
            Log.e("Exception:", ex.getMessage());

            VolleyManager.getInstance(context).getRequestQueue().cancelAll("school");
        }
    }

    private void openMainActivity() {
        // The first-launch flag is cleared before leaving, whichever button led here.
        session.setFirstTimeLaunch(false);

        Intent newIntent = new Intent(WelcomeActivity.this, MainActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
        finish();
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            if (position == slideLayouts.length - 1) {
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Each page is one inflated slide layout, and that view is also its own key, which
     * isViewFromObject compares by identity.
     */
    public class SlidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // The view is inflated with attachToRoot false and then added by hand, so it is
            // attached once and destroyItem can remove it.
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    private void setTransparentStatusBar() {
        // The status bar colour can only be set from Lollipop (API 21) on.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void requestPermissions() {


        // Permiso asks for all four permissions in one request. When the system wants a rationale,
        // Permiso shows it in a dialog and passes the handler on to continue the request.
        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
            @Override public void onRationaleRequested(Permiso.IOnRationaleProvided handler, String... permissions) {
                Permiso.getInstance().showRationaleInDialog(
                        getString(R.string.permission_rationale),
                        getString(R.string.needed_for_demo_purposes),
                        null,
                        handler);
            }
            @Override public void onPermissionResult(Permiso.ResultSet result) {
                // Counts how many of the four permissions were granted, from 0 to 4.
                int granted = 0;
                if (result.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) granted++;
                if (result.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) granted++;
                if (result.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) granted++;
                if (result.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) granted++;

                getString(R.string.x_permissions_granted, granted);
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        requestPermissions();

        // The base context is stored before loadSchoolData uses it for the database helper and
        // request queue.
        context = getBaseContext();

        session = new SchoolPreferences(this);
        
        // On a first launch the school request starts before the slides are built, so it runs
        // while the user pages through them.
        if (session.isFirstTimeLaunch()) {
            loadSchoolData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                // Lay the content out behind the status bar.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }

            setContentView(R.layout.activity_welcome);

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // setLayoutDirection exists only from API 17; on older devices the dots keep the
                // default left-to-right direction.
                dotsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            skipButton = (PmButton) findViewById(R.id.btn_skip);
            nextButton = (PmButton) findViewById(R.id.btn_next);

            slideLayouts = new int[]{
                    R.layout.welcome_slide1,
                    R.layout.welcome_slide2,
                    R.layout.welcome_slide3,
                    R.layout.welcome_slide4
            };

            // The dots for page 0 must be drawn here, because onPageSelected is not called for the
            // initial page.
            updateDots(0);

            setTransparentStatusBar();

            pagerAdapter = new SlidePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMainActivity();
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next moves one page forward. Past the last slide (index 4 with 4 slides) it
                    // leaves through openMainActivity instead.
                    int currentPage = nextItem(1);
                    if (currentPage < slideLayouts.length) {
                        viewPager.setCurrentItem(currentPage);
                    } else {
                        openMainActivity();
                    }
                }
            });
        } else {
            // Later launches skip the slides entirely.
            openMainActivity();
            finish();
        }
    }
}
