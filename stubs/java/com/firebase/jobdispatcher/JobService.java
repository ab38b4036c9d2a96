/*
 * Stand-in for Firebase JobDispatcher's JobService, written for this project: a framework
 * JobService that hands its calls on to the dispatcher-style methods.
 */
package com.firebase.jobdispatcher;

/**
 * This is a framework JobService here, while the library's JobService extends plain Service.
 */
public abstract class JobService extends android.app.job.JobService {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters(params));
    }

    @Override
    public boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params));
    }

    /** Tells the framework that the job's work, still going on when onStartJob returned, is done. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        jobFinished(job.params, needsReschedule);
    }
}
