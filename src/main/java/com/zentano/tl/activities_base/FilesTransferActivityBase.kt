package com.zentano.tl.activities_base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.lib.adapters.ItemsAdapter
import app.core.lib.interfaces.DependencyProvider
import app.core.lib.layout.ContainerParams
import app.core.lib.layout.ContentViewItem
import app.core.lib.layout.IdItem
import app.core.lib.layout.ScreenItem
import app.core.lib.settings.PaddingSettings
import app.core.lib.utils.ThemeHolder
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R
import e.a.a.a.i_2
import e.a.a.a.j
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ItemCallback

/**
 * Base for screens with two lists, sources and items to install; subclasses supply titles,
 * directories and file listing.
 */
abstract class FilesTransferActivityBase : AppCompatActivityBase(), DependencyProvider {
    private lateinit var toInstallAdapter: ItemsAdapter

    private lateinit var sourceAdapter: ItemsAdapter

    abstract fun getSourceTitle(): String

    abstract fun getTargetTitle(): String

    abstract fun getSourceDirectory(): String

    abstract fun getTargetDirectory(): String

    /**
     * May return null, and dir itself may be null.
     */
    abstract fun listFiles(dir: String?): List<String>?

    suspend fun collectFiles(files: Iterable<String>): List<String> {
        // Filled on Dispatchers.IO and returned only after withContext completes, so callers get
        // the finished list.
        val to = ArrayList<String>()
        withContext(Dispatchers.IO) {
            FileUtils.collectInto(this@FilesTransferActivityBase, files, to)
        }
        return to
    }

    /**
     * Loading runs on Dispatchers.IO; the result may be null.
     */
    suspend fun refreshItems(): List<String>? =
            withContext(Dispatchers.IO) {
                FileUtils.loadItems(this@FilesTransferActivityBase)
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the findViewById lookups below, which throw on the property assignments
        // if the views are not yet in the content view.
        DependencyManager.getInstance().setupActivity(this)
        // The id passed to ItemCallback selects which list the callback serves
        toInstallAdapter = ItemsAdapter(ThemeHolder.getResourceProvider().getInstallItems(),
                ThemeHolder.getResourceProvider().getInstallNames(),
                ItemCallback(0, this))
        // The cast throws ClassCastException if getPaddingSettings returns another type.
        sourceAdapter = ItemsAdapter((ThemeHolder.getResourceProvider().getPaddingSettings() as PaddingSettings).sourceItems,
                ThemeHolder.getResourceProvider().getSourceNames(), ItemCallback(1, this))
        findViewById<RecyclerView>(R.id.to_install_list).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.to_install_list).itemAnimator = j()
        findViewById<RecyclerView>(R.id.to_install_list).adapter = toInstallAdapter
        findViewById<RecyclerView>(R.id.source_list).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.source_list).itemAnimator = i_2()
        findViewById<RecyclerView>(R.id.source_list).adapter = sourceAdapter
        // GlobalScope is not tied to this activity, so this coroutine is not cancelled by
        // onDestroy.
        GlobalScope.launch {

            FileUtils.observeChanges(this@FilesTransferActivityBase)
        }
    }

    public override fun getLayoutItems(): List<ScreenItem> =
            listOf(ContentViewItem(R.layout.tl_activity_import_items_shared),
                    IdItem(R.id.main_layout, 1, null, 1),
                    IdItem(R.id.apply_button, 2, null, 2),
                    ContainerParams(R.id.main_layout, R.id.items_layout))

    /**
     * Switches to Dispatchers.Main, so it can be called from IO work such as the loaders above.
     */
    public suspend fun refreshSources() {
        withContext(Dispatchers.Main) {
            FileUtils.refreshSourceList(this@FilesTransferActivityBase, this@FilesTransferActivityBase)
        }
    }

    /**
     * Same as refreshSources: safe to call from any dispatcher.
     */
    public suspend fun refreshToInstall() {
        withContext(Dispatchers.Main) {
            FileUtils.refreshInstallList(this@FilesTransferActivityBase, this@FilesTransferActivityBase)
        }
    }
}
