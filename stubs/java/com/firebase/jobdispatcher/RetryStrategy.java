/* Stand-in for Firebase JobDispatcher's retry strategy, written for this project. */
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;

public class RetryStrategy {
    /** Exponential back-off from 30 seconds, the default. */
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(JobInfo.BACKOFF_POLICY_EXPONENTIAL, 30);

    final int policy;
    final int initialBackoff;

    private RetryStrategy(int policy, int initialBackoff) {
        this.policy = policy;
        this.initialBackoff = initialBackoff;
    }
}
