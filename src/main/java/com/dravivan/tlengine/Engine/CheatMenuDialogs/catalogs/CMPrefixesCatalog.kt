/*
 * Lists the strings of R.array.prefixes and returns the tapped one, with its position as the id
 * and its text as the name, both as extras of the result intent. Callers start it with newInstance
 * and read the result with the two getters.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.zentano.tl.activities_base.ActivityBase
import com.zentano.tlauncher.R

/** Picks an item prefix: the index in R.array.prefixes is the prefix id, 0 being none. */
class CMPrefixesCatalog : ActivityBase(false) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cm_prefixes_catalog)
        setTitle(null)
        val prefixes = resources.getStringArray(R.array.prefixes)
        findViewById<ListView>(R.id.items_list).apply {
            adapter = ArrayAdapter(this@CMPrefixesCatalog, R.layout.cm_prefix_item, prefixes)
            // The position is used as the prefix id as it is, so the array's order fixes the ids.
            // Tapping row 0 returns id 0.
            setOnItemClickListener { _, _, position, _ ->
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PREFIX_ID, position).putExtra(EXTRA_PREFIX_NAME, prefixes[position]))
                // Finishing hands the result set above back to the activity that started this one.
                finish()
            }
        }
    }

    companion object {
        const val EXTRA_PREFIX_ID = "prefixId"
        const val EXTRA_PREFIX_NAME = "prefixName"

        fun newInstance(activity: Activity) = Intent(activity, CMPrefixesCatalog::class.java)

        /** -1 when none was picked. */
        @JvmStatic
        fun getResultPrefixId(data: Intent): Int = data.getIntExtra(EXTRA_PREFIX_ID, -1)

        /**
         * Null when the intent carries no name extra.
         */
        @JvmStatic
        fun getResultPrefixName(data: Intent): String? = data.getStringExtra(EXTRA_PREFIX_NAME)
    }
}
