/*
 * A queue of jobs that any thread may add to. resetAndExecute runs one batch.
 */
package com.cyvatra.tlauncher.util.job;

import java.util.ArrayList;
import java.util.List;

public class JobPool {
    private final List<Job> jobs = new ArrayList<>();

    public synchronized void addJob(Job job) {
        jobs.add(job);
    }

    /** Runs the queued jobs in order and empties the queue. */
    public void resetAndExecute() {
        final List<Job> queued;
        synchronized (this) {
            // Jobs added while this batch runs go into the next batch instead of into this loop.
            queued = new ArrayList<>(jobs);
            jobs.clear();
        }
        for (Job job : queued)
            job.execute();
    }
}
