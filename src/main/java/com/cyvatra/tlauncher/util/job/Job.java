package com.cyvatra.tlauncher.util.job;

/** A piece of work queued in a JobPool; execute tells whether it succeeded. */
public abstract class Job {
    public abstract boolean execute();
}
