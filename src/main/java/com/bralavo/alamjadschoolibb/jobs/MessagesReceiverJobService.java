/*
 * Fetches new follow messages from the server, stores the ones not yet saved, shows one
 * notification per message type and announces the refresh with an ordered broadcast. onCreate
 * builds the helpers, and onStartJob saves the JobParameters and queues a Volley POST. The POST
 * sends DeviceInfo's parameters, the stored parent credentials and the highest stored message id
 * of each type. The reply's "data" array fills type "1" records and "data1" fills type "2", each
 * notified under its own id, 1 or 2, so a later run replaces that type's notification rather than
 * adding another. Both listeners call jobFinished, which completes a start that returned true.
 */
package com.bralavo.alamjadschoolibb.jobs;

import android.content.Context;
import android.content.Intent;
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

public class MessagesReceiverJobService extends JobService {
    private SchoolDbHelper messageStore;
    private ContextHelper localSettings;
    private SchoolPreferences sessionHelper;
    /**
     * Application context set in onCreate, used for Volley, DeviceInfo, resources and
     * notifications.
     */
    private Context context;
    /**
     * The timeout grows by doubling for each of 2 retries: 100 s, then 200 s, then 400 s.
     */
    final int timeoutMs = 1000 * 100;
    final int maxRetries = 2;
    final int backoffMultiplier = 1;
    /**
     * Static start counter for this process, shown in the start and stop logs.
     */
    public static int jobRunCount = 0;
    private JobParameters jobParameters;

