/*
 * The export direction of the transfer screen. Files are listed and read from
 * FolderConfig.getFolder and copied into FolderConfig.getDefaultFolder, the reverse of
 * ImportItemsActivityBase.
 */
package com.zentano.tl.activities_base

import app.core.lib.config.FolderConfig
import app.core.lib.files.FileUtils2

abstract class ExportItemsActivityBase : FilesTransferActivityBase() {
    override fun getSourceDirectory(): String = FolderConfig.getFolder()

    override fun getTargetDirectory(): String = FolderConfig.getDefaultFolder()

    override fun listFiles(dir: String?): List<String>? = FileUtils2.listFiles(dir, null)
}
