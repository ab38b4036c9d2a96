/*
 * Polls the public-message endpoint from a background job, stores each returned message through
 * SchoolDbHelper and posts one grouped summary notification. onCreate prepares the application
 * context and database helper. onStartJob keeps the JobParameters, queues a Volley POST and
 * returns before any reply. The POST body combines device parameters from DeviceInfo with the
 * stored parent id and token, the last public-message update date and the school id. The success
 * listener parses the reply, saves the messages and posts the notification, and both listeners end
 * the job with jobFinished.
 */
package com.bralavo.alamjadschoolibb.jobs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.ShowAllPublicMessageActivity;
import com.bralavo.alamjadschoolibb.VolleyManager;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.DeviceInfo;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.Parent;
import com.bralavo.alamjadschoolibb.model.PublicMessage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job that polls the public-message endpoint, stores each message and posts one summary
 * notification. The request completes after onStartJob returns, and then finishes the job.
 */
public class PublicMessageReceiverJobService extends JobService {
    /**
     * Static, so it counts starts across every instance in the process. It is used only for
     * logging.
     */
    private static long jobRunCount = 0;
    /**
     * Written in onStartJob and read later by both listeners to report the job finished.
     */
    private JobParameters jobParameters;
    SchoolDbHelper publicMessageDataHelper;
    Context appContext;

    /**
     * Same 50-second timeout and 10 retries as the news job. Volley calls the error listener only
     * after all attempts fail.
     */
    final int requestTimeoutMs = 50000;
    final int maxRetries = 10;
    final int defaultSourceId = 1;

    private void fetchPublicMessages(){
        try {

            Log.e("synLoggerDataPMessage", "Begin");
            StringRequest pMessageRequest = new StringRequest
                    (Request.Method.POST, Config.publicMessageUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("synLoggerDataPMessage", "response" + response);

                    String message = "";
                    String notificationTitle = "";
                    String tickerText = "";

                    try {
                        Log.e("PMessageResponse", response);
                        JSONObject jObj = new JSONObject(response);
                        Boolean error = jObj.getBoolean("error");

                        // An error reply is logged with its error_msg, while an op other than 1
                        // with no error is skipped without a log. Both paths fall through to
                        // jobFinished.
                        if (!error) {
                            if(jObj.getInt("op") == 1) {
                                JSONArray jsonArray = jObj.getJSONArray("data");
                                // Kept outside the loop so its final value, the array length, is
                                // the message count used for the title and the notification
                                // number.
                                int i;
                                for (i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Each mc_text ends with a newline, so three messages give a
                                    // three-line body ending in a newline. The title holds the
                                    // last message's mc_title until it is replaced below.
                                    message += jsonObject.getString("mc_text") + "\n";
                                    notificationTitle = jsonObject.getString("mc_title");
                                    tickerText = "رسالة جديدة من أكاديمية المثال";

                                    PublicMessage publicMessage = new PublicMessage();
                                    // Messages are saved one by one, so a JSONException on a later
                                    // entry leaves earlier ones stored and skips the notification.
                                    publicMessage.fillFromJson(jsonObject, Config.publicImageUrl);

                                    publicMessageDataHelper.savePublicMessage(publicMessage);
                                }

                                // With two or more messages, a count text replaces the summary.
                                // Zero messages post no notification.
                                if(i>1)
                                {
                                    notificationTitle = "لديك " + Integer.toString(i) + " رسائل جديدة من أكاديميات المثال";
                                }

                                if (i > 0) {
                                    // Notification id 3 keeps this summary apart from the news
                                    // summary, which uses id 0, so neither replaces the other.
                                    showPublicMessageNotification(notificationTitle, message, i, tickerText, 3);
                                }
                            }

                        }else{
                            // getString throws JSONException when error_msg is absent. The catch
                            // below handles it and the job is still finished.
                            Log.e("pm_error", jObj.getString("error_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the catch, so success, error replies and malformed JSON all end
                    // the job. false requests no reschedule.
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

                    // Volley calls getParams when it writes the body, so device info, parent data
                    // and the update date are read at send time. The map from DeviceInfo is
                    // extended in place with the extra keys.
                    DeviceInfo deviceInfoClass = new DeviceInfo(appContext);
                    Map<String, String> params = deviceInfoClass.getRequestParams();

                    // Both getParentId() and getParentToken() are called on whatever getParent()
                    // returns.
                    Parent parentObj = publicMessageDataHelper.getParent();

                    params.put("pr_id", parentObj.getParentId());
                    params.put("Token", parentObj.getParentToken());
                    String publicMessageUpdateDate = publicMessageDataHelper.getLastPublicMessageUpdateDate();

                    params.put("mc_update_date", publicMessageUpdateDate);
                    params.put("sch_id", Config.schoolId);
                    return params;
                }

                @Override
                public Request.Priority getPriority() {
                    return Request.Priority.HIGH;
                }

            };
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(requestTimeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            // Caching is off so every job run reaches the server.
            pMessageRequest.setShouldCache(false);
            pMessageRequest.setRetryPolicy(retryPolicy);
            String requestTag="PMessage";
            pMessageRequest.setTag(requestTag);
            // Adding request to request queue
            VolleyManager.getInstance(appContext).addToRequestQueue(pMessageRequest, requestTag);

        } catch (Exception ex) {
            Log.e("Exception:", ex.getMessage());
        }
    }

    /**
     * Same shape as the news notification but opens ShowAllPublicMessageActivity and uses the
     * group "PMessage". Because the target activity differs, request code 0 here does not collide
     * with the news PendingIntent.
     */
    private void showPublicMessageNotification(String title, String message,int count, String ticker, int notificationId) {

        Intent intent = new Intent(this, ShowAllPublicMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per target activity and updates its extras
        // on each post.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /*Request code*/, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Marked as the group summary and given the message count as its number. setAutoCancel
        // removes it once tapped.
        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder)new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(ticker)
                .setSound(defaultSoundUri)
                .setNumber(count)
                .setGroup("PMessage")
                .setGroupSummary(true)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setFullScreenIntent(pendingIntent,true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, /*ID of notification*/notificationBuilder.build());

    }

    @Override
    public boolean onStartJob(JobParameters job) {
        // Saved before the request is queued, since both listeners read it later to call
        // jobFinished.
        jobParameters = job;
        fetchPublicMessages();

        Log.e("JobScheduleService", "PMessageJob" + jobRunCount);
        jobRunCount++;

        // Returning true keeps the job running while the request is pending; the reply or error
        // reports it finished.
        return true; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        Log.e("JobScheduleService", "onStopJob");
        return false; // Answers the question: "Should this job be retried?"
    }

    @Override
    public void onCreate() {
        // The helper and context must be ready before onStartJob, and the service lifecycle
        // guarantees this by running onCreate first.
        super.onCreate();
        appContext = this.getApplicationContext();
        publicMessageDataHelper = new SchoolDbHelper(appContext);

    }
}
