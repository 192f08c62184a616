/*
 * A two-list screen for copying files between folders: one list shows source files and the other
 * shows files queued to install, and the apply button copies the queued files into the target
 * folder. Subclasses supply the titles, the extension, both folders and the way a folder is
 * listed. FileUtils helpers, which receive this activity, do the loading, observing and
 * refreshing. The four public lists back the adapters built in onCreate, and copyQueued edits them
 * on the main dispatcher before refreshing. onCreate starts a change observer, and onDestroy
 * cancels it.
 */
package com.zentano.tl.activities_base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.core.lib.adapters.ItemsAdapter
import app.launcher.core.utils.Dialogs
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import app.ui.TerrariaLauncherAPI
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R
import java.io.File
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator
import jp.wasabeef.recyclerview.animators.SlideInRightAnimator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.lib.adapters.ItemCallback

abstract class FilesTransferActivityBase : AppCompatActivityBase(), DependencyProvider {
    /**
     * Shows installItems/installNames in to_install_list; sourceAdapter below does the same for
     * the source pair in source_list.
     */
    private lateinit var toInstallAdapter: ItemsAdapter

    private lateinit var sourceAdapter: ItemsAdapter

    /** The files of the two lists, and the names they show. */
    val installItems = ArrayList<String>()
    val installNames = ArrayList<String>()
    val sourceItems = ArrayList<String>()
    val sourceNames = ArrayList<String>()

    abstract fun getSourceTitle(): String

    /**
     * By default the target side reuses the source title.
     */
    open fun getTargetTitle(): String = getSourceTitle()

    /** The end of the names of the files this screen copies. */
    abstract fun getFilesExtension(): String

    abstract fun getSourceDirectory(): String

    abstract fun getTargetDirectory(): String

    abstract fun listFiles(dir: String?): List<String>?

    suspend fun collectFiles(files: Iterable<String>): List<String> {
        val to = ArrayList<String>()
        // FileUtils.collectInto fills the list on the IO dispatcher; the list is returned only
        // after that block has finished.
        withContext(Dispatchers.IO) {
            FileUtils.collectInto(this@FilesTransferActivityBase, files, to)
        }
        return to
    }

    suspend fun refreshItems(): List<String>? =
            withContext(Dispatchers.IO) {
                FileUtils.loadItems(this@FilesTransferActivityBase)
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any findViewById below; no other call in this class sets the content view,
        // and the layout is named in dependencies.
        DependencyManager.setupActivity(this)
        title = getSourceTitle()
        // The id passed to ItemCallback selects which list the callback serves
        toInstallAdapter = ItemsAdapter(installItems,
                installNames,
                ItemCallback(0, this))
        sourceAdapter = ItemsAdapter(sourceItems,
                sourceNames, ItemCallback(1, this))
        findViewById<RecyclerView>(R.id.to_install_list).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The two lists animate new rows in from opposite sides: this one from the right, the
        // source list from the left.
        findViewById<RecyclerView>(R.id.to_install_list).itemAnimator = SlideInRightAnimator()
        findViewById<RecyclerView>(R.id.to_install_list).adapter = toInstallAdapter
        findViewById<RecyclerView>(R.id.source_list).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.source_list).itemAnimator = SlideInLeftAnimator()
        findViewById<RecyclerView>(R.id.source_list).adapter = sourceAdapter
        // GlobalScope is not tied to this activity, so onDestroy cancels this coroutine itself.
        observer = GlobalScope.launch {

            FileUtils.observeChanges(this@FilesTransferActivityBase)
        }
        TerrariaLauncherAPI.setClickAction(findViewById<View>(R.id.apply_button), Runnable {
            // Launched on the main dispatcher, so copyQueued's list edits and refresh happen on
            // the UI thread.
            GlobalScope.launch(Dispatchers.Main) { copyQueued() }
        })
    }

    /**
     * Null until onCreate starts the observer, so the safe call in onDestroy also covers an
     * activity that never got that far.
     */
    private var observer: Job? = null

    override fun onDestroy() {
        observer?.cancel()
        super.onDestroy()
    }

    /** Copies the queued files of the screen's kind to the target folder and takes them off the list. */
    private suspend fun copyQueued() {
        // The file list is fixed before any copying starts.
        val files = collectFiles(installItems)
        try {
            withContext(Dispatchers.IO) {
                // Each file keeps its own name in the target folder and replaces any existing
                // file, for example /x/world.wld becomes <target>/world.wld. If one copy fails,
                // the earlier copies stay in place.
                files.forEach { File(it).copyTo(File(getTargetDirectory(), File(it).name), overwrite = true) }
            }
            for (file in files) {
                // The name is removed first, using the item's index, before the item itself goes;
                // the other order would lose that index. This keeps both lists aligned.
                installNames.removeAt(installItems.indexOf(file))
                installItems.remove(file)
            }
            refreshToInstall()
        } catch (e: Exception) {
            // Any failure, during copying or list removal, goes to an error dialog and skips the
            // refresh.
            showError(e.localizedMessage)
        }
    }

    /**
     * The exception text, which may be null, is placed inside the error_occurred_message string.
     */
    suspend fun showError(message: String?) = Dialogs.showMessage(this, getString(R.string.error_occurred_message, message))

    /**
     * A new list is built on every read.
     */
    override val dependencies: List<ScreenItem> get() =
            listOf(ContentViewItem(R.layout.tl_activity_import_items_shared),
                    IdItem(R.id.main_layout, 1, null, 1),
                    IdItem(R.id.apply_button, 2, null, 2),
                    ContainerParams(R.id.main_layout, R.id.items_layout))

    public suspend fun refreshSources() {
        // Switches to the main dispatcher before handing this activity to FileUtils, so it can be
        // called from any dispatcher.
        withContext(Dispatchers.Main) {
            FileUtils.refreshSourceList(this@FilesTransferActivityBase, this@FilesTransferActivityBase)
        }
    }

    public suspend fun refreshToInstall() {
        withContext(Dispatchers.Main) {
            FileUtils.refreshInstallList(this@FilesTransferActivityBase, this@FilesTransferActivityBase)
        }
    }
}
