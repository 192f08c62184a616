/*
 * Packs screen for mods: the intent is tagged with PackType.MODS before super.onCreate, packs load
 * on Dispatchers.IO and data loads on the main thread.
 */
package com.zentano.tl.activities

import android.os.Bundle
import com.launcher.tl.activities.ModsDataLoading
import com.launcher.tl.activities.ModsLoadAction
import com.launcher.tl.activities.ModsPacksLoading
import app.launcher.core.packs.PackType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ModsActivity : PacksActivity() {

    /**
     * withContext suspends the caller until ModsPacksLoading finishes on Dispatchers.IO, then
     * resumes in the caller's context.
     */
    override suspend fun loadPacks() { withContext(Dispatchers.IO, ModsPacksLoading(this, this, null)) }

    override fun loadData() {
        val loadAction = ModsLoadAction(null)
        GlobalScope.launch(Dispatchers.Main, block = ModsDataLoading(this, this, loadAction, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra(packsTypeKey, PackType.MODS.name)
        super.onCreate(savedInstanceState)
    }
}
