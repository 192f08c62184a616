/*
 * Import side of a transfer: sources come from AppPaths' remote path, targets go to its local
 * path, and the source directory is listed by running ls through ShellRunner.
 */
package com.zentano.tl.activities_base;

import com.zentano.tl.shell.ShellRunner;
import com.zentano.tl.shell.ShellRunner.Companion.OutputCollector;
import com.zentano.tl.other.AppPaths;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public abstract class BaseImportItemsActivity extends BaseFilesTransferActivity {
    private final String sourceFilesPath = AppPaths.getRemoteFilesPath();
    private final String targetFilesPath = AppPaths.getLocalFilesPath();

    @Override
    protected final List<String> listSourceFiles(String directory) throws com.b.a.a.a_2, IOException, TimeoutException {
        // Raw list handed to the output collector and returned as is, so its entries are whatever
        // lines the collector gathered from ls.
        ArrayList outputLines = new ArrayList();
        // Single-quote the path so the shell treats it as one literal argument
        String quotedDirectory = "'" + String.valueOf(directory).replace("'", "'\\''") + "'";
        // Each embedded quote becomes '\'', so a/it's turns into 'a/it'\''s'; a null directory
        // becomes the literal 'null'.
        ShellRunner.Companion.runCommand("ls " + quotedDirectory, new OutputCollector(outputLines));
        return outputLines;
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
