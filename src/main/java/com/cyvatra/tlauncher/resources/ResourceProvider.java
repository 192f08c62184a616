/*
 * Central registry for resource lookup. Named ResourceDirectory roots are searched newest first
 * for files. Per-class IResourceAccess containers answer getResource. Workers attached to a
 * directory queue one job into resourceJobs and one into nativeJobs. These two pools run
 * separately through doAllJobs and doNativeStuff. The provider also keeps the set of excluded
 * absolute paths.
 */
package com.cyvatra.tlauncher.resources;

import com.cyvatra.tlauncher.Logger;
import com.cyvatra.tlauncher.resources.workers.IResourceWorker;
import com.cyvatra.tlauncher.util.job.JobPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ResourceProvider {
    public static final String UI = "ui";
    public static final String CUSTOM = "custom";
    public static final String ORIGIN = "origin";

    public HashMap<String, ResourceDirectory> directoryMap = new HashMap<>();
    public HashMap<Class<?>, IResourceAccess.Container> accessMap = new HashMap<>();

    /**
     * Newest directory first, which is the search order used by getFile.
     */
    public ArrayList<ResourceDirectory> directoryList = new ArrayList<>();

    public JobPool resourceJobs = new JobPool();
    public JobPool nativeJobs = new JobPool();

    public HashSet<String> excludedFiles = new HashSet<>();

    public HashMap<String, ArrayList<IResourceWorker>> attachedWorkers = new HashMap<>();

    public ResourceDirectory initializeDirectory(String directoryId, File file) {
        // A duplicate id logs a warning and returns the existing directory, and the new file is
        // ignored.
        if (directoryMap.containsKey(directoryId)) {
            Logger.d("WARNING", "failed to initialize resource directory " + file + " as " + directoryId + ", its already exists");
            return directoryMap.get(directoryId);
        } else {
            ResourceDirectory resourceDirectory = new ResourceDirectory(file);
            directoryMap.put(directoryId, resourceDirectory);
            // Inserting at the front lets a later directory shadow files of the same path in
            // earlier ones.
            directoryList.add(0, resourceDirectory);
            return resourceDirectory;
        }
    }

    /**
     * Containers are keyed by the exact Class passed, so a resource registered under a supertype
     * is found only when queried with that supertype.
     */
    public <T> void addAccessInterface(IResourceAccess<? extends T> iresourceaccess, Class<T> resourceClass) {
        IResourceAccess.Container container = accessMap.get(resourceClass);
        if (container == null) {
            container = new IResourceAccess.Container();
            accessMap.put(resourceClass, container);
        }
        container.add(iresourceaccess);
    }

    /**
     * The directory id must already have been initialized, or this throws.
     */
    public void attachResourceWorker(String directoryId, IResourceWorker worker) {
        ResourceDirectory directory = getDirectory(directoryId);
        if (directory == null) {
            throw new IllegalArgumentException("invalid directory name " + directoryId);
        }

        ArrayList<IResourceWorker> list = attachedWorkers.get(directoryId);
        if (list == null) {
            list = new ArrayList<>();
            attachedWorkers.put(directoryId, list);
        }

        list.add(worker);
        // The worker is notified before its jobs are requested, and both jobs are built from the
        // same directory.
        worker.onAttachedTo(directory);
        resourceJobs.addJob(worker.getResourceJob(directory));
        nativeJobs.addJob(worker.getNativeJob(directory));
    }

    public ResourceFile createFileCopy(String directoryId, ResourceFile resourceFile) {
        ResourceDirectory directory = getDirectory(directoryId);
        if (directory == null) {
            throw new IllegalArgumentException("invalid directory name " + directoryId);
        }

        return directory.createFileCopy(resourceFile);
    }

    public void doAllJobs() {
        resourceJobs.resetAndExecute();
    }

    public void doNativeStuff() {
        nativeJobs.resetAndExecute();
    }

    /**
     * Exclusion is recorded by absolute path, and it takes effect only where callers check
     * isFileExcluded.
     */
    public void excludeFile(ResourceFile file) {
        excludedFiles.add(file.getAbsolutePath());
    }

    public ArrayList<IResourceWorker> getAttachedWorkers(String directoryId) {
        return attachedWorkers.get(directoryId);
    }

    public ResourceDirectory getDirectory(String directoryId) {
        return directoryMap.get(directoryId);
    }

    /**
     * Returns the first hit in directoryList order, using each directory's path, name and filename
     * fallbacks.
     */
    public ResourceFile getFile(String path) {
        for(ResourceDirectory resourceDirectory : directoryList) {
            ResourceFile resourceFile = resourceDirectory.getOrFindFile(path);
            if(resourceFile != null) {
                return resourceFile;
            }
        }
        return null;
    }

    /**
     * Returns null both when no interface is registered for the class and when the registered ones
     * found nothing.
     */
    public <T> List<T> getResource(String path, Class<T> resourceClass) {
        IResourceAccess.Container container = accessMap.get(resourceClass);
        if (container != null) {
            return container.get(path);
        }
        return null;
    }

    public boolean isFileExcluded(ResourceFile resourceFile) {
        return excludedFiles.contains(resourceFile.getAbsolutePath());
    }
}
