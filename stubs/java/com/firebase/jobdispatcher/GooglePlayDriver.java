/*
 * Plain stand-in for Google Play's job scheduler, written for this project: it hands the jobs
 * to the Android framework's own JobScheduler, so the job services really run.
 */
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class GooglePlayDriver {
    static final String TAG_KEY = "tag";
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    private JobScheduler scheduler() {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    int cancel(String tag) {
        scheduler().cancel(tag.hashCode());
        return 0;
    }

    /**
     * Unlike Google Play's driver, this uses tag.hashCode() as the job id, makes a recurring job's
     * period windowEnd alone, and drops every constraint except 2.
     */
    int schedule(Job job) {
        if (job.replaceCurrent) {
            cancel(job.tag);
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString(TAG_KEY, job.tag);
        JobInfo.Builder builder = new JobInfo.Builder(job.tag.hashCode(), new ComponentName(context, job.service))
                .setExtras(extras)
                .setPersisted(job.lifetime == 2)
                .setBackoffCriteria(job.retryStrategy.initialBackoff * 1000L, job.retryStrategy.policy);
        if (job.recurring) {
            builder.setPeriodic(job.trigger.windowEnd * 1000L);
        } else {
            builder.setMinimumLatency(job.trigger.windowStart * 1000L)
                    .setOverrideDeadline(job.trigger.windowEnd * 1000L);
        }
        for (int constraint : job.constraints) {
            if (constraint == 2) {
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            }
        }
        return scheduler().schedule(builder.build()) == JobScheduler.RESULT_SUCCESS ? 0 : 1;
    }
}
