package com.cyvatra.tlauncher.resources.workers;

import com.cyvatra.tlauncher.resources.ResourceDirectory;
import com.cyvatra.tlauncher.util.job.Job;

/** Works on a resource directory: one job reads its files, the other hands the results to the engine. */
public interface IResourceWorker {
    void onAttachedTo(ResourceDirectory directory);

    Job getResourceJob(ResourceDirectory directory);

    Job getNativeJob(ResourceDirectory directory);
}
