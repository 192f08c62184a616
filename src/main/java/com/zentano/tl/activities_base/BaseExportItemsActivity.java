/*
 * Export side of a transfer: sources come from AppPaths' local path, targets go to its remote
 * path, and listing happens in-process through java.io.File.
 */
package com.zentano.tl.activities_base;

import c.a.g;

import com.zentano.tl.other.AppPaths;

import java.io.File;
import java.util.List;

public abstract class BaseExportItemsActivity extends BaseFilesTransferActivity {
    private final String sourceFilesPath = AppPaths.getLocalFilesPath();
    private final String targetFilesPath = AppPaths.getRemoteFilesPath();

    @Override
    protected final List<String> listSourceFiles(String directory) {
        // File.list() gives null for a missing or unreadable directory, and that value goes
        // straight to g.f.
        return g.f(new File(directory).list());
    }

    @Override
    protected final String getSourceFilesPath() {
        return this.sourceFilesPath;
    }

    @Override
    protected final String getTargetFilesPath() {
        return this.targetFilesPath;
    }
}
