/*
 * Signs a parent in. The form's name, phone and activation number, plus device identifiers and the
 * Wi-Fi MAC address, are posted with Volley, and the reply's parent, token and students are
 * written to SchoolDbHelper. When no school record is stored yet, a second request fetches and
 * saves it before the logged-in flag is set and ShowAllStudentsActivity opens; otherwise that
 * happens at once. One ProgressDialog, shown on the login click, stays open across both requests
 * and is dismissed by whichever reply or error ends the chain. Devices whose three ids are all "0"
 * go to the welcome screen, and a barcode scan can fill the activation number.
 */
package com.bralavo.alamjadschoolibb;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.DeviceInfo;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.Parent;
import com.bralavo.alamjadschoolibb.model.School;
import com.bralavo.alamjadschoolibb.model.Student;
import com.bralavo.alamjadschoolibb.views.PmButton;
import com.bralavo.alamjadschoolibb.views.PmEditText;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    PmEditText nameInput;
    PmEditText phoneInput;
    PmEditText passwordInput;
    /**
     * Read once in onCreate to choose between the welcome screen and the form; getParams builds
     * its own DeviceInfo instead of using this one.
     */
    DeviceInfo deviceInfo;
    /**
     * Application context set in onCreate; Volley, preferences and the database helpers get this,
     * while dialogs, toasts and intents use LoginActivity.this.
     */
    Context context;
    SchoolPreferences settings;
    /**
     * Shared by both requests. It is shown in the login click handler and closed by the login
     * error paths, by the login success path when a school is already stored, or by the school
     * request's handlers.
     */
    private ProgressDialog progressDialog;
    private SchoolDbHelper dataStore;
    private ImageView barcodeIcon;
    PmEditText showInput;
    PmButton loginButton;
    /**
     * Used only by the school request's retry policy; the login request keeps Volley's default
     * policy.
     */
    final int timeoutMs = 100000;
    final int retryCount = 2;
    /**
     * Both requests are POSTs, so the map from getParams is sent as the form body.
     */
    final int requestMethod = Request.Method.POST;

    /**
     * The device ids count as present when any of the three differs from "0". Only when all
     * three are "0" does the screen send the user to the welcome flow.
     */
    private Boolean hasDeviceIds() {
        if (deviceInfo.getDeviceId().equals("0") && deviceInfo.getDeviceIdOne().equals("0") && deviceInfo.getDeviceIdTwo().equals("0"))
            return false;
        else
            return true;
    }

    /**
     * Builds and queues the login POST and returns at once. The result arrives later on the
     * listeners below, which must close the progress dialog.
     */
    private void sendLoginRequest() {
        try {
            Log.e("saveLoggerData", "Begin");
            StringRequest jsonRequest = new StringRequest(requestMethod, Config.registrationUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("saveLoggerData", "response received");
                    try {
                        JSONObject parentObj;
                        JSONArray studentArray;
                        JSONObject jsonObject = new JSONObject(response);
                        // An op of -1 shows the server message and ends this attempt. Any other
                        // reply without "students", "parent" or "token" throws a JSONException,
                        // which is caught below.
                        if (jsonObject.getInt("op") == -1) {
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setTitle("خطاء")
                                    .setMessage(jsonObject.getString("error_msg"))
                                    .setIcon(R.mipmap.ic_launcher)
                                    .show();
                            progressDialog.dismiss();
                            return;
                        }
                        studentArray = jsonObject.getJSONArray("students");
                        parentObj = jsonObject.getJSONObject("parent");
                        JSONObject tokenObj = jsonObject.getJSONObject("token");

                        // The stored token is salt followed by encrypted with no separator, so
                        // salt "ab" and encrypted "cd" give "abcd". Both parts are also kept as
                        // their own keys before Parent.fillFromJson reads the object.
                        parentObj.put("token", tokenObj.getString("salt") + tokenObj.getString("encrypted"));
                        parentObj.put("encrypted", tokenObj.getString("encrypted"));
                        parentObj.put("salt", tokenObj.getString("salt"));

                        // Parent and students are saved before the school check. If the school
                        // request then fails, these rows stay stored while the logged-in flag
                        // stays unset.
                        Parent parent = new Parent().fillFromJson(parentObj);
                        dataStore.saveParent(parent);
                        // Each student is filled with Config.studentImageUrl and saved one at a
                        // time. An empty array saves no students but still goes on to the school
                        // step.
                        for (int i = 0; i < studentArray.length(); i++) {

                            JSONObject studentObj = studentArray.getJSONObject(i);
                            Student student = new Student();
                            student.fillFromJson(studentObj, Config.studentImageUrl);
                            Log.e("student", student.toString());
                            dataStore.saveStudent(student);
                        }
                        // A stored school skips the second request. A null school chains
                        // sendSchoolRequest, which then closes the dialog and opens the students
                        // screen.
                        School school = dataStore.getSchool();
                        if (school == null) {
                            sendSchoolRequest();
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The flag is set before leaving, so ParentMainActivity's isLoggedIn
                            // check passes on later launches; finish drops the login screen from
                            // the back stack.
                            settings.setLoggedIn(true);
                            Intent studentsActivity = new Intent(LoginActivity.this, ShowAllStudentsActivity.class);
                            startActivity(studentsActivity);
                            finish();
                        }
                        Log.e("studentArray", studentArray.toString());
                        // Token fields are left out of the log
                        JSONObject loggedParent = new JSONObject(parentObj.toString());
                        loggedParent.remove("token");
                        loggedParent.remove("encrypted");
                        loggedParent.remove("salt");
                        Log.e("parentObj", loggedParent.toString());
                    } catch (JSONException jex) {
                        jex.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "تعذر تسجيل الدخول، حاول مرة أخرى", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley reports network failures, timeouts and non-2xx replies here; the
                    // dialog closes and a connection-failure toast is shown.
                    Log.e("onErrorResponse", "Error Message" + error.getMessage());
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "تعذر الاتصال بالخادم، حاول مرة أخرى", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    DeviceInfo deviceInfo = new DeviceInfo(context);
                    Map<String, String> params = deviceInfo.getRequestParams();
                    params.put("pr_name", nameInput.getText().toString());
                    params.put("pr_phone_number", phoneInput.getText().toString());
                    params.put("st_activenumber", passwordInput.getText().toString());
                    params.put("sch_id", Config.schoolId);
                    // An empty string is sent when no wlan0 address is found.
                    params.put("phone_MAC", getWifiMacAddress());
                    return params;
                }

                @Override
                public Request.Priority getPriority() {
                    return Request.Priority.HIGH;
                }
            };

            // Caching is off, so each attempt reaches the server. The tag "tt" is also what the
            // catch block cancels.
            jsonRequest.setShouldCache(false);
            jsonRequest.setTag("tt");
            VolleyManager.getInstance(context).addToRequestQueue(jsonRequest, "tt");

        } catch (Exception ex) {
            // Failures while building or queueing are logged, and any queued request tagged "tt"
            // is cancelled.
            Log.e("Exception:", ex.getMessage());
            VolleyManager.getInstance(context).getRequestQueue().cancelAll("tt");
        }
    }

    /**
     * Returns the hardware address of the interface named "wlan0" as lowercase hex bytes joined by
     * ":". Each byte is written with two digits, so 0x0A becomes "0a" and a full address reads
     * like "0a:1b:2c:3d:4e:5f". The result is empty when there is no such interface, when it has
     * no address, or when the lookup fails.
     */
    private String getWifiMacAddress() {
        try {
            // The first interface named wlan0, in any letter case, decides the result. Exceptions
            // from the lookup fall to the catch and give an empty string.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();

                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                // The mask turns the signed byte into an int from 0 to 255, so byte -85 prints as
                // "ab". Each pair gets a trailing colon, which the next line trims.
                for (byte aMac : mac) buf.append(String.format("%02x", aMac & 0xFF) + ":");
                // The length check covers a zero-length address, which returns an empty string.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Fetches the school for Config.schoolId. On success it saves the school, sets the logged-in
     * flag and opens ShowAllStudentsActivity. The only caller is the login reply, when no school
     * is stored.
     */
    private void sendSchoolRequest() {
        try {
            Log.e("saveLoggerData", "Begin");
            StringRequest jsonRequest = new StringRequest(requestMethod, Config.schoolUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject;
                    School school;
                    SchoolDbHelper dbHelper;
                    Log.e("saveLoggerData", "response" + response);
                    try {
                        jsonObject = new JSONObject(response);
                        // When "error" is true, the progress closes and a dialog is shown only if op
                        // is -1. Otherwise the failure only reaches the log.
                        if (!jsonObject.getBoolean("error")) {
                            school = new School();
                            JSONObject schoolObject = jsonObject.getJSONObject("data");
                            // An empty string is passed where the student path passes an image
                            // URL.
                            school.fillFromJson(schoolObject, "");
                            // A new helper is opened on the application context instead of reusing
                            // dataStore.
                            dbHelper = new SchoolDbHelper(LoginActivity.this.context);
                            dbHelper.saveSchool(school);
                            settings.setLoggedIn(true);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent studentsActivity = new Intent(LoginActivity.this, ShowAllStudentsActivity.class);
                            startActivity(studentsActivity);
                            finish();
                        } else {
                            progressDialog.dismiss();
                            if (jsonObject.getInt("op") == -1) {
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle("خطاء")
                                        .setMessage(jsonObject.getString("error_msg"))
                                        .setIcon(R.mipmap.ic_launcher)
                                        .show();
                            }
                        }
                        Log.e("LoginResponse", response);
                    } catch (JSONException jex) {
                        // Unlike the login path, a parse failure here only closes the dialog and
                        // shows no toast.
                        jex.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("onErrorResponse", "Error Message" + error.getMessage());
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "تعذر الاتصال بالخادم، حاول مرة أخرى", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("sch_id", Config.schoolId);
                    params.put("version", "1");
                    return params;
                }

                @Override
                public Request.Priority getPriority() {
                    return Request.Priority.HIGH;
                }
            };
            // DEFAULT_BACKOFF_MULT makes each retry add the current timeout to itself, giving
            // 100000 ms, then 200000 ms, then 400000 ms. Three attempts can take about 700 seconds
            // before the error listener runs.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, retryCount,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonRequest.setShouldCache(false);
            jsonRequest.setRetryPolicy(retryPolicy);
            jsonRequest.setTag("school");
            // Tagged "school" so that the catch block below can cancel exactly this request.
            VolleyManager.getInstance(context).addToRequestQueue(jsonRequest, "school");

        } catch (Exception ex) {
            Log.e("Exception:", ex.getMessage());
            VolleyManager.getInstance(context).getRequestQueue().cancelAll("school");
        }
    }

    /**
     * Plays the beep.mp3 asset once and releases the player when it completes. The player is
     * always newly created, so the isPlaying branch never runs. Any failure is only logged.
     */
    public void playBeep() {
        MediaPlayer mp = new MediaPlayer();
        try {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = new MediaPlayer();
            }
            AssetFileDescriptor descriptor = getAssets().openFd("beep.mp3");
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            // prepare runs synchronously, so start below plays at once.
            mp.prepare();
            mp.setVolume(1f, 1f);
            // The listener frees the player after playback and the catch frees it on failure, so
            // each call releases the player it created.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9001 matches the request code used by the barcode icon; other codes go to the
        // superclass.
        if (requestCode == 9001) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    // The scanned raw value fills the activation number field, which getParams
                    // sends as st_activenumber. A result code other than SUCCESS leaves the field
                    // unchanged.
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    passwordInput.setText(barcode.rawValue);
                    playBeep();
                    Toast.makeText(this, barcode.rawValue, Toast.LENGTH_LONG).show();
                    Log.d("barcodeValue", "Barcode read: " + barcode.rawValue);
                } else {
                    Log.d("barcodeError", "No barcode captured, intent data is null");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Set first, because the preferences, database and device info built next all use it.
        context = getApplicationContext();
        // The dialog is built on the activity rather than the application context, since it
        // attaches to this window.
        progressDialog = new ProgressDialog(this);
        settings = new SchoolPreferences(context);
        dataStore = new SchoolDbHelper(context);
        deviceInfo = new DeviceInfo(getApplicationContext());
        // When all three ids are "0", the first-launch flag is set and the welcome screen replaces
        // this one. The form views are then never looked up, so those fields stay null.
        if (!hasDeviceIds()) {
            settings.setFirstTimeLaunch(true);
            Intent welcomeScreen = new Intent(LoginActivity.this, WelcomeActivity.class);
            welcomeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(welcomeScreen);
            finish();
        } else {
            nameInput = (PmEditText) findViewById(R.id.input_name);
            phoneInput = (PmEditText) findViewById(R.id.input_phone);
            passwordInput = (PmEditText) findViewById(R.id.input_pass);
            showInput = (PmEditText) findViewById(R.id.input_show);
            loginButton = (PmButton) findViewById(R.id.btn_login);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog stays open until the reply, or the error listener, dismisses it.
                    progressDialog.setMessage(getResources().getString(R.string.login_progress_text));
                    progressDialog.show();
                    sendLoginRequest();
                }
            });

            barcodeIcon = (ImageView) findViewById(R.id.barcode_icon);
            barcodeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // AutoFocus and UseFlash are passed as extras, and the result comes back
                    // through onActivityResult with code 9001.
                    Intent intent = new Intent(LoginActivity.this, BarcodeCaptureActivity.class);
                    intent.putExtra("AutoFocus", true);
                    intent.putExtra("UseFlash", false);
                    startActivityForResult(intent, 9001);
                }
            });
        }
    }

}
