/*
 * Runs a pack-management screen with two lists, a source list and a to-install list, each shown in
 * its own RecyclerView. onCreate injects the declared dependencies, builds both adapters through
 * overridable factories, wires a search box that filters both lists, and then loads packs on the
 * UI coroutine context before hiding the progress bars and wiring the apply button. Clicking an
 * item in one list calls the handler set on that list's adapter. Subclasses supply loading,
 * applying and the to-install adapter, and use runInstallJob and loadPacksCoroutine as helpers.
 */
package com.zentano.tl.activities_base

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SearchView
import b.a.a.a.c_2
import b.a.a.a.d_2
import com.zentano.tl.R
import com.zentano.tl.adapters.SourceAdapter
import com.zentano.tl.adapters_base.PackAdapter
import com.zentano.tl.custom_controls.ButtonStrokeText
import com.zentano.tl.dependencies.ContainerDependency
import com.zentano.tl.dependencies.Dependency
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tl.dependencies.LayoutDependency
import com.zentano.tl.dependencies.MethodDependency
import com.zentano.tl.interfaces.DependentActivity
import com.zentano.tl.interfaces.PackRecord
import com.zentano.tl.interfaces.PackSpec
import com.zentano.tl.organisation_objects.ModelQueries
import com.zentano.tl.organisation_objects.preferences.AppPreferences
import com.zentano.tl.other.PacksRegistry
import com.zentano.tl.other.TerrariaPack
import com.zentano.tl.utils.PacksDialog
import com.zentano.tl.utils.SearchViewUtils
import com.zentano.tl.utils.combine
import com.zentano.tl.utils.onClick
import com.raizlabs.android.dbflow.e.b_2
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import java.io.File
import java.util.UUID

/**
 * The adapter type is tied to its view holder type, so subclasses get their own adapter type back
 * from toInstallAdapter without casts.
 */
