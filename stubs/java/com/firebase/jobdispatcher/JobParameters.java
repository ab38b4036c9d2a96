/* Stand-in for Firebase JobDispatcher's JobParameters, written for this project: wraps the framework's. */
package com.firebase.jobdispatcher;

public class JobParameters {
    final android.app.job.JobParameters params;

    public JobParameters(android.app.job.JobParameters params) {
        this.params = params;
    }

    public String getTag() {
        return params.getExtras().getString(GooglePlayDriver.TAG_KEY);
    }
}
