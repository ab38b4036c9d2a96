/*
 * Shows a school's about text, background and logo images, contact details and social links,
 * taking them from local storage through SchoolDbHelper or, when nothing is stored, from a Volley
 * POST to Config.schoolUrl. onCreate looks up the views, wires the click handlers and fills the
 * views at once with the School it holds, which is an empty one while a fetch is running. A
 * successful reply is parsed, saved, put into schoolInfo and shown again. Clicking the phone line
 * opens the dialer, and clicking any of the four social lines opens a browser link.
 */
package com.bralavo.alamjadschoolibb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.School;
import com.bralavo.alamjadschoolibb.views.PmTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutSchoolActivity extends AppCompatActivity implements OnClickListener {
    final int requestTimeoutMs = 10000;//specifies socket read/connect timeout in milliseconds
    final int retryCount = 1;// specifies how many times a failed request should be retried
    /**
     * Sent as the "version" form field of the fetch request, as its decimal string.
     */
    final int version = 1;
    private PmTextView aboutText;
    private KenBurnsView backgroundView;
    private ImageView logoImage;
    private PmTextView phoneText;
    private ImageView phoneImage;
    private PmTextView emailText;
    private ImageView emailImage;
    private PmTextView facebookText;
    private ImageView facebookImage;
    private PmTextView twitterText;
    private ImageView twitterImage;
    private PmTextView googleText;
    private ImageView googleImage;
    private PmTextView youtubeText;
    private ImageView youtubeImage;
    private ProgressDialog progressDialog;
    /**
     * The School currently on screen; a successful fetch replaces it, and the phone click handler
     * reads it at click time, so the dialer always gets the latest number.
     */
    private School schoolInfo;
    /**
     * Application context rather than the activity, passed to SchoolDbHelper and VolleyManager.
     */
    private Context appContext;
    private SchoolDbHelper schoolInfoStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_school);
        appContext = getApplicationContext();
        schoolInfoStorage = new SchoolDbHelper(appContext);
        schoolInfo = schoolInfoStorage.getSchool();
// No stored school information: load it from the server
        if (schoolInfo == null) {
            schoolInfo = new School();
            // The dialog is created only on the fetch path, and both Volley callbacks dismiss it;
            // when the school comes from storage this field stays null.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("يرجى الإنتظار ...");
            progressDialog.setMessage("جاري التحميل");
            progressDialog.show();
            fetchSchoolInfo();

        }
/*********************** prepare layout component *******************************/
//**************** school about text **************************//
        aboutText = (PmTextView) findViewById(R.id.schoolAboutTextView);
//**************** school background image **************************//
        backgroundView = (KenBurnsView) findViewById(R.id.schoolBackgroungKenView);
//**************** school logo image **************************//
        logoImage = (ImageView) findViewById(R.id.schoolLogoImageView);
//**************** school phone text **************************//
        phoneText = (PmTextView) findViewById(R.id.aboutPhoneText);
//**************** school phone image **************************//
        phoneImage = (ImageView) findViewById(R.id.aboutPhoneImage);
        // Unlike the social links, the phone line has its own listener, which reads schoolInfo
        // rather than the displayed text, so a phone of "0123" dials "tel:0123".
        phoneText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:"+schoolInfo.getSchoolPhone()));
                startActivity(dialIntent);
            }
        });

//**************** school email text **************************//
        emailText = (PmTextView) findViewById(R.id.aboutEmailText);
//**************** school email image **************************//
        emailImage = (ImageView) findViewById(R.id.aboutEmailImage);
//**************** school facebook text **************************//
        facebookText = (PmTextView) findViewById(R.id.aboutFacebookText);
//**************** school facebook image **************************//
        facebookImage = (ImageView) findViewById(R.id.aboutFacebookImage);
        // The four social text views share this activity's onClick, which tells them apart by view
        // id.
        facebookText.setOnClickListener(this);
//**************** school twitter text **************************//
        twitterText = (PmTextView) findViewById(R.id.aboutTwitterText);
//**************** school twitter image **************************//
        twitterImage = (ImageView) findViewById(R.id.aboutTwitterImage);
        twitterText.setOnClickListener(this);
//**************** school google text **************************//
        googleText = (PmTextView) findViewById(R.id.aboutGoogleText);
//**************** school google image **************************//
        googleImage = (ImageView) findViewById(R.id.aboutGoogleImage);
        googleText.setOnClickListener(this);
//**************** school youtube text **************************//
        youtubeText = (PmTextView) findViewById(R.id.aboutYoutubeText);