abstract class PacksActivityBase<TToInstallAdapter : PackAdapter<TToInstallAdapterViewHolder>, TToInstallAdapterViewHolder : RecyclerView.ViewHolder>()
    : AppCompatActivityBase(), DependentActivity {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var toInstallAdapter: TToInstallAdapter
        protected set

    lateinit var sourceAdapter: SourceAdapter
        protected set

    /**
     * Passes both adapters to PacksRegistry.installPacks, so it needs onCreate to have run;
     * packSpec must be both a b_2 and a PackRecord.
     */
    protected fun <DbType> runInstallJob(
        destination: String,
        packSpec: DbType,
        setEnabled: Boolean
    ): Deferred<Unit> where DbType : b_2, DbType : PackRecord =
        PacksRegistry.installPacks(this, destination, packSpec, setEnabled, sourceAdapter, toInstallAdapter)

    protected abstract fun applyChanges(): Deferred<Unit>

    protected abstract fun loadPacks(): Deferred<Unit>

    protected abstract fun addPackAction(adding: TerrariaPack)

    /**
     * Click handler for the to-install list; it only adds the pack to the source adapter.
     */
    protected fun removePackAction(removing: TerrariaPack) {
        sourceAdapter.add(removing)
    }

    protected abstract fun createToInstallAdapter(): TToInstallAdapter

    protected open fun createSourceAdapter() =
        SourceAdapter(this)

    protected fun addToInstallAdapter(adding: TerrariaPack) {
        toInstallAdapter.add(adding)
    }

    protected fun replaceToInstall(packCallback: TerrariaPack) {
        // Removes index 0 until the list is empty, so three items take three removals; then the
        // given pack is added.
        while (toInstallAdapter.itemCount > 0) toInstallAdapter.removeAt(0)

        addToInstallAdapter(packCallback)
    }

    /**
     * Final so subclasses cannot change what DependencyManager.inject receives in onCreate.
     */
    final override fun getDependencies(): List<Dependency> = listOf<Dependency>(
        LayoutDependency(com.zentano.tlauncher.R.layout.tl_activity_items_shared),
        MethodDependency({ findViewById<RelativeLayout>(R.id.main_layout) }, "getBackground", "", 1),
        MethodDependency({
            findViewById<ButtonStrokeText>(R.id.apply_button)
        }, "getUsualButtonBackground", "", 2),
        ContainerDependency({ findViewById<RelativeLayout>(R.id.main_layout) },
            { findViewById<LinearLayout>(R.id.items_layout) })
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the adapters are built and before any view is looked up below.
        DependencyManager.inject(this)

        toInstallAdapter = createToInstallAdapter().also {
            it.itemAction = ::removePackAction
        }
        sourceAdapter = createSourceAdapter().also {
            it.itemAction = ::addPackAction
        }

        val search =
            findViewById<SearchView>(R.id.search)

        SearchViewUtils.setup(
            search,
            {
                // Reset case: both lists drop their filter together.
                toInstallAdapter.resetFilter()
                sourceAdapter.resetFilter()
            },
            { lowerCaseNewText: String ->
                toInstallAdapter.filter { it.name.toLowerCase().startsWith(prefix = lowerCaseNewText) }
                sourceAdapter.filter { it.name.toLowerCase().startsWith(prefix = lowerCaseNewText) }
            }
        )

        // Reassigns the same handlers already set when the adapters were created.
        toInstallAdapter.itemAction = ::removePackAction
        sourceAdapter.itemAction = ::addPackAction

        findViewById<RecyclerView>(R.id.to_install_list).apply {
            layoutManager = LinearLayoutManager(this@PacksActivityBase)
            itemAnimator = d_2()
            // Tells RecyclerView that its own size does not depend on the adapter's contents.
            setHasFixedSize(true)
            adapter = toInstallAdapter
        }
        findViewById<RecyclerView>(R.id.source_list).apply {
            layoutManager = LinearLayoutManager(this@PacksActivityBase)
            itemAnimator = c_2()
            setHasFixedSize(true)
            adapter = sourceAdapter
        }

        // Runs on the main thread, so the view changes after the await are made on the UI thread.
        launch(UI) {
            loadPacks().await()
            findViewById<MaterialProgressBar>(R.id.to_install_progress).apply {
                visibility = MaterialProgressBar.GONE
            }

            findViewById<MaterialProgressBar>(R.id.source_progress).apply {
                visibility = MaterialProgressBar.GONE
            }

            // The cast throws if the stored preference is not a Boolean; otherwise the search box
            // is enabled only when it is true.
            if (AppPreferences.searchEnabled.get(this@PacksActivityBase) as Boolean) findViewById<SearchView>(R.id.search).apply {
                isEnabled = true
            }

            // The click listener is attached only after loadPacks completes.
            findViewById<ButtonStrokeText>(R.id.apply_button).apply {
                onClick(this) {
                    this@PacksActivityBase.applyChanges()
                }
            }
        }
    }

    // Collects the global packs whose files still exist and passes them, merged with the to-install list, to the packs dialog.
    protected fun loadPacksCoroutine(packSpec: PackSpec): Deferred<Unit> = async {
        // If removeAction is null or skipInstalled is set, the whole block is skipped and the
        // result completes without a dialog.
        val removeAction = packSpec.removeAction

        if (!packSpec.skipInstalled && removeAction != null) packSpec.modelFactory.invoke().let {
            // Queries every row of the model type produced by the factory.
            ModelQueries.selectAll(it as b_2)
        }.filter { (it as PackRecord).isGlobal && File(it.storagePath).exists() }
            .map {
                it as PackRecord
                TerrariaPack().also { packCallback ->
                    packCallback.uuid = UUID.fromString(it.guid)
                    packCallback.storagePath = it.storagePath
                }
            }.let {
                combine(it, toInstallAdapter)
                    .toList()
            }.let {
                // Awaiting the dialog's result means this Deferred completes only after the
                // dialog's own Deferred does.
                PacksDialog.show(this@PacksActivityBase,
                        it,
                        packSpec.title,
                        packSpec.description,
                        packSpec.prefix,
                        packSpec.modelFactory,
                        removeAction, packSpec.preventImageRemoving)
            }.await()
    }
}
