/* Stand-in for Firebase JobDispatcher, written for this project: passes jobs to its driver. */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public int cancel(String tag) {
        return driver.cancel(tag);
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** 0 means the job was scheduled. */
    public int schedule(Job job) {
        return driver.schedule(job);
    }

    public void mustSchedule(Job job) {
        int result = schedule(job);
        if (result != 0) {
            throw new ScheduleFailedException("Scheduling failed for " + job.tag + ": " + result);
        }
    }

    public static class ScheduleFailedException extends RuntimeException {
        public ScheduleFailedException(String message) {
            super(message);
        }
    }
}
