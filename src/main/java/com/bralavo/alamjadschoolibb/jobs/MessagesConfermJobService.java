/*
 * Reports to the server which stored follow messages are not yet synced and, on a positive reply,
 * marks them synced. onCreate sets up the database and preferences helpers from the application
 * context. onStartJob saves the JobParameters and queues a Volley POST whose parameters come from
 * DeviceInfo, the stored parent and the unsynced messages of types "1" and "2". The response and
 * error listeners both call jobFinished with the saved parameters, so jobParameters has to be set
 * before the request is queued.
 */
package com.bralavo.alamjadschoolibb.jobs;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.bralavo.alamjadschoolibb.SchoolPreferences;
import com.bralavo.alamjadschoolibb.VolleyManager;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.DeviceInfo;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.FollowMessage;
import com.bralavo.alamjadschoolibb.model.Parent;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesConfermJobService extends JobService {
    private SchoolDbHelper messageStore;
    private SchoolPreferences sessionHelper;
    private Context context;
    /**
     * With backoffMultiplier 1, DefaultRetryPolicy doubles the timeout after each of the 2
     * retries: 10 s, then 20 s, then 40 s.
     */
    final int timeoutMs = 10 * 1000;
    final int maxRetries = 2;
    final int backoffMultiplier = 1;
    /**
     * Static, so it counts starts across instances in this process only and resets when the
     * process ends; it is used just for logging.
     */
    public static int confirmJobCount = 0;
    /**
     * Saved by onStartJob and read by both listeners to report completion.
     */
    private JobParameters jobParameters;


    private void sendConfirmData() {
        try {
            Log.e("sendConfermData", "Begin");
            StringRequest sendParamsReq = new StringRequest(Request.Method.POST,
                    Config.messageConfirmUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("sendConfermData", "response"+response);
                            try {
                                Log.e("ConfermResponse", response);
                                JSONObject jObj = new JSONObject(response);
                                Boolean error = jObj.getBoolean("error");
                                int op = jObj.getInt("op");
                                // Messages are marked synced only when error is false and op is
                                // exactly 1; any other reply logs error_msg, or "no message" when
                                // that key is absent or null.
                                if ((!error) && (op == 1)) {//Confirm response
                                    messageStore.markAllFollowMessagesSynced();
                                } else {
                                    String msg = (jObj.isNull("error_msg")) ? "no message" : jObj.getString("error_msg");
                                    Log.e("error_msg", msg);
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only printed, and control still reaches
                                // jobFinished below.
                                e.printStackTrace();
                            }
                            // Passes false for reschedule whatever the outcome, so the dispatcher
                            // does not rerun this start.
                            jobFinished(jobParameters, false);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("onErrorResponse", "Error Message" + error.getMessage());
                            // Also reached once the retries are used up; the job ends without
                            // asking for a reschedule.
                            jobFinished(jobParameters, false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters
                    Map<String, String> params = new DeviceInfo(context).getRequestParams();

                    //Adding parameters
                    Parent parent = messageStore.getParent();
                    List<FollowMessage> followMessages;
                    //send all followMessages Confirm ids
                    followMessages = messageStore.getUnsyncedFollowMessages("1");
                    int len = followMessages.size();
                    JSONArray jsonArray = new JSONArray() ;
                    for (int i = 0; i < len; i++) {
                        jsonArray.put(followMessages.get(i).toJson());

                    }
                    Log.e("absenceIdsJsonArray", "{\"ids\":" + jsonArray.toString() + "}");
                    params.put("abms_id", "{\"ids\":" + jsonArray.toString() + "}");

                    // The same format for type "2" under ms_id, reusing the list and array
                    // variables.
                    followMessages = messageStore.getUnsyncedFollowMessages("2");
                    len = followMessages.size();
                    jsonArray = new JSONArray() ;
                    for (int i = 0; i < len; i++) {
                        jsonArray.put(followMessages.get(i).toJson());

                    }

                    Log.e("privateIdsJsonArray", "{\"ids\":" + jsonArray.toString() + "}");
                    params.put("ms_id", "{\"ids\":" + jsonArray.toString() + "}");

                    // getParams runs when Volley builds the request body, so the parent id, token
                    // and message lists reflect the database at send time, not at onStartJob.
                    params.put("pr_id", parent.getParentId());//parent obj`s
                    params.put("Token", parent.getParentToken());
                    params.put("sch_id", Config.schoolId);//school obj`s
                    // sch_id overwrites the same value already put by getRequestParams.
                    params.put("phone_MAC", getWlanMacAddress());//Device Specification
                    Log.e("sendParams", params.keySet().toString());
                    return params;
                }

                @Override
                public Priority getPriority() {
                    return Priority.HIGH;
                }
            };
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);
            // Not cached, and tagged msgConfirm so the queue can find it by that tag.
            sendParamsReq.setShouldCache(false);
            sendParamsReq.setRetryPolicy(retryPolicy);
            sendParamsReq.setTag("msgConfirm");
            VolleyManager.getInstance(context).addToRequestQueue(sendParamsReq, "msgConfirm");
        } catch (Exception e) {
            // Any exception while building or queuing the request lands here; neither listener
            // then runs, so jobFinished is not called for this start.
            Log.e("Exception:", e.getMessage());
        }

    }

    /**
     * Returns the wlan0 MAC as lowercase hex bytes joined by colons, two digits each: byte 0x0A
     * becomes "0a". It returns "" if there is no wlan0, no readable address, or an error.
     */
    private String getWlanMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only an interface named wlan0, in any case, is used; the first match returns
                // whether or not it has an address.
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // A 6-byte address yields 17 characters once the trailing colon is dropped.
                for (byte aMac : mac) buf.append((String.format("%02x", aMac & 0xFF)) + ":");
                // Drops the trailing colon; an empty address array leaves "" unchanged.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returning true tells the dispatcher the work goes on: the Volley request runs asynchronously
     * and its reply or error reports the job finished.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        this.jobParameters = jobParameters;
        sendConfirmData();
        // Counted after the request is handed off, so the count includes starts whose request
        // failed to build.
        confirmJobCount++;
        Log.e("confirmJob", "confirm[ " + confirmJobCount + " ]");
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the dispatcher not to retry when the job is stopped early; the
        // queued request is not cancelled here.
        return false;
    }

    @Override
    public void onCreate() {
        // Runs before any onStartJob, so the helpers exist by the time the request parameters are
        // built; super.onCreate comes last.
        context = getApplicationContext();
        sessionHelper = new SchoolPreferences(context);
        messageStore = new SchoolDbHelper(context);

        super.onCreate();
    }

}
