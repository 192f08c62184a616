/*
 * Indexes the files under one root folder for lookup by relative path or by bare file name.
 * initializeAllFiles walks the tree once. getOrFindFile also probes the disk lazily and caches any
 * hits in the same two maps. Each indexed ResourceFile is pointed back at this directory, so it
 * can report its local path.
 */
package com.cyvatra.tlauncher.resources;

import com.cyvatra.tlauncher.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class ResourceDirectory implements Iterable<ResourceFile> {
    public final HashMap<String, ResourceFile> filesByPath = new HashMap<>();
    /**
     * Keyed by bare name, so two files with the same name in different subfolders collide and the
     * one added last wins.
     */
    public final HashMap<String, ResourceFile> filesByName = new HashMap<>();

    public boolean isInitialized = false;

    public final File directory;

    public boolean isFileInside(File file) {
        return isPathInside(file.getAbsolutePath());
    }

    public boolean isPathInside(String path) {
        return path != null && path.startsWith(directory.getAbsolutePath());
    }

    public ResourceFile createFileCopy(ResourceFile file) {
        // The copy lives directly in this root, and slashes and backslashes in the resource path
        // become '$'. For example, "a/b.png" is copied to "_C_a$b.png". The copy is not added to
        // either map.
        ResourceFile copyFile = new ResourceFile(directory, "_C_" + file.getResourcePath().replaceAll("[\\\\/]", "\\$"));

        try {
            ResourceUtils.copy(file, copyFile);
        } catch (IOException e) {
            // A failed copy is only logged, and the File is still returned.
            Logger.e("ERROR", "failed to create file copy: file=" + file + " copy=" + copyFile, e);
        }

        return copyFile;
    }

    public ResourceDirectory(File directory) {
        this.directory = directory;

        if (!this.directory.exists() || !this.directory.isDirectory()) {
            throw new IllegalArgumentException("passed non-directory file to ResourceDirectory constructor");
        }
    }

    private void addResourceFile(ResourceFile file) {
        // Files outside this root are silently skipped, which keeps setDirectory from throwing.
        if (isPathInside(file.getAbsolutePath())) {
            file.setDirectory(this);
            filesByPath.put(file.getLocalPath(), file);
            filesByName.put(file.getName(), file);
        }
    }

    private void addToFileList(File currentDir) {
        for (File file : currentDir.listFiles()) {
            if (file.isDirectory()) {
                addToFileList(file);
            } else {
                ResourceFile resourceFile = new ResourceFile(file);
                addResourceFile(resourceFile);
            }
        }
    }

    /**
     * Lookups try the local path first, then the bare name, then the disk relative to the root. A
     * disk hit is indexed, so later lookups hit the maps.
     */
    private ResourceFile getFile(String path) {
        ResourceFile resourceFile = filesByPath.get(path);
        if (resourceFile != null) {
            return resourceFile;
        }
        resourceFile = filesByName.get(path);
        if (resourceFile != null) {
            return resourceFile;
        }

        File file = new File(directory, path);
        if (file.exists()) {
            resourceFile = new ResourceFile(file);
            addResourceFile(resourceFile);
            return resourceFile;
        }
        return null;
    }

    public File getDirectory() {
        return directory;
    }

    public ResourceFile getFileByName(String name) {
        return filesByName.get(name);
    }

    public ResourceFile getOrFindFile(String path) {
        ResourceFile file = getFile(path);

        if (file != null) {
            return file;
        } else {
            // On a miss, the leading folders are dropped and the lookup is retried. For example,
            // "textures/items/x.png" retries as "x.png", which can match through filesByName.
            int lastSeparator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
            return getFile(path.substring(lastSeparator + 1));
        }
    }

    public void initializeAllFiles() {
        addToFileList(directory);
        isInitialized = true;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public Iterator<ResourceFile> iterator() {
        // Iteration covers the path map only, which holds every indexed file once.
        return filesByPath.values().iterator();
    }
}
