/*
 * Base activity that shows a searchable, selectable list of catalog entries and returns the chosen
 * ids as the activity result. Subclasses supply the item names, the file for each name and the
 * search hint. onCreate inflates the layout, wires search, list and buttons, then builds the
 * adapter items off the main thread. Each name is paired with an id from TextScore.toId and sorted
 * by that id before the list is handed to the adapter on the main thread. Callers read the
 * returned ids with getResultIds.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.launcher.core.utils.TextScore
import com.dravivan.tlengine.Engine.Adapters.CMSelectableAdapter
import com.zentano.tl.activities_base.ActivityBase
import com.zentano.tlauncher.R
import core.launcher.base.utils.SearchViewBinder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modules.launcher.core.adapters.SpaceItemDecoration

/**
 * Base class for catalogs
 */
abstract class CMBaseCatalog : ActivityBase(false) {
    /**
     * Assigned in initList; initSearch runs earlier, so its filter lambdas read this property only
     * when they are invoked.
     */
    lateinit var itemsAdapter: CMSelectableAdapter
    /**
     * Each of these getters calls findViewById on every access, so they only work after
     * setContentView in onCreate.
     */
    private val loading_progress get() = findViewById<View>(R.id.loading_progress)
    private val toggle_selectable get() = findViewById<View>(R.id.toggle_selectable)
    private val approve get() = findViewById<View>(R.id.approve)
    private val items_list get() = findViewById<RecyclerView>(R.id.items_list)
    private val close get() = findViewById<View>(R.id.close)
    private val item_search get() = findViewById<SearchView>(R.id.item_search)

    /**
     * Find file for an item of the catalog
     */
    abstract fun getFileFromItem(item: String): File

    /**
     * Returns a list of all catalog items
     */
    abstract fun getItems(): List<String>

    /**
     * Query hint for the catalog's searchview
     */
    abstract fun getQueryHint(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cm_base_catalog)
        setTitle(null)

        initSearch()
        initList()
        initButtons()
        // getItems and getFileFromItem run for every name on the IO dispatcher; the result is
        // applied on Main because it touches views and the adapter.
        GlobalScope.launch {
            // Items are keyed by their computed id and sorted by it
            val adapterItems = withContext(Dispatchers.IO) {
                // sortedBy is stable, so names with equal ids keep the order getItems returned
                // them in.
                getItems().map { s -> s to TextScore.toId(s) }
                    .sortedBy { it.second }
                    .map { (s, id) ->
                        CMSelectableAdapter.Item(
                            id,
                            s,
                            getFileFromItem(s),
                            false,
                            false
                        )
                    }
            }
            // The toggle, hidden in initButtons, becomes visible only once data has been set.
            withContext(Dispatchers.Main) {
                loading_progress.visibility = View.GONE
                toggle_selectable.visibility = View.VISIBLE
                itemsAdapter.setData(adapterItems)
            }
        }
    }

    private fun initList() {
        itemsAdapter = CMSelectableAdapter().apply {
            // The approve button is visible only while the adapter reports true to this listener.
            selectableListener = {
                approve.visibility = if (it) View.VISIBLE else View.GONE
            }
            // A tap returns a one-element array holding the tapped item's id and closes the
            // activity.
            itemClickListener = { item ->
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT_IDS, intArrayOf(item.id)))
                finish()
            }
        }
        items_list.run {
            addItemDecoration(SpaceItemDecoration(10))
            (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
            adapter = itemsAdapter
        }
    }

    private fun initButtons() {
        approve.setOnClickListener(object : View.OnClickListener {
            // Debounce: a click less than 500 ms after the last accepted one is dropped; the first
            // click always passes because lastClick is null. Clicks at 1000, 1300 and 1600 ms:
            // 1300 is dropped, and 1600 passes because 600 ms have passed since 1000.
            val clickTimeoutMs = 500L
            var lastClick: Long? = null

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (lastClick?.let { (now - it) < clickTimeoutMs } == true) return
                lastClick = now

                // With nothing selected this still returns RESULT_OK with an empty array.
                val selected = itemsAdapter.selectedItems
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(EXTRA_RESULT_IDS, selected.map { it.id }.toIntArray())
                )
                finish()
            }
        })

        toggle_selectable.setOnClickListener(object : View.OnClickListener {
            val clickTimeoutMs = 500L
            var lastClick: Long? = null

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (lastClick?.let { (now - it) < clickTimeoutMs } == true) return
                lastClick = now

                itemsAdapter.toggleSelectable()
            }
        })
        toggle_selectable.visibility = View.GONE

        close.setOnClickListener(object : View.OnClickListener {
            val clickTimeoutMs = 500L
            var lastClick: Long? = null

            // Close finishes without setResult, so the caller gets no ids.
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (lastClick?.let { (now - it) < clickTimeoutMs } == true) return
                lastClick = now

                finish()
            }
        })
    }

    private fun initSearch() {
        item_search.queryHint = getQueryHint()
        // The first callback clears the filter by passing null; the second forwards its argument
        // to applyFilter.
        SearchViewBinder.bind(
            item_search, View.GONE,
            { itemsAdapter.applyFilter(null) },
            { itemsAdapter.applyFilter(it) }
        )
    }

    companion object {
        /**
         * IntArray of selected ids retrieved from the activity result of this dialog
         */
        const val EXTRA_RESULT_IDS = "selectedIds"

        @JvmStatic
        fun getResultIds(data: Intent): IntArray? = data.getIntArrayExtra(EXTRA_RESULT_IDS)
    }
}
