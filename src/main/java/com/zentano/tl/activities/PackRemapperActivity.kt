/*
 * Loads a pack from the path given in the intent, refuses it if it is already recorded as
 * installed or has no current mapping, and then lists every other mapping for the user to choose
 * from. The companion's applyRemapping moves the pack's files from the current mapping's four
 * paths to the chosen mapping's paths, shows a toast and closes the screen. The companion
 * functions read the lateinit fields, so they are only usable after onCreate has passed all of its
 * checks.
 */
package com.zentano.tl.activities

import android.os.Bundle
import android.view.View
import android.widget.SearchView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.launcher.core.adapters.RemapItemsAdapter
import app.launcher.core.adapters.RemapItemsAdapter.RemapItem
import app.launcher.core.callbacks.ErrorDialogListener
import app.launcher.core.callbacks.ItemClickListener
import app.launcher.core.callbacks.SearchSubmitListener
import app.launcher.core.callbacks.SearchTextListener
import app.launcher.core.models.PackInfo
import app.launcher.core.packs.MappingEntry
import app.launcher.core.packs.PackMapping
import app.launcher.core.packs.PackUtils
import app.launcher.core.utils.DialogUtils
import app.launcher.core.utils.FileUtils
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import com.crashlytics.android.Crashlytics
import com.zentano.tl.db.AppDatabase
import core.launcher.base.utils.SearchViewBinder
import com.zentano.tl.activities_base.AppCompatActivityBase
import com.zentano.tl.custom_controls.StrokeTextView
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R
import com.zentano.tlauncher.R.id as ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import launcher.shared.core.db.InstalledPack
import java.io.File

class PackRemapperActivity : AppCompatActivityBase(), DependencyProvider {

    private lateinit var itemsAdapter: RemapItemsAdapter

    private lateinit var pack: PackInfo
    /**
     * The mapping the pack matches now; it is the source side of every move in applyRemapping.
     */
    private lateinit var currentMapping: MappingEntry<PackMapping>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DependencyManager.setupActivity(this)

        // Stays false on every failure path, so onCreate returns before reading the pack, which
        // was never assigned.
        var goodToGo = false
        val packArg = intent.getStringExtra("pack_path")

        // The path must be present, non-empty and exist on disk; a missing extra is shown as the
        // text "null" in the error.
        if(packArg != null && "" != packArg && File(packArg).exists()) {
            try {
                pack = PackInfo.create(this, packArg)
                goodToGo = true
            } catch (e: Exception) {
                val error = getString(R.string.pack_loading_error, packArg, e.localizedMessage ?: e.message)
                showErrorAndExit(error)
            }
        } else {
            val error = getString(R.string.pack_not_found, packArg ?: "null")
            showErrorAndExit(error)
        }

        if(!goodToGo) {
            return
        }

        val packGuid = pack.guid.toString()
        // The database is read on the IO dispatcher while the calling thread waits; on failure the
        // exception is logged and an empty list is used, so the installed check below then passes.
        val installedPacks: List<InstalledPack> = try {
            runBlocking(Dispatchers.IO) { AppDatabase.get(this@PackRemapperActivity).getInstalledPackDao().getAll() }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            ArrayList()
        }
        // The pack's guid is compared as a string with each installed record's guid; any match
        // refuses remapping.
        if(installedPacks.any { p -> p.guid == packGuid }) {
            showErrorAndExit(getString(R.string.pack_remap_installed_error))
            return
        }

        // A pack whose current mapping cannot be found has no source paths to move from, so the
        // screen stops here.
        val existingMapping = PackUtils.packUtilsInstance.findMapping(pack)
        if(existingMapping == null) {
            showErrorAndExit(getString(R.string.remapper_current_not_found_error))
            return
        }
        currentMapping = existingMapping

        findViewById<StrokeTextView>(ViewIds.title_view)!!.text = pack.name
        findViewById<StrokeTextView>(ViewIds.current_pack)!!.text = currentMapping.name

        itemsAdapter = RemapItemsAdapter()
        findViewById<RecyclerView>(ViewIds.items_list)!!.adapter = itemsAdapter
        itemsAdapter.listener = ItemClickListener(this)

        PackUtils.initHelper.initialize()
        // Фильтруем сами варианты.
        val packMappings = PackUtils.armorBacking.filter { m -> m.name != currentMapping.name }

        // Only mappings whose name differs from the current one are offered, so the current
        // mapping is never listed as a target.
        itemsAdapter.setData(packMappings.map { m -> RemapItem(m.name, m.mapping) })
        SearchViewBinder.bind(
            findViewById<SearchView>(ViewIds.search),
            View.GONE,
            SearchTextListener(this),
            SearchSubmitListener(this)
        )
    }

    override val dependencies: List<ScreenItem> get() {
        return arrayOf<ScreenItem>(
            ContentViewItem(R.layout.tl_activity_pack_remapper),
            IdItem(R.id.main_layout, 1, null, 1),
            ContainerParams(R.id.main_layout, R.id.items_layout)
        ).asList()
    }

    /**
     * Only shows the dialog and does not end onCreate, so every caller returns right after it.
     */
    private fun showErrorAndExit(error: String) {
        DialogUtils.instance.show(this, error, ErrorDialogListener(this))
    }

    companion object {
        fun getItemsAdapter(activity: PackRemapperActivity) = activity.itemsAdapter

        /**
         * Each of the four entries gives a source path and a target path relative to the pack
         * folder. Because mapOf is used, equal source paths collapse into one pair, with the last
         * target kept.
         */
        fun applyRemapping(activity: PackRemapperActivity, item: RemapItem) {
            val sourceMapping = activity.currentMapping.mapping
            val targetMapping = item.mapping

            // Создаем карту пар путей (Откуда на Куда)
            val fileMap = mapOf(
                sourceMapping.entryOne() to targetMapping.entryOne(),
                sourceMapping.entryTwo() to targetMapping.entryTwo(),
                sourceMapping.entryThree() to targetMapping.entryThree(),
                sourceMapping.entryFour() to targetMapping.entryFour()
            )

            fileMap.forEach { (fromKey, toKey) ->
                // Получаем реальные файлы внутри папки пака
                val source = FileUtils.childFile(activity.pack.folder, fromKey)
                val target = FileUtils.childFile(activity.pack.folder, toKey)

                // A pair is skipped when both sides resolve to the same file or the source is
                // missing. Otherwise the move is a copy followed by a delete, and an existing
                // target is overwritten.
                if (source.absolutePath != target.absolutePath && source.exists()) {
                    // 1. Переименовываем основной файл
                    source.copyTo(target, overwrite = true)
                    source.delete()

                    // 2. Переименовываем JSON (если он есть)
                    val sourceJson = FileUtils.withExtension(source, "json")
                    // The json file that sits next to the main file moves with it, and only when
                    // it exists.
                    if (sourceJson.exists()) {
                        val targetJson = FileUtils.withExtension(target, "json")
                        sourceJson.copyTo(targetJson, overwrite = true)
                        sourceJson.delete()
                    }
                }
            }

            // Runs after all pairs have been processed, whether or not any file moved.
            Toast.makeText(activity, activity.getString(R.string.all_done), Toast.LENGTH_LONG).show()
            activity.finish()
        }
    }
}
