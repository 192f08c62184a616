package com.zentano.tl.activities_base

import app.core.lib.config.FolderConfig
import app.core.lib.files.ImportFiles

/**
 * Source is the default folder and the target is the configured folder; ImportFiles decides which
 * files are listed.
 */
abstract class ImportItemsActivityBase : FilesTransferActivityBase() {
    override fun getTargetDirectory(): String = FolderConfig.getFolder()

    override fun listFiles(dir: String?): List<String>? = ImportFiles.getInstance().listFiles(dir)

    override fun getSourceDirectory(): String = FolderConfig.getDefaultFolder()
}