//**************** school youtube image **************************//
        youtubeImage = (ImageView) findViewById(R.id.aboutYoutubeImage);
        youtubeText.setOnClickListener(this);
        // Runs even when a fetch has just started, so the views first show the empty School's
        // values and the response handler fills them in again.
        showSchoolInfo(schoolInfo);

    }

    /**
     * Each image URL is the Config base followed by the stored path, so a base "B" and a path
     * "a.jpg" load "Ba.jpg"; only the background gets a placeholder while it loads.
     */
    private void showSchoolInfo(School schoolInfo) {
        aboutText.setText(schoolInfo.getSchoolAbout());
        Glide.with(AboutSchoolActivity.this)
                .load(Config.schoolBackgroundUrl + schoolInfo.getSchoolBackgroundPath())
                .apply(new RequestOptions().placeholder(R.drawable.img_load))
                .into(backgroundView);
        Log.e("About Background:", Config.schoolBackgroundUrl + schoolInfo.getSchoolBackgroundPath());
        Glide.with(AboutSchoolActivity.this)
                .load(Config.schoolLogoUrl + schoolInfo.getSchoolLogo())
                .into(logoImage);
        Log.e("About Logo:", Config.schoolLogoUrl + schoolInfo.getSchoolLogo());
        phoneText.setText(schoolInfo.getSchoolPhone());
        emailText.setText(schoolInfo.getSchoolEmail());
        facebookText.setText(schoolInfo.getSchoolFacebook());
        twitterText.setText(schoolInfo.getSchoolTwitter());
        googleText.setText(schoolInfo.getSchoolGoogle());
        youtubeText.setText(schoolInfo.getSchoolYoutube());
    }

    private void openLink(String linkString) {
        if (!linkString.startsWith("http://") && !linkString.startsWith("https://"))
            linkString = "http://" + linkString;
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(linkString)));
    }

    /**
     * Sends the school id and version as POST form fields and handles the reply in Volley's
     * callbacks, which Volley delivers on the main thread, so the views can be updated directly.
     */
    private void fetchSchoolInfo() {
        try {
            Log.e("saveLoggerData", "Begin");
//************* prepare the data *****************
            StringRequest fetchSchoolInfoRequest = new StringRequest(
                    Request.Method.POST, Config.schoolUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Dismissed on both success and error paths so the dialog never stays up after
                    // the request ends.
                    progressDialog.dismiss();
                    Log.e("saveLoggerData", "response" + response);
                    JSONObject responseObject;

                    try {
                        responseObject = new JSONObject(response);
                        // The reply must be a JSON object with a boolean "error". When it is true,
                        // nothing is saved or shown. When "error" or "data" is missing, or the
                        // text is not JSON, the JSONException is only printed and the screen stays
                        // as it was.
                        if (!responseObject.getBoolean("error")) {
                            //************save to storage *************************//
                            School currentSchoolInfo = new School();
                            currentSchoolInfo.fillFromJson(responseObject.getJSONObject("data"), "");
                            SchoolDbHelper schoolInfoStorage = new SchoolDbHelper(appContext);
                            // Saving lets the next onCreate find the school in storage and skip
                            // both the network call and the dialog.
                            schoolInfoStorage.saveSchool(currentSchoolInfo);
                            // The field must be updated because the phone handler reads it on each
                            // click.
                            schoolInfo = currentSchoolInfo;
                            showSchoolInfo(currentSchoolInfo);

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
                            // The error path only logs, so the screen keeps the empty School's
                            // values.
                            Log.e("onErrorResponse", "Error Message" + error.getMessage());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("sch_id", Config.schoolId);
                    params.put("version", "" + version);
                    return params;
                }

                @Override
                public Request.Priority getPriority() {
                    // HIGH lets the queue dispatch this request ahead of waiting normal or low
                    // priority requests.
                    return Request.Priority.HIGH;
                }
            };
            // With a 10000 ms timeout, one retry and Volley's default multiplier of 1, the retry's
            // timeout doubles to 20000 ms, so a fetch can take about 30 seconds before the error
            // listener runs.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(
                    requestTimeoutMs, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            // Passes false to the request's setShouldCache(boolean) before it is queued.
            fetchSchoolInfoRequest.setShouldCache(false);
            fetchSchoolInfoRequest.setRetryPolicy(policy);
            fetchSchoolInfoRequest.setTag("school");
            // Queued under the "school" tag so the catch block and onDestroy can cancel it by that
            // same tag.
            VolleyManager.getInstance(appContext).addToRequestQueue(
                    fetchSchoolInfoRequest, "school");

        } catch (Exception e) {
            // Any exception while the request is built or queued is logged, and every request
            // tagged "school" is cancelled.
            Log.e("Exception:", e.getMessage());
            VolleyManager.getInstance(appContext).getRequestQueue()
                    .cancelAll("school");
        }
    }

    @Override
    protected void onDestroy() {
        // A fetch still running when the screen goes away is cancelled, so its reply never reaches
        // the destroyed views.
        VolleyManager.getInstance(appContext).getRequestQueue().cancelAll("school");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Reads the text currently displayed, so a link opens whatever showSchoolInfo last set;
        // ids other than the four social ones are ignored.
        switch (view.getId()) {
            case R.id.aboutFacebookText:
                openLink(facebookText.getText().toString());
                break;
            case R.id.aboutTwitterText:
                openLink(twitterText.getText().toString());
                break;
            case R.id.aboutGoogleText:
                openLink(googleText.getText().toString());
                break;
            case R.id.aboutYoutubeText:
                openLink(youtubeText.getText().toString());
                break;
            default:
                break;
        }

    }

}
