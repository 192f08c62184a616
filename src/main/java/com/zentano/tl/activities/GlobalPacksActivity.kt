/*
 * Opens the packs screen for global packs, tagging its intent with PackType.GLOBALS and loading
 * data on Dispatchers.IO.
 */
package com.zentano.tl.activities

import android.os.Bundle
import com.launcher.tl.activities.GlobalPacksLoading
import app.launcher.core.packs.PackType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GlobalPacksActivity : PacksActivity() {

    override fun loadData() { GlobalScope.launch(Dispatchers.IO, block = GlobalPacksLoading(this, null)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Written before super.onCreate, so the extra is already present when the base onCreate
        // runs.
        intent.putExtra(packsTypeKey, PackType.GLOBALS.name)
        super.onCreate(savedInstanceState)
    }
}
