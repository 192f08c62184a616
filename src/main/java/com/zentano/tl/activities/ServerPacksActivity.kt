/*
 * Lists the server packs of one type and lets the user search them. onCreate reads the type from
 * the intent, attaches a ServerPacksAdapter and waits for the packs dictionary. It then fetches
 * the packs on the main thread and binds the search view. When a details screen returns result
 * code 200 for request code 100, the matching pack is marked Downloaded and only its row is
 * redrawn.
 */
package com.zentano.tl.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentano.tl.activities_base.AppCompatActivityBase
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R
import com.zentano.tlauncher.R.id as ViewIds
import core.launcher.base.actions.PacksSearchCloseListener
import core.launcher.base.actions.PacksSearchQueryListener
import core.launcher.base.adapters.ServerPacksAdapter
import app.launcher.core.packs.PackType
import core.launcher.base.packs.PacksDictionaryHolder
import core.launcher.base.packs.preferences.LanguageSetting
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import core.launcher.base.utils.SearchViewBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ServerPacksActivity : AppCompatActivityBase(), DependencyProvider {
    companion object {
        fun createIntent(context: Context, type: PackType): Intent
            = Intent(context, ServerPacksActivity::class.java).
                putExtra("serverPacksType", type.name)

        /**
         * Gives other code access to the private adapter; calling it before onCreate throws,
         * because the field is lateinit.
         */
        fun getAdapter(activity: ServerPacksActivity) = activity.adapter
    }

    private lateinit var serverPacksType: PackType
    private lateinit var adapter: ServerPacksAdapter

    override val dependencies: List<ScreenItem> get() {
        return listOf(
            ContentViewItem(R.layout.tl_activity_server_items_shared),
            IdItem(R.id.main_layout, 1, null, 1),
            ContainerParams(
                mainView = R.id.main_layout,
                itemsViewId = R.id.items_layout))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DependencyManager.setupActivity(this)

        // The request code handed to the adapter; onActivityResult checks for the same literal
        // 100, so both must change together.
        val code = 100
        serverPacksType = PackType.valueOf(intent.getStringExtra("serverPacksType")!!)
        adapter = ServerPacksAdapter(this, serverPacksType, code)
        findViewById<RecyclerView>(ViewIds.items_list).also {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }

        // Blocks until the dictionary is ready, because getValue on the next line throws for a
        // missing type.
        PacksDictionaryHolder.initHelper.waitUntilInitialized()
        val dataProvider = PacksDictionaryHolder.dict.getValue(serverPacksType)
        val lang = LanguageSetting.getInstance().get(this)
        // The list starts empty, and the items appear only when fetchPacks completes.
        GlobalScope.launch(Dispatchers.Main) {
            val packs = dataProvider.fetchPacks(lang).await()
            adapter.setItems(packs)
        }

        val search = findViewById<SearchView>(ViewIds.search)
        SearchViewBinder.bindSearchView(
            search, View.GONE, PacksSearchQueryListener(this), PacksSearchCloseListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 paired with result 200 counts. The data intent is forced non-null, so
        // such a result without an intent throws.
        if (requestCode == 100 && resultCode == 200) {
            val packId = ServerPackDetailsActivity.getPackIdFromResult(data!!)
            // Searches the full item list by id; if the pack is no longer listed the result is -1
            // and nothing changes.
            val packIndex = adapter.items.indexOfFirst  { it.id == packId }
            if (packIndex != -1) {
                val pack = adapter.items[packIndex]
                pack.status = ServerPacksAdapter.Status.Downloaded
                // With a filter applied, row positions follow filteredItems, so the row is found
                // there with indexOf. For example, the pack at index 7 of items may be row 2 of
                // the filtered list. If the filter hides it, its status still changes but no row
                // is redrawn.
                if (adapter.filterApplied) {
                    val filteredIndex = adapter.filteredItems.indexOf(pack)
                    if (filteredIndex != -1)
                        adapter.notifyItemChanged(filteredIndex)
                }
                else adapter.notifyItemChanged(packIndex)
            }
        }
    }
}
