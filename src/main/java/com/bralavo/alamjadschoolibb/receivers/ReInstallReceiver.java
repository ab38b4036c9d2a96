package com.bralavo.alamjadschoolibb.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.firebase.jobdispatcher.e;
import com.firebase.jobdispatcher.g;
import com.firebase.jobdispatcher.l;
import com.firebase.jobdispatcher.u;
import com.firebase.jobdispatcher.v;
import com.bralavo.alamjadschoolibb.jobs.MessagesConfermJobService;
import com.bralavo.alamjadschoolibb.jobs.MessagesReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.NewsReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.PublicMessageReceiverJobService;

public class ReInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The two tag strings make up a single log entry.
        Log.d("App Upgraded"," or Reinstalled. Restarting service");
        // Any exception thrown while the jobs are being rebuilt is caught and logged below, so the
        // broadcast never crashes the app. A failure part way through leaves only the earlier jobs
        // handled.
        try {
            e dispatcher = new e(new g(context));
            // All four tags are handled here, before any job is built. Each tag must stay
            // identical to the tag passed to its builder below.
            dispatcher.a("message-receiver-job");
            dispatcher.a("message-confirm-job");
            dispatcher.a("news-receiver-job");
            dispatcher.a("public-message-receiver-job");
            // The four builders use the same settings and differ only in service class and tag.
            // Keep them in step when changing one.
            l messageReceiverJob = dispatcher.a()
                    .a(MessagesReceiverJobService.class)
                    .a("message-receiver-job")
                    .b(true)
                    .a(2)
                    .a(v.a(10, 60))
                    .a(true)
                    .a(u.b)
                    .a(new int[]{2})
                    .j();
            l messageConfirmJob = dispatcher.a()
                    .a(MessagesConfermJobService.class)
                    .a("message-confirm-job")
                    .b(true)
                    .a(2)
                    .a(v.a(10, 60))
                    .a(true)
                    .a(u.b)
                    .a(new int[]{2})
                    .j();
            l newsReceiverJob = dispatcher.a()
                    .a(NewsReceiverJobService.class)
                    .a("news-receiver-job")
                    .b(true)
                    .a(2)
                    .a(v.a(10, 60))
                    .a(true)
                    .a(u.b)
                    .a(new int[]{2})
                    .j();
            l publicMessageReceiverJob = dispatcher.a()
                    .a(PublicMessageReceiverJobService.class)
                    .a("public-message-receiver-job")
                    .b(true)
                    .a(2)
                    .a(v.a(10, 60))
                    .a(true)
                    .a(u.b)
                    .a(new int[]{2})
                    .j();
            // For each job the result of a(job) is compared to 0 and logged as "Success" or
            // "Fail". The result is not checked otherwise, and a failure does not stop the
            // remaining jobs.
            dispatcher.b(publicMessageReceiverJob);
            Log.e("pmessageReceiverJob", "Id " + (dispatcher.a(publicMessageReceiverJob) == 0 ? "Success" : "Fail"));
            dispatcher.b(messageReceiverJob);
            Log.e("messageReceiverJob", "Id " + (dispatcher.a(messageReceiverJob) == 0 ? "Success" : "Fail"));
            dispatcher.b(messageConfirmJob);
            Log.e("messageConfirmJob", "Id " + (dispatcher.a(messageConfirmJob) == 0 ? "Success" : "Fail"));
            dispatcher.b(newsReceiverJob);
            Log.e("newsReceiverJob", "Id " + (dispatcher.a(newsReceiverJob) == 0 ? "Success" : "Fail"));
        }catch (Exception e){
            Log.e("reInstallReceiver","Error");
        }
    }
}
