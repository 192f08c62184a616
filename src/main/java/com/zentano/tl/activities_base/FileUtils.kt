package com.zentano.tl.activities_base

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zentano.tlauncher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The file transfer screens' work on their lists. */
object FileUtils {
    /** Adds the files of the screen's kind to `to`. */
    fun collectInto(activity: FilesTransferActivityBase, files: Iterable<String>, to: MutableCollection<String>) {
        files.filterTo(to) { it.endsWith(activity.getFilesExtension()) }
    }

    /** The source folder's files of the screen's kind, or null when it can't be read. */
    fun loadItems(activity: FilesTransferActivityBase): List<String>? =
            activity.listFiles(activity.getSourceDirectory())?.filter { it.endsWith(activity.getFilesExtension()) }

    /** Fills the source list from the source folder, or shows why it can't. */
    suspend fun observeChanges(activity: FilesTransferActivityBase) {
        val files = activity.refreshItems()
        withContext(Dispatchers.Main) {
            if (files == null) return@withContext activity.showError(activity.getSourceDirectory())
            activity.sourceItems.clear()
            activity.sourceNames.clear()
            activity.sourceItems.addAll(files)
            files.mapTo(activity.sourceNames) { File(it).name }
            activity.refreshSources()
        }
    }

    fun refreshSourceList(activity: Activity, screen: FilesTransferActivityBase) =
            activity.findViewById<RecyclerView>(R.id.source_list).adapter?.notifyDataSetChanged()

    fun refreshInstallList(activity: Activity, screen: FilesTransferActivityBase) =
            activity.findViewById<RecyclerView>(R.id.to_install_list).adapter?.notifyDataSetChanged()
}
