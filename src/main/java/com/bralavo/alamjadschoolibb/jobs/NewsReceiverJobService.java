/*
 * Polls a news endpoint from a background job, stores every returned item through SchoolDbHelper
 * and posts a single summary notification. onCreate sets up the application context and database
 * helper that the request callbacks later use. onStartJob saves the JobParameters in a field,
 * queues a Volley POST through fetchNews and returns at once. The success or error listener then
 * calls jobFinished with the saved parameters. The POST body holds the stored last-update date and
 * the school id, and getParams builds it when Volley sends the request.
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
import com.bralavo.alamjadschoolibb.ShowAllNewsActivity;
import com.bralavo.alamjadschoolibb.VolleyManager;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.News;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job that polls the news endpoint, stores each returned item and posts one summary notification.
 * The network call finishes after onStartJob has already returned, and then finishes the job.
 */
public class NewsReceiverJobService extends JobService {
    /**
     * Static, so it is shared by every instance in the process and restarts at zero with a new
     * process. It is used only in the start log.
     */
    private static long jobRunCount = 0;
    /**
     * Set in onStartJob and read by both Volley listeners, which run later and need it to call
     * jobFinished.
     */
    private JobParameters jobParameters;
    SchoolDbHelper newsDataHelper;
    Context appContext;

    /**
     * Per-attempt timeout and retry count given to DefaultRetryPolicy below. The error listener
     * runs only once Volley gives up after these retries.
     */
    final int requestTimeoutMs = 50000;
    final int maxRetries = 10;
    final int defaultSourceId = 1;

    /**
     * Queues an asynchronous POST and returns at once. The response is handled later on the Volley
     * callback, which then reports the job finished.
     */
    private void fetchNews(){
        try {

            Log.e("synLoggerDataNews", "Begin");
            StringRequest newsRequest = new StringRequest
                    (Request.Method.POST, Config.newsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("synLoggerDataNews", "response" + response);

                    // Built up across all items, and left empty and unused when the response holds
                    // no items.
                    String message = "";
                    String notificationTitle = "";
                    String tickerText = "";

                    try {
                        Log.e("NewsResponse", response);
                        JSONObject jObj = new JSONObject(response);
                        Boolean error = jObj.getBoolean("error");

                        // When error is true or op is anything but 1, nothing is stored or shown,
                        // yet the job is still finished below. A missing error or op key throws
                        // JSONException, which the catch below handles.
                        if (!error && jObj.getInt("op") == 1) {
                            JSONArray jsonArray = jObj.getJSONArray("data");
                            // Declared outside the loop so that, once the loop ends, i equals the
                            // array length and serves as the item count.
                            int i;
                            for (i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Each short text ends with a newline, so items "A" and "B" give
                                // the body "A\nB\n". The title keeps only the latest item's title.
                                message += jsonObject.getString("news_short_text")+"\n";
                                notificationTitle = jsonObject.getString("news_title");
                                tickerText = "خبر جديد من أكاديمية المثال";

                                News news = new News();
                                // Each item is saved as soon as it is read. If a later item throws
                                // JSONException, the earlier ones stay stored but no notification
                                // is posted.
                                news.fillFromJson(jsonObject, Config.newsImageUrl);

                                newsDataHelper.saveNews(news);
                            }


                            // With more than one item, the last item's title is replaced by a
                            // count text. With 0 items no notification is posted.
                            if(i>1)
                            {
                                notificationTitle = "لديك " + Integer.toString(i)+ " أخبار جديدة من أكاديميات المثال";
                            }

                            if (i > 0) {
                                showNewsNotification(notificationTitle, message, i, tickerText, 0);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the try/catch so the job is reported finished on success, on a
                    // rejected reply and on malformed JSON alike. false asks for no reschedule.
                    jobFinished(jobParameters, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("onErrorResponse", "Error Message" + error.getMessage());
                    jobFinished(jobParameters, false);
                }
            }) {
                // Volley calls this when it builds the request body, so the update date is read
                // from the database at send time, not when the request is queued.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    String newsUpdateDate = newsDataHelper.getLastNewsUpdateDate();

                    params.put("news_update_date", newsUpdateDate);
                    params.put("sch_id", Config.schoolId);
                    return params;
                }

                @Override
                public Request.Priority getPriority() {
                    return Request.Priority.HIGH;
                }

            };
            // With maxRetries 10, one slow endpoint can keep the job open through up to 11
            // attempts before the error listener finishes it.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(requestTimeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            // Caching is off so each run asks the server again instead of replaying a stored
            // response.
            newsRequest.setShouldCache(false);
            newsRequest.setRetryPolicy(retryPolicy);
            String newsTag="News";
            newsRequest.setTag(newsTag);
            // Adding request to request queue
            VolleyManager.getInstance(appContext).addToRequestQueue(newsRequest, newsTag);

        } catch (Exception ex) {
            Log.e("Exception:", ex.getMessage());
        }
    }

    /**
     * Builds an auto-cancelling summary notification with the default notification sound and the
     * count as its number; tapping it opens ShowAllNewsActivity. Posting again with the same
     * notificationId (0 from the news callback) replaces the earlier notification instead of
     * adding another.
     */
    public void showNewsNotification(String title, String message,int count, String ticker, int notificationId) {

        Intent intent = new Intent(this, ShowAllNewsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent for this activity and
        // updates its extras instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /*Request code*/, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder)new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(ticker)
                .setSound(defaultSoundUri)
                .setNumber(count)
                .setGroup("News")
                .setGroupSummary(true)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setFullScreenIntent(pendingIntent,true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, /*ID of notification*/notificationBuilder.build());

    }

    @Override
    public boolean onStartJob(JobParameters job) {
        // Stored before fetchNews is called because the listeners read it when the response
        // arrives.
        jobParameters = job;
        fetchNews();

        Log.e("JobScheduleService", "NewsJob" + jobRunCount);
        jobRunCount++;

        // Returning true keeps the job running while the request is in flight; the reply or error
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
        // Runs before onStartJob, so the context and helper used by fetchNews and getParams are
        // ready in time. The application context, unlike the service, lives as long as the
        // process.
        super.onCreate();
        appContext = this.getApplicationContext();
        newsDataHelper = new SchoolDbHelper(appContext);

    }
}
