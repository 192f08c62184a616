/*
 * Coroutine steps for the packs screen, each a class invoked as a suspend function.
 * ModsPacksLoading scans the mods folder and splits the mods into installed and available.
 * ModsDataLoading runs a given load action, such as ModsLoadAction's loadPacks, and then
 * showPacks. GlobalPacksLoading calls loadPacks, then showPacks on the main thread.
 */
package com.launcher.tl.activities

import android.content.Context
import app.launcher.core.models.PackInfo
import app.launcher.core.packs.PackInstaller
import app.launcher.core.storage.AppDirs
import com.zentano.tl.activities.PacksActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Reads the mod folders: the enabled mods are the installed ones. */
class ModsPacksLoading(private val activity: PacksActivity, private val context: Context, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only folders holding ModFiles/config.json count as mods. listFiles gives null when the
        // folder can't be listed, and that is read as no mods.
        val mods = (AppDirs.modsDir().listFiles { f: File -> File(f, "ModFiles/config.json").exists() } ?: emptyArray())
                .sortedBy { it.name }.map { PackInfo.create(context, it.path) }
        // partition keeps the name order in both lists.
        val (enabled, disabled) = mods.partition { PackInstaller.isModEnabled(it) }
        activity.installedPacks = enabled
        activity.availablePacks = disabled
    }
}

/** Loads the packs. */
class ModsLoadAction(continuation: Any?) : suspend (PacksActivity) -> Unit {
    override suspend fun invoke(activity: PacksActivity) = activity.loadPacks()
}

/** Runs the load action, then shows the packs. */
class ModsDataLoading(private val activity: PacksActivity, private val context: Context,
                      private val loadAction: suspend (PacksActivity) -> Unit, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // showPacks runs on whatever dispatcher invoke was called on.
        loadAction(activity)
        activity.showPacks()
    }
}

/** Loads the global packs, then shows them. */
class GlobalPacksLoading(private val activity: PacksActivity, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.loadPacks()
        // Only the showing step moves to the main thread. loadPacks runs on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) { activity.showPacks() }
    }
}
