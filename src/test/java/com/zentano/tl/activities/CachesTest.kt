/*
 * Robolectric test of the caches screen. Applying a picked pack copies its cache file into the
 * caches folder and records it in the database. Applying another pack first restores the recorded
 * file.
 */
package com.zentano.tl.activities

import android.view.View
import com.zentano.tl.database.DatabaseOperations
import com.zentano.tl.database_tables.InstalledCacheItems
import com.zentano.tl.other.AppPaths
import com.zentano.tlauncher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CachesTest {
    /**
     * Makes packs/other/<name> holding one cache file whose text is the pack's name, so a copied
     * file shows which pack it came from.
     */
    private fun pack(name: String, cache: String) = File(AppPaths.getPacksPath(), "other/$name").apply { mkdirs(); File(this, cache).writeText(name) }

    private fun applyPick(position: Int) {
        val screen = Robolectric.buildActivity(CachesActivity::class.java).setup().get()
        waitUntil { screen.findViewById<View>(R.id.activity_items_shared_source_progress).visibility == View.GONE }
        screen.rows(R.id.activity_items_shared_sourceItemsList)[position].performClick()
        // The toast record is cleared so that the wait below sees only the toast from this apply.
        ShadowToast.reset()
        screen.findViewById<View>(R.id.activity_items_shared_applyButton).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.all_done) }
    }

    @Test
    fun applyInstallsThePickedCacheAndFirstRestoresTheRecordedOne() {
        pack("Big", "main.obb")
        pack("Small", "small.obb")
        applyPick(0)
        assertEquals("Big", File(AppPaths.getCachesPath(), "main.obb").readText())
        assertEquals(listOf("main.obb"), DatabaseOperations.getAll(InstalledCacheItems()).map { it.modifiedName })

        // With the installed file deleted, the second apply must restore main.obb before
        // installing small.obb. The database then lists only small.obb.
        File(AppPaths.getCachesPath(), "main.obb").delete()
        applyPick(0)
        assertTrue(File(AppPaths.getCachesPath(), "main.obb").exists())
        assertEquals("Small", File(AppPaths.getCachesPath(), "small.obb").readText())
        assertEquals(listOf("small.obb"), DatabaseOperations.getAll(InstalledCacheItems()).map { it.modifiedName })
    }
}
