/* Stand-in for Firebase JobDispatcher's job description, written for this project. */
package com.firebase.jobdispatcher;

public class Job {
    final Class<? extends JobService> service;
    final String tag;
    final boolean recurring;
    final int lifetime;
    final Trigger trigger;
    final boolean replaceCurrent;
    final RetryStrategy retryStrategy;
    final int[] constraints;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        recurring = b.recurring;
        lifetime = b.lifetime;
        trigger = b.trigger;
        replaceCurrent = b.replaceCurrent;
        retryStrategy = b.retryStrategy;
        constraints = b.constraints;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private int lifetime = 1;
        private Trigger trigger = Trigger.executionWindow(0, 0);
        private boolean replaceCurrent;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        private int[] constraints = new int[0];

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        /** Lifetime: 1 until next boot, 2 forever. */
        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        /** Replace a job with the same tag. */
        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        /** 2 = any network. */
        public Builder setConstraints(int[] constraints) {
            this.constraints = constraints;
            return this;
        }

        /**
         * Unlike the library's builder, build() validates nothing here, so a missing tag or
         * service fails only later, inside GooglePlayDriver.schedule.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
