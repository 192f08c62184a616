/*
 * Shared base for screens that move packs between two animated lists, a source list and a
 * to-install list, before applying them. Every view field is set by the binding rules in getRules,
 * and onCreate reads them right after callDependencyInjectionOnCreate. Setup then runs in a
 * main-thread coroutine: the subclass supplies InitData, initInternals receives it, the loaders
 * hide, and only then does the apply button react. Subclasses decide in addPackAction what adding
 * a pack does; addPackAsSingleAction and addPackAsMultipleAction are ready-made choices.
 */
package com.zentano.tl.activities_base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launcher.core.models.PackInfo
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zentano.tl.adapters_base.BaseTerrariaPackRecycleAdapter
import com.zentano.tl.dependencies.BindingBase
import com.zentano.tl.dependencies.LayoutBinding
import com.zentano.tl.dependencies.MethodBinding
import com.zentano.tl.dependencies.ProviderBinding
import com.zentano.tl.dependencies.ViewBinding
import com.zentano.tl.interfaces.IDbInstalledPack
import com.zentano.tl.interfaces.IDependencyInjectable
import com.zentano.tl.interfaces.extensions.Remove
import com.zentano.tlauncher.R
import com.raizlabs.android.dbflow.structure.BaseModel
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator
import jp.wasabeef.recyclerview.animators.SlideInRightAnimator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/**
 * DbType must be both a DBFlow BaseModel and an IDbInstalledPack; it types the table carried by
 * InitData.
 */
abstract class BaseCommonPacksActivity<TToInstallAdapter : BaseTerrariaPackRecycleAdapter<TToInstallAdapterViewHolder>, TToInstallAdapterViewHolder : RecyclerView.ViewHolder, DbType : BaseModel>
    : BasePacksActivity<TToInstallAdapter, TToInstallAdapterViewHolder>,
    IDependencyInjectable
        where DbType : IDbInstalledPack {
    constructor() : super()

    constructor(activityTitleId: Int) : super(activityTitleId)

    // Assigned only by the ViewBinding lambdas in getRules; reading any of these earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var mainLayout: RelativeLayout
    private lateinit var itemsLayout: LinearLayout
    private lateinit var listsLinearLayout: LinearLayout
    private lateinit var sourceItemsList: RecyclerView
    private lateinit var toInstallItemsList: RecyclerView
    private lateinit var applyButton: Button
    private lateinit var toInstallLoader: MaterialProgressBar
    private lateinit var sourceLoader: MaterialProgressBar

    final override fun getSourceListView(): RecyclerView = sourceItemsList
    final override fun getToInstallListView(): RecyclerView = toInstallItemsList

    // Called on the main dispatcher inside the coroutine started by onCreate, after both adapter
    // callbacks are wired.
    protected abstract fun getInitData(): InitData

    protected abstract fun callDependencyInjectionOnCreate()

    protected abstract fun callDependencyInjectionOnStart()

    protected abstract fun callDependencyInjectionOnStop()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must leave the view fields assigned, since the lines below already read both
        // RecyclerViews.
        callDependencyInjectionOnCreate()

        // configure lists
        toInstallItemsList.layoutManager = LinearLayoutManager(this)
        toInstallItemsList.itemAnimator = SlideInRightAnimator()
        toInstallItemsList.setHasFixedSize(true)

        sourceItemsList.layoutManager = LinearLayoutManager(this)
        sourceItemsList.itemAnimator = SlideInLeftAnimator()
        sourceItemsList.setHasFixedSize(true)

        // Removing from the to-install list feeds removePackAction, and adding from the source
        // list feeds the subclass's addPackAction.
        toInstallAdapter.OnRemovePack = this::removePackAction
        sourceAdapter.OnAddPack = this::addPackAction

        // init properties
        GlobalScope.launch(Dispatchers.Main) {
            val data = getInitData()
            initInternals(data.packsPath, data.table, data.isGlobal)

            // hide loaders and register click events
            toInstallLoader.visibility = View.GONE
            sourceLoader.visibility = View.GONE

            // applyButtonOnClick is suspend, so each click starts its own main-thread coroutine to
            // call it.
            applyButton.setOnClickListener { GlobalScope.launch(Dispatchers.Main) { applyButtonOnClick() } }
        }
    }

    // The toolbar Up arrow acts as Back and reports the event as consumed; other items go to the
    // superclass.
    final override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        callDependencyInjectionOnStart()
    }

    override fun onStop() {
        super.onStop()
        callDependencyInjectionOnStop()
    }

    protected fun addPackAsSingleAction(pack: PackInfo) {
        toInstallAdapter.Add(pack)
    }

    protected abstract fun addPackAction(pack: PackInfo)

    // Only returns the pack to the source list; nothing here takes it out of the to-install
    // adapter.
    protected fun removePackAction(pack: PackInfo) {
        sourceAdapter.Add(pack)
    }

    // Leaves just the new pack pending: with pending [A, B] and new C, A then B go back to the
    // source list and pending becomes [C]. The loop always reads index 0 because items shift down
    // after each removal.
    protected fun addPackAsMultipleAction(pack: PackInfo) {
        while (toInstallAdapter.size > 0) {
            sourceAdapter.Add(toInstallAdapter[0])
            toInstallAdapter.Remove(toInstallAdapter[0])
        }
        toInstallAdapter.Add(pack)
    }

    protected abstract suspend fun applyButtonOnClick()

    // Layout first, then one ViewBinding per lateinit field; the later method and provider
    // bindings read mainLayout, applyButton and itemsLayout through lambdas, so they rely on those
    // fields being bound already.
    final override fun getRules(): List<BindingBase> = listOf(
            LayoutBinding(R.layout.tl_activity_items_shared),
            ViewBinding({ mainLayout = it as RelativeLayout }, R.id.activity_items_shared_main_layout),
            ViewBinding({ itemsLayout = it as LinearLayout }, R.id.activity_items_shared_items_layout),
            ViewBinding({ listsLinearLayout = it as LinearLayout }, R.id.activity_items_shared_listsLayout),
            ViewBinding({ toInstallItemsList = it as RecyclerView }, R.id.activity_items_shared_toInstallItemsList),
            ViewBinding({ sourceItemsList = it as RecyclerView }, R.id.activity_items_shared_sourceItemsList),
            ViewBinding({ applyButton = it as Button }, R.id.activity_items_shared_applyButton),
            ViewBinding({ toInstallLoader = it as MaterialProgressBar }, R.id.activity_items_shared_toInstall_progress),
            ViewBinding({ sourceLoader = it as MaterialProgressBar }, R.id.activity_items_shared_source_progress),
            MethodBinding({ mainLayout }, "getBackground", "", 1),
            MethodBinding({ applyButton }, "getUsualButtonBackground", "", 2),
            ProviderBinding({ mainLayout }, { itemsLayout }))

    // Inner so it can use the class's DbType; isGlobal defaults to false when a subclass omits it.
    inner class InitData(val packsPath: String,
                         val table: DbType,
                         val isGlobal: Boolean = false)
}
