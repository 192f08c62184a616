/*
 * Shows the packs of one type in two lists: those the app holds and those chosen for the game.
 * onCreate reads the type from the intent, builds both adapters and their search, then calls
 * loadData. loadData reads the type's pack folders on the IO dispatcher and fills the lists on the
 * main thread. applyChanges compares the chosen list with installedPacks, uninstalls and installs
 * through PackInstaller, and records each step in the installed-pack table. installedPacks is the
 * state shared by loading and applying, and is replaced only after a successful apply.
 */
package com.zentano.tl.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launcher.core.models.PackInfo
import app.launcher.core.packs.PackInstaller
import app.launcher.core.packs.PackType
import app.launcher.core.storage.AppDirs
import app.launcher.core.utils.Dialogs
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import app.ui.TerrariaLauncherAPI
import com.zentano.tl.activities_base.AppCompatActivityBase
import com.zentano.tl.adapters.PackAdapter
import com.zentano.tl.db.AppDatabase
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tl.other.PackCallback
import com.zentano.tlauncher.R
import core.launcher.base.utils.SearchViewBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.shared.core.db.InstalledPack
import java.io.File

/**
 * The packs of one type: those the app holds and those installed for the game. Tapping a pack
 * moves it to the other list; apply installs the chosen ones and removes the others.
 */
open class PacksActivity : AppCompatActivityBase(), DependencyProvider {
    companion object {
        const val packsTypeKey = "packsType"

        /**
         * Each type opens its own screen class. The intent carries no extra, so the opened screen
         * must supply packsTypeKey itself before this onCreate runs.
         */
        fun createIntent(context: Context, type: PackType): Intent = Intent(context, when (type) {
            PackType.TEXTURES -> TexturesActivity::class.java
            PackType.MAPS -> MapsActivity::class.java
            PackType.CHARACTERS -> CharactersActivity::class.java
            PackType.MODS -> ModsActivity::class.java
            PackType.AUDIO -> AudioActivity::class.java
            PackType.FONTS -> FontsActivity::class.java
            PackType.GUI -> GuiActivity::class.java
            PackType.TRANSLATIONS -> TranslationsActivity::class.java
            PackType.GLOBALS -> GlobalPacksActivity::class.java
            PackType.OTHER -> OtherActivity::class.java
        })
    }

    lateinit var packType: PackType
    lateinit var sourceAdapter: PackAdapter
    lateinit var installAdapter: PackAdapter

    /** What loadPacks found: the packs not installed, and the installed ones. */
    var availablePacks: List<PackInfo> = emptyList()
    var installedPacks: List<PackInfo> = emptyList()

    override val dependencies: List<ScreenItem>
        get() = listOf(
                ContentViewItem(R.layout.tl_activity_packs),
                IdItem(R.id.main_layout, 1, null, 1),
                IdItem(R.id.apply_button, 2, null, 2),
                ContainerParams(R.id.main_layout, R.id.items_layout))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the extra is missing (!!) or is not a PackType name (valueOf). It must run
        // before loadData, which reads packType.
        packType = PackType.valueOf(intent.getStringExtra(packsTypeKey)!!)
        DependencyManager.setupActivity(this)

