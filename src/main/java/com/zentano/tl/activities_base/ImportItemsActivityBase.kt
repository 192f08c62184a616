/*
 * The import direction of the transfer screen. Files come from FolderConfig.getDefaultFolder and
 * are copied into FolderConfig.getFolder, the reverse of ExportItemsActivityBase.
 */
package com.zentano.tl.activities_base

import app.core.lib.config.FolderConfig
import app.core.lib.files.FileUtils2

abstract class ImportItemsActivityBase : FilesTransferActivityBase() {
    override fun getTargetDirectory(): String = FolderConfig.getFolder()

    override fun listFiles(dir: String?): List<String>? = FileUtils2.listFiles(dir, null)

    override fun getSourceDirectory(): String = FolderConfig.getDefaultFolder()
}
