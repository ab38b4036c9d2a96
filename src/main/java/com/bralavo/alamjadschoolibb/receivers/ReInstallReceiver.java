/*
 * Rebuilds the app's four background polling jobs when an upgrade or reinstall broadcast arrives.
 * It first cancels each job by tag, then builds four recurring jobs with identical settings that
 * differ only in service class and tag, and finally submits each one. All of this runs inside one
 * try block, so the first exception ends the method.
 */
package com.bralavo.alamjadschoolibb.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.bralavo.alamjadschoolibb.jobs.MessagesConfermJobService;
import com.bralavo.alamjadschoolibb.jobs.MessagesReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.NewsReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.PublicMessageReceiverJobService;

public class ReInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("App Upgraded"," or Reinstalled. Restarting service");
        try {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            // These four tag strings must match the setTag values below exactly, or the cancel
            // will not reach the jobs that are rebuilt here.
            dispatcher.cancel("message-receiver-job");
            dispatcher.cancel("message-confirm-job");
            dispatcher.cancel("news-receiver-job");
            dispatcher.cancel("public-message-receiver-job");
            // Every job below shares this configuration: it recurs, it runs in a window of 10 to
            // 60 seconds, it replaces any job with the same tag, and it backs off with the
            // library's default exponential retry. The lifetime and constraint are passed as raw
            // ints.
            Job messageReceiverJob = dispatcher.newJobBuilder()
                    .setService(MessagesReceiverJobService.class)
                    .setTag("message-receiver-job")
                    .setRecurring(true)
                    .setLifetime(2)
                    .setTrigger(Trigger.executionWindow(10, 60))
                    .setReplaceCurrent(true)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(new int[]{2})
                    .build();
            Job messageConfirmJob = dispatcher.newJobBuilder()
                    .setService(MessagesConfermJobService.class)
                    .setTag("message-confirm-job")
                    .setRecurring(true)
                    .setLifetime(2)
                    .setTrigger(Trigger.executionWindow(10, 60))
                    .setReplaceCurrent(true)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(new int[]{2})
                    .build();
            Job newsReceiverJob = dispatcher.newJobBuilder()
                    .setService(NewsReceiverJobService.class)
                    .setTag("news-receiver-job")
                    .setRecurring(true)
                    .setLifetime(2)
                    .setTrigger(Trigger.executionWindow(10, 60))
                    .setReplaceCurrent(true)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(new int[]{2})
                    .build();
            Job publicMessageReceiverJob = dispatcher.newJobBuilder()
                    .setService(PublicMessageReceiverJobService.class)
                    .setTag("public-message-receiver-job")
                    .setRecurring(true)
                    .setLifetime(2)
                    .setTrigger(Trigger.executionWindow(10, 60))
                    .setReplaceCurrent(true)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(new int[]{2})
                    .build();
            // For each job the result of schedule(job) is compared to 0 and logged as "Success" or
            // "Fail". The result is not checked otherwise, and a failure does not stop the
            // remaining jobs.
            dispatcher.mustSchedule(publicMessageReceiverJob);
            // Each job goes through mustSchedule and then schedule. mustSchedule throws if
            // scheduling fails, so schedule runs only after a successful submission. It then
            // resubmits the same tag, which setReplaceCurrent(true) turns into a replacement
            // rather than a second job.
            Log.e("pmessageReceiverJob", "Id " + (dispatcher.schedule(publicMessageReceiverJob) == 0 ? "Success" : "Fail"));
            dispatcher.mustSchedule(messageReceiverJob);
            Log.e("messageReceiverJob", "Id " + (dispatcher.schedule(messageReceiverJob) == 0 ? "Success" : "Fail"));
            dispatcher.mustSchedule(messageConfirmJob);
            Log.e("messageConfirmJob", "Id " + (dispatcher.schedule(messageConfirmJob) == 0 ? "Success" : "Fail"));
            dispatcher.mustSchedule(newsReceiverJob);
            Log.e("newsReceiverJob", "Id " + (dispatcher.schedule(newsReceiverJob) == 0 ? "Success" : "Fail"));
        }catch (Exception e){
            // Any exception from building or scheduling lands here and is logged without its
            // message or stack trace. The four cancels above have already run, so any job not yet
            // scheduled stays cancelled.
            Log.e("reInstallReceiver","Error");
        }
    }
}
