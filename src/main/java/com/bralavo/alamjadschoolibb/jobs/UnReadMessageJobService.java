/*
 * Polls one endpoint for two kinds of follow messages, absences and private messages. It stores
 * each message through SchoolDbHelper and shows one notification per kind through
 * NotificationHelper. onCreate builds the context and helpers, and onStartJob saves the
 * JobParameters, queues a Volley POST and returns at once. The request body carries device
 * parameters, the parent id and token, the highest stored message id of each kind, the school id
 * and the wlan0 hardware address. The success listener handles the arrays data and data1 in that
 * order, and both listeners end the job with jobFinished.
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
import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.SchoolPreferences;
import com.bralavo.alamjadschoolibb.VolleyManager;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.ContextHelper;
import com.bralavo.alamjadschoolibb.helper.DeviceInfo;
import com.bralavo.alamjadschoolibb.helper.NotificationHelper;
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

public class UnReadMessageJobService extends JobService {
    /**
     * Public and static, so it is shared across instances and visible to other classes. It counts
     * starts since the process began.
     */
    public static int startJobCount = 0;
    private JobParameters jobParameters;
    private Context appContext;
    private SchoolDbHelper messageDataHelper;
    private SchoolPreferences sessionManager;
    private ContextHelper settingsHelper;
    /**
     * A 100-second timeout per attempt and 2 retries, so there are at most 3 attempts before the
     * error listener ends the job.
     */
    final int requestTimeoutMs = 100000;
    final int maxRetries = 2;
    final int defaultSourceId = 1;

    /**
     * Queues one POST that returns both message types, and returns before any response arrives;
     * the response or error finishes the job.
     */
    private void fetchUnreadMessages() {
        try {

            Log.e("saveLoggerData", "Begin");
            StringRequest messagesRequest = new StringRequest
                    (Request.Method.POST, Config.messageReceiverUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        Log.e("LoginResponse", response);
                        JSONObject jObj = new JSONObject(response);
                        Boolean error = jObj.getBoolean("error");
                        int op = jObj.getInt("op");

                        // Messages are stored for any op of 1 or more, but notifications appear
                        // only when op is exactly 1. With op 2, both arrays are saved without a
                        // notification.
                        if (!error && op >= 1) {

                            //Absence Messages
                            JSONArray tmpMessages = jObj.getJSONArray("data");
                            // Both arrays are read before anything is saved, so a reply missing
                            // data1 throws JSONException and stores nothing.
                            JSONArray tmpPrivateMessages = jObj.getJSONArray("data1");

                            String msgTxt = "";
                            int followMessagesCount = 0;
                            for (int i = 0; i < tmpMessages.length(); i++) {
                                JSONObject messageObject = tmpMessages.getJSONObject(i);
                                FollowMessage absenceMessage = new FollowMessage();
                                // The type code "1" marks absence messages, and the same code is
                                // used when saving and when reading the highest stored id in
                                // getParams.
                                absenceMessage.fillFromJson(messageObject, "1");
                                Log.e("Absence", absenceMessage.toString());

                                messageDataHelper.saveFollowMessage(absenceMessage, "1");
                                // Texts are joined with no separator, so "A" and "B" become "AB"
                                // in the notification body.
                                msgTxt += absenceMessage.getMsgText();
                                followMessagesCount++;
                            }

                            // Uses notification ID 1 for absences and ID 2 for follow-ups, so each
                            // replaces only its own kind. Nothing is posted when the count is 0.
                            if (op == 1 && followMessagesCount > 0) {
                                NotificationHelper.showNotification(appContext, "رسائل الغياب", msgTxt, followMessagesCount, appContext.getResources().getString(R.string.notify_message_title_text) + " " + appContext.getResources().getString(R.string.app_name), 1);
                            }

                            // Reset so the private-message notification counts and shows only its
                            // own entries.
                            msgTxt = "";
                            followMessagesCount = 0;
                            for (int i = 0; i < tmpPrivateMessages.length(); i++) {
                                JSONObject messageObject = tmpPrivateMessages.getJSONObject(i);
                                FollowMessage privateMessage = new FollowMessage();
                                privateMessage.fillFromJson(messageObject, "2");
                                Log.e("Private", messageObject.toString());

                                // Saved under type code "2", the code getParams uses for ms_id.
                                messageDataHelper.saveFollowMessage(privateMessage, "2");
                                msgTxt += privateMessage.getMsgText();
                                followMessagesCount++;
                            }

                            if (op == 1 && followMessagesCount > 0) {
                                NotificationHelper.showNotification(appContext, "رسائل المتابعة",msgTxt, followMessagesCount, appContext.getResources().getString(R.string.notify_message_title_text) + " " + appContext.getResources().getString(R.string.app_name), 2);
                            }
                            Log.e("AbsenceArray", tmpMessages.toString());
                            Log.e("PrivateArray", tmpPrivateMessages.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the catch, so a good reply, a rejected reply and malformed JSON
                    // all finish the job. false asks for no reschedule.
                    jobFinished(jobParameters, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("onErrorResponse", "Error Message" + error.getMessage());
                    jobFinished(jobParameters, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // Volley calls this as it builds the body, so the parent data and highest
                    // stored ids are read at send time and include messages saved by earlier runs.
                    DeviceInfo deviceInfoClass = new DeviceInfo(appContext);
                    Map<String, String> params = deviceInfoClass.getRequestParams();

                    Parent parentObj = messageDataHelper.getParent();

                    params.put("pr_id", parentObj.getParentId());
                    params.put("Token", parentObj.getParentToken());

                    // The highest stored id of each kind is added to an empty string to send it as
                    // text. With stored maxima 40 and 7, the body carries abms_id "40" and ms_id
                    // "7".
                    params.put("abms_id", messageDataHelper.getMaxFollowMessageId("1") + "");
                    params.put("sch_id", Config.schoolId);
                    params.put("ms_id", messageDataHelper.getMaxFollowMessageId("2") + "");
                    // An unavailable address is sent as an empty string, never null.
                    params.put("phone_MAC", getWlanMacAddress());

                    Log.e("Params", params.toString());
                    return params;
                }

                @Override
                public Request.Priority getPriority() {
                    return Request.Priority.HIGH;
                }

            };
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(requestTimeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            // Caching is off so each run reaches the server instead of replaying an earlier reply.
            messagesRequest.setShouldCache(false);
            messagesRequest.setRetryPolicy(retryPolicy);

            String requestTag = "msgRecv";

            messagesRequest.setTag(requestTag);
            // Adding request to request queue
            VolleyManager.getInstance(appContext).addToRequestQueue(messagesRequest, requestTag);

        } catch (Exception ex) {
            Log.e("Exception:", ex.getMessage());
        }
    }

    // Hardware address of the "wlan0" interface as colon-separated hex, or "" if unavailable
    private String getWlanMacAddress() {

        try {
            // Any exception while listing interfaces or reading an address is caught below and
            // yields "". The same happens when no interface is named wlan0.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // The match ignores case, and the first matching interface decides the result.
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte bt : mac) {
                        // Bytes are masked with 0xFF to avoid negative values. Each byte gets two
                        // hex digits, so a byte 0x0A prints as "0a".
                        buf.append(String.format("%02x", bt & 0xFF) + ":");
                    }

                    // Drops the trailing colon, so for bytes 0x0A and 0xFF the buffer "0a:ff:"
                    // becomes "0a:ff". An empty address array leaves the buffer empty and returns
                    // "".
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        jobParameters = job;
        fetchUnreadMessages();
        // Incremented after the request is queued, so the log below shows this run's number,
        // starting from 1.
        startJobCount = startJobCount + 1;

        Log.e("onStartJob", "StartJob[ " + startJobCount + " ]");
        // Returning true keeps the job running while the request runs on asynchronously; the reply
        // or error reports it finished.
        return true; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        Log.e("onStopJob", "StopJob[ " + startJobCount + " ]");
        return false; // Answers the question: "Should this job be retried?"
    }

    @Override
    public void onCreate() {

        // Fields are assigned before super.onCreate(). All are ready before onStartJob, which the
        // service lifecycle calls only after onCreate.
        appContext = this.getApplicationContext();
        sessionManager = new SchoolPreferences(appContext);
        messageDataHelper = new SchoolDbHelper(appContext);
        settingsHelper = new ContextHelper(appContext);

        super.onCreate();
    }
}