        // Taps on available packs go through handleEvent, so a subclass picks between adding and
        // replacing.
        sourceAdapter = createPresenter().apply { itemAction = { handleEvent(PackCallback(it)) } }
        // A tapped chosen pack goes back to the available list.
        installAdapter = PackAdapter(this).apply {
            itemAction = {
                remove(it)
                sourceAdapter.add(it)
            }
        }
        // Pairs each list view id with its adapter, so both get the same layout manager setup.
        for ((list, adapter) in listOf(R.id.source_list to sourceAdapter, R.id.to_install_list to installAdapter)) {
            findViewById<RecyclerView>(list).apply {
                layoutManager = LinearLayoutManager(this@PacksActivity)
                this.adapter = adapter
            }
        }
        // Closing the search clears both filters. A query filters both lists by name, ignoring
        // case, so "sky" matches "Skyland".
        SearchViewBinder.bind(findViewById<SearchView>(R.id.search), View.GONE, {
            sourceAdapter.resetFilter()
            installAdapter.resetFilter()
        }, { query ->
            sourceAdapter.filter { it.name.contains(query, ignoreCase = true) }
            installAdapter.filter { it.name.contains(query, ignoreCase = true) }
        })
        TerrariaLauncherAPI.setClickAction(findViewById<View>(R.id.apply_button), Runnable { applyChanges() })
        TerrariaLauncherAPI.setClickAction(findViewById<View>(R.id.server_button), Runnable {
            startActivity(ServerPacksActivity.createIntent(this, packType))
        })
        // Runs last, because showPacks needs both adapters to exist.
        loadData()
    }

    /** Back from a pack's details, which may have deleted it. */
    override fun onRestart() {
        super.onRestart()
        // Reloads so that both lists reflect the folders and the table as they are now.
        loadData()
    }

    open fun createPresenter(): PackAdapter = PackAdapter(this)

    open fun handleEvent(callback: PackCallback) = handlePackCallback(callback)

    /** The tapped pack joins the chosen ones. */
    fun handlePackCallback(callback: PackCallback) {
        sourceAdapter.remove(callback.pack)
        installAdapter.add(callback.pack)
    }

    /** The tapped pack replaces the chosen one. */
    fun handleExclusivePackCallback(callback: PackCallback) {
        // Returns every chosen pack to the available list, then adds the tapped one. With A
        // chosen, tapping B leaves A available and only B chosen.
        installAdapter.items.forEach { sourceAdapter.add(it) }
        installAdapter.setData(emptyList())
        handlePackCallback(callback)
    }

    /** Reads the type's pack folders; the installed ones are those the database records. */
    open suspend fun loadPacks() = withContext(Dispatchers.IO) {
        // listFiles gives null when the folder can't be read, which is treated as empty. Only
        // subfolders count, sorted by name.
        val packs = (AppDirs.packsDir(packType).listFiles { f: File -> f.isDirectory } ?: emptyArray())
                .sortedBy { it.name }.map { PackInfo.create(this@PacksActivity, it.path) }
        // The guids that the table records for this type, kept as strings so they can be compared
        // with each pack's guid.toString().
        val installed = AppDatabase.get(this@PacksActivity).getInstalledPackDao().getByType(packType.name).map { it.guid }.toSet()
        val (chosen, others) = packs.partition { it.guid.toString() in installed }
        installedPacks = chosen
        availablePacks = others
    }

    open fun loadData() {
        // loadPacks switches to IO itself, so showPacks runs back on the main thread after it.
        GlobalScope.launch(Dispatchers.Main) {
            loadPacks()
            showPacks()
        }
    }

    fun showPacks() {
        installAdapter.setData(installedPacks)
        sourceAdapter.setData(availablePacks)
        // Hides the progress view that stays visible until the first load finishes.
        findViewById<View>(R.id.progress).visibility = View.GONE
    }

    private fun applyChanges() {
        val chosen = installAdapter.items
        // Packs installed before but no longer chosen. Installed {A, B} with chosen [B, C] gives
        // removed [A].
        val removed = installedPacks.filter { it !in chosen }
        val progress = findViewById<View>(R.id.progress)
        progress.visibility = View.VISIBLE
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Removals run before installs. Every chosen pack is installed and inserted,
                // including those already installed (B in the example).
                withContext(Dispatchers.IO) {
                    val dao = AppDatabase.get(this@PacksActivity).getInstalledPackDao()
                    for (pack in removed) {
                        PackInstaller.uninstall(packType, pack)
                        dao.delete(pack.guid.toString())
                    }
                    for (pack in chosen) {
                        PackInstaller.install(packType, pack)
                        dao.insert(InstalledPack(pack.guid.toString(), packType.name, pack.path, pack.name, pack.version))
                    }
                }
                // Runs only when all steps succeed. An exception skips the remaining steps, keeps
                // the old installedPacks and shows the message instead.
                installedPacks = chosen
                Toast.makeText(this@PacksActivity, R.string.all_done, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Dialogs.showMessage(this@PacksActivity, getString(R.string.error_occurred_message, e.localizedMessage))
            } finally {
                // Runs on success and on failure alike.
                progress.visibility = View.GONE
            }
        }
    }
}