    private void sendReceiverRequest() {
        try {
            Log.e("saveLoggerData", "Begin");
            StringRequest sendParamsReq = new StringRequest(Request.Method.POST,
                    Config.messageReceiverUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                // The counters and text collect only messages saved during this
                                // reply, so ids already in the database add nothing to the
                                // notification.
                                int msgCountA = 0;
                                String switchMsgA = "";
                                int msgCountP = 0;
                                String switchMsgP = "";
                                int unreadMsgTotalA;
                                int unreadMsgTotalP;

                                Log.e("LoginResponse", response);
                                JSONObject jObj = new JSONObject(response);
                                Boolean error = jObj.getBoolean("error");
                                int OperationCode = jObj.getInt("op");

                                // Any op of 1 or more is accepted; both arrays must be present, or
                                // getJSONArray throws and the catch below skips straight to
                                // jobFinished without the broadcast.
                                if ((!error) && (OperationCode >= 1)) {
                                    JSONArray AbsenceArray = jObj.getJSONArray("data");
                                    JSONArray PrivateArray = jObj.getJSONArray("data1");

                                        for (int i = 0; i < AbsenceArray.length(); ++i) {
                                        JSONObject rec = AbsenceArray.getJSONObject(i);
                                        FollowMessage absenceMessage = new FollowMessage();
                                        absenceMessage.fillFromJson(rec,"1");
                                        Log.e("Absence", absenceMessage.toString());
                                        // The check uses both id and type, so the same id can be
                                        // stored once as type "1" and once as type "2".
                                        if (!messageStore.followMessageExists(absenceMessage.getMsgId() , "1")) {
                                            messageStore.saveFollowMessage(absenceMessage, "1");
                                            // Each new text ends with a newline: two new messages
                                            // "a" and "b" give "a\nb\n" as the sub text.
                                            switchMsgA += absenceMessage.getMsgText()+ "\n";
                                            msgCountA++;
                                        }
                                    }

                                    Log.e("GgetCountUnReadMessageA", "x=" + messageStore.countUnreadByType("1"));
                                    Log.e("GgetCountUnReadMessageP", "x=" + messageStore.countUnreadByType("2"));

                                    if (msgCountA > 0) {
                                        // The badge and title use the database's unread total, not
                                        // msgCountA: with 2 old unread and 3 new messages, the
                                        // title ends in "[5]".
                                        unreadMsgTotalA = messageStore.countUnreadByType("1");// get msg x = number•of•unread•messages
                                        Log.e("AgetCountUnReadMessage", "x=" + unreadMsgTotalA);
                                        // Posted under id 1, which type "2" never uses, so the two
                                        // types keep separate notifications; the ticker is the
                                        // title text plus the app name.
                                        NotificationHelper.showNotification(context,
                                                context.getResources().getString(R.string.notify_message_title_text) + "[" + unreadMsgTotalA + "]",
                                                switchMsgA ,
                                                unreadMsgTotalA,
                                                context.getResources().getString(R.string.notify_message_title_text) + " " + context.getResources().getString(R.string.app_name),1);
                                    }

                                        // Type "2" records are handled exactly as type "1" above,
                                        // but from the data1 array.
                                        for (int i = 0; i < PrivateArray.length(); ++i) {
                                        JSONObject rec = PrivateArray.getJSONObject(i);
                                        FollowMessage PrivateMessage = new FollowMessage();
                                        PrivateMessage.fillFromJson(rec,"2");
                                        Log.e("Private", rec.toString());
                                        if (!messageStore.followMessageExists(PrivateMessage.getMsgId() , "2")) {
                                            messageStore.saveFollowMessage(PrivateMessage, "2");
                                            switchMsgP += PrivateMessage.getMsgText()+ "\n";
                                            msgCountP++;
                                        }
                                    }

                                    if (msgCountP > 0) {
                                        unreadMsgTotalP = messageStore.countUnreadByType("2");// get msg x = number•of•unread•messages
                                        Log.e("PgetCountUnReadMessage", "x=" + unreadMsgTotalP);

                                        // Id 2 is this type's slot; cancelNotification with 2
                                        // removes it.
                                        NotificationHelper.showNotification(context,
                                                context.getResources().getString(R.string.notify_message_title_text) + "[" + unreadMsgTotalP + "]",
                                                switchMsgP ,
                                                unreadMsgTotalP,
                                                context.getResources().getString(R.string.notify_message_title_text) + " " + context.getResources().getString(R.string.app_name),2);
                                    }

                                    Log.e("AbsenceArray", AbsenceArray.toString());
                                    Log.e("PrivateArray", PrivateArray.toString());
                                }
                                // Sent after every reply that parses, including ones with error
                                // true or op below 1; only a JSON failure skips it. It is sent as
                                // an ordered broadcast with no permission, so every receiver
                                // registered for the action gets it in priority order.
                                Intent intent = new Intent();
                                intent.setAction("com.bralavo.alamjadschoolibb.NEWS");
                                intent.putExtra("news", "ffff");
                                sendOrderedBroadcast(intent, null);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Passes false for reschedule whether or not parsing succeeded.
                            jobFinished(jobParameters, false);

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("onErrorResponse", "Error Message" + error.getMessage());
                            jobFinished(jobParameters, false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters
                    Map<String, String> params = new DeviceInfo(context).getRequestParams();
                    //Adding parameters
                    Parent parent = messageStore.getParent();
                    params.put("pr_id", parent.getParentId());
                    params.put("Token", parent.getParentToken());
                    // The highest stored id of type "1" goes under abms_id and that of type "2"
                    // under ms_id, turned into text by the "" prefix.
                    params.put("abms_id", "" + messageStore.getMaxFollowMessageId("1"));
                    params.put("sch_id", Config.schoolId);
                    params.put("ms_id", "" + messageStore.getMaxFollowMessageId("2"));
                    // Uses the same wlan0 lookup as the confirm job: colon-joined lowercase hex,
                    // or "" when wlan0 or its address is missing.
                    params.put("phone_MAC", getWlanMacAddress());
                    Log.e("Params", params.keySet().toString());
                    return params;
                }

                @Override
                public Priority getPriority() {
                    return Priority.HIGH;
                }
            };
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);
            // Not cached, and tagged msgRecv so the queue can find it by that tag.
            sendParamsReq.setShouldCache(false);
            sendParamsReq.setRetryPolicy(retryPolicy);
            sendParamsReq.setTag("msgRecv");
            VolleyManager.getInstance(context).addToRequestQueue(sendParamsReq,"msgRecv");

        } catch (Exception e) {
            // An exception while building or queuing the request ends up here, and then neither
            // listener calls jobFinished for this start.
            Log.e("Exception:", e.getMessage());
        }
    }

    /**
     * Returns the wlan0 MAC as two-digit lowercase hex bytes joined by colons, or "" when there is
     * no wlan0, no address, or an error.
     */
    private String getWlanMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) buf.append(String.format("%02x", aMac & 0xFF) + ":");
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true because the work runs asynchronously through Volley; the reply or error reports
     * the job finished. The counter only tracks how many times the job started in this process.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        this.jobParameters = jobParameters;
        sendReceiverRequest();
        jobRunCount++;
        Log.e("onStartJob", "StartJob[ " + jobRunCount + " ]");
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.e("onStopJob", "StopJob[ " + jobRunCount + " ]");
        // Returning false asks the dispatcher not to retry after an early stop; the queued request
        // is not cancelled here.
        return false;
    }

    @Override
    public void onCreate() {
        // Runs before any onStartJob, so the database helper exists by the time getParams and the
        // response listener use it; super.onCreate comes last.
        context = getApplicationContext();
        sessionHelper = new SchoolPreferences(context);
        messageStore = new SchoolDbHelper(context);
        localSettings = new ContextHelper(context);

        super.onCreate();
    }



}
