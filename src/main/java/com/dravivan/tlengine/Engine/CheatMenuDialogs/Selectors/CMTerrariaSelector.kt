/*
 * Lets the user pick one entry of a string array, each shown beside its image, and returns that
 * entry's index through the activity result. Subclasses supply the array, the image file for each
 * index and the search hint. onCreate pairs labels with files, lists them and filters them as the
 * user searches. It finishes when an entry is picked or close is tapped.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.Selectors

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.ui.TerrariaLauncherAPI
import com.dravivan.tlengine.Engine.Adapters.CMStringFileImageAdapter
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuHelpers
import com.zentano.tl.activities_base.ActivityBase
import com.zentano.tlauncher.R
import core.launcher.base.utils.SearchViewBinder
import java.io.File

/**
 * Searchable picker over a string array, each entry beside its image; returns the picked entry's
 * index in the whole array.
 */
abstract class CMTerrariaSelector : ActivityBase(false) {
    abstract fun getArraysId(): Int

    /**
     * Called once for each array index before the list is filled.
     */
    abstract fun getFileFromIndex(index: Int): File

    abstract fun getQueryHint(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cm_item_selector)
        setTitle(null)

        val items = resources.getStringArray(getArraysId()).mapIndexed { i, label -> Pair(label, getFileFromIndex(i)) }
        // lateinit lets the click callback read the adapter it is passed to. The position the
        // callback gets counts only the filtered rows, so the entry is looked up again in items to
        // get its index in the whole array. With items A, B, C filtered down to C, position 0
        // returns 2. Equal pairs return the first one's index.
        lateinit var adapter: CMStringFileImageAdapter
        adapter = CMStringFileImageAdapter(this, CheatMenuHelpers.ParamRunnable { position ->
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RETURN_POSITION, items.indexOf(adapter[position])))
            finish()
        })
        findViewById<RecyclerView>(R.id.items_list).adapter = adapter
        adapter.addAll(items.toTypedArray())

        val search = findViewById<SearchView>(R.id.item_search)
        search.queryHint = getQueryHint()
        // A query keeps the entries whose label contains it in any case. The other callback
        // restores the full list.
        SearchViewBinder.bind(search, View.GONE, { adapter.resetFilter() }, { query ->
            adapter.filter { it.first.contains(query, ignoreCase = true) }
        })
        TerrariaLauncherAPI.setClickAction(findViewById<View>(R.id.close), Runnable { finish() })
    }

    companion object {
        /**
         * The result extra's key. getReturnPosition reads it back and gives -1 when the intent
         * lacks it.
         */
        const val EXTRA_RETURN_POSITION = "selectedPosition"

        /** -1 when nothing was picked. */
        @JvmStatic
        fun getReturnPosition(data: Intent): Int = data.getIntExtra(EXTRA_RETURN_POSITION, -1)
    }
}
