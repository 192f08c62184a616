/*
 * A java.io.File that can remember the ResourceDirectory indexing it. It derives a path relative
 * to that directory, or relative to the app data folder ResourceUtils.DATA.
 */
package com.cyvatra.tlauncher.resources;

import java.io.File;

public class ResourceFile extends File {
    public ResourceFile(File file) {
        super(file.getAbsolutePath());
    }

    public ResourceFile(File directory, String name) {
        super(directory, name);
    }

    public ResourceFile(String path) {
        super(path);
    }

    public ResourceFile(String path, String name) {
        super(path, name);
    }

    public ResourceDirectory directory;

    public void setDirectory(ResourceDirectory directory) {
        // Passing null detaches the file. Any non-null directory must contain this file by
        // absolute path.
        if (directory != null && !directory.isFileInside(this)) {
            throw new IllegalArgumentException("invalid parent resource directory set to resource file: " +
                    "file:" + this + " dir:" + directory.getDirectory());
        }
        this.directory = directory;
    }

    public ResourceDirectory getDirectory() {
        return this.directory;
    }

    public String getExtension() {
        String fileName = this.getName();
        int lastDot = fileName.lastIndexOf('.');
        // Only the text after the last dot counts, so "pack.tar.gz" gives "gz" and "readme" gives
        // "".
        if (lastDot != -1) {
            return fileName.substring(lastDot + 1);
        } else {
            return "";
        }
    }

    public String getLocalPath() {
        return getLocalPath(this.directory);
    }

    public String getLocalPath(ResourceDirectory directory) {
        // The +1 skips the separator after the root. A root of "/a/res" and a file
        // "/a/res/b/c.png" give "b/c.png". The result is null when no directory is set.
        return directory != null ? this.getAbsolutePath().substring(directory.getDirectory().getAbsolutePath().length() + 1) : null;
    }

    public String getResourcePath() {
        // Assumes the file lies under ResourceUtils.DATA, since the prefix length is cut off
        // without checking.
        return getAbsolutePath().substring(ResourceUtils.DATA.getAbsolutePath().length() + 1);
    }
}
