/*
 * Robolectric tests drive the pack details screen and the armor remapper screen against texture
 * pack folders built on disk. armorPack writes a folder holding the four armor images of one set
 * number, any extra files and a settings file, and details and remapper open a screen on such a
 * folder. The tests check what the details screen shows, that deleting removes the folder, its
 * installed copy and its database record, and that remapping renames a whole set. They also check
 * that the remapper answers installed, unrecognised and missing folders with a dialog and finishes
 * once it is dismissed. Polling, row layout and worker-thread database calls come from the helpers
 * in PacksTest.kt.
 */
package com.zentano.tl.activities

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.launcher.core.models.PackInfo
import app.launcher.core.packs.PackInstaller
import app.launcher.core.packs.PackType
import app.launcher.core.storage.AppDirs
import com.cyvatra.tlauncher.resources.ResourceUtils
import com.zentano.tl.db.AppDatabase
import com.zentano.tlauncher.R
import launcher.shared.core.db.InstalledPack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PackDetailsTest {
    /**
     * Each file's content is its own name, so every file is non-empty and distinct.
     */
    private fun armorPack(name: String, set: Int, vararg extra: String) = File(AppDirs.packsDir(PackType.TEXTURES), name).apply {
        mkdirs()
        for (file in listOf("Armor_Head_$set.png", "Armor_Body_$set.png", "Armor_Legs_$set.png", "Female_Body_$set.png") + extra) {
            File(this, file).writeText(file)
        }
        // The description carries HTML tags so the test can check that the screen shows it as
        // plain text.
        File(this, PackInfo.SETTINGS).writeText("""{"name": "$name", "description": "A <b>bold</b> pack", "authors": [{"name": "Ann"}]}""")
    }

    private fun details(pack: File) = Robolectric.buildActivity(PackDetailsActivity::class.java,
            PackDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), pack.path, PackType.TEXTURES)).setup().get()

    /**
     * Unlike details, the remapper gets a bare intent carrying only the "pack_path" extra, which
     * is how the refusal test can hand it a path that does not exist.
     */
    private fun remapper(pack: File) = Robolectric.buildActivity(PackRemapperActivity::class.java,
            Intent().putExtra("pack_path", pack.path)).setup().get()

    @Test
    fun detailsShowThePack() {
        // The two screenshots differ only in extension case. With the four armor images that makes
        // six image files, and the preview count below expects five.
        val pack = armorPack("Knight", 2, "shot.JPG", "shot.jpg")
        val screen = details(pack)
        // The details load in the background, so the assertions wait until the authors section
        // turns visible; before that the views are still empty.
        waitUntil { screen.findViewById<View>(R.id.authors).visibility == View.VISIBLE }
        assertEquals("Knight", screen.findViewById<TextView>(R.id.title_view).text.toString())
        assertEquals("A bold pack", screen.findViewById<TextView>(R.id.description).text.toString())
        assertEquals(listOf("Ann"), screen.rows(R.id.authors_list).map { (it as TextView).text.toString() })
        // the previews: png and jpg files, the extension as written
        assertEquals(5, screen.findViewById<RecyclerView>(R.id.previews_list).adapter!!.itemCount)
        // The button shows here because all four files of set 2 are present.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.remap_button).visibility)

        // Removing one armor file breaks the set. A fresh screen is built because the button's
        // visibility is decided when the screen loads.
        File(pack, "Armor_Legs_2.png").delete()
        assertEquals(View.GONE, details(pack).findViewById<View>(R.id.remap_button).visibility)
    }

    @Test
    fun deleteRemovesThePackAndItsRecord() {
        val pack = armorPack("Old", 3)
        val info = PackInfo.create(null, pack.path)
        // Installing copies the pack under ResourceUtils.RESOURCE by its name, which is the copy
        // the delete must remove.
        PackInstaller.install(PackType.TEXTURES, info)
        // The record is keyed by the pack's guid, so the final check can look it up the same way.
        offMain { AppDatabase.get(RuntimeEnvironment.getApplication()).getInstalledPackDao().insert(InstalledPack(info.guid.toString(), "TEXTURES", pack.path, "Old", 0)) }
        val screen = details(pack)
        screen.findViewById<View>(R.id.delete_button).performClick()
        // Deleting ends with the screen finishing, which is the only sign the test waits on before
        // checking disk and database.
        waitUntil { screen.isFinishing }
        assertFalse(pack.exists())
        assertFalse(File(ResourceUtils.RESOURCE, "Old").exists())
        assertTrue(offMain { AppDatabase.get(RuntimeEnvironment.getApplication()).getInstalledPackDao().getAll() }.none { it.guid == info.guid.toString() })
    }

    @Test
    fun theRemapperMovesTheFilesAndTheirJsonToTheChosenSet() {
        // The extra JSON file belongs to set 2 and must be renamed together with the images.
        val pack = armorPack("Knight", 2, "Armor_Head_2.json")
        val screen = details(pack)
        screen.findViewById<View>(R.id.remap_button).performClick()
        // The remapper is built from the intent the details screen started, so it gets whatever
        // extras that screen passes.
        val remap = Robolectric.buildActivity(PackRemapperActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("Armor 2", remap.findViewById<TextView>(R.id.current_pack).text.toString())
        // The query "7" narrows the list of target sets to one row.
        remap.findViewById<SearchView>(R.id.search).setQuery("7", false)
        val rows = remap.rows(R.id.items_list)
        assertEquals(listOf("Armor 7"), rows.map { (it as TextView).text.toString() })
        // Tapping the row does the renaming before returning, because the file list is checked
        // without waiting. Every set-2 name becomes set 7, and the settings file keeps its name.
        rows[0].performClick()
        assertTrue(remap.isFinishing)
        assertEquals(listOf("Armor_Body_7.png", "Armor_Head_7.json", "Armor_Head_7.png", "Armor_Legs_7.png", "Female_Body_7.png", PackInfo.SETTINGS),
                pack.list()!!.sorted())
    }

    @Test
    fun theRemapperRefusesInstalledAndUnknownPacks() {
        val installed = armorPack("Installed", 4)
        offMain {
            AppDatabase.get(RuntimeEnvironment.getApplication()).getInstalledPackDao()
                    .insert(InstalledPack(PackInfo.create(null, installed.path).guid.toString(), "TEXTURES", installed.path, null, 0))
        }
        // This folder holds only a head image, so it has no full armor set for the remapper to
        // recognise.
        val unknown = File(AppDirs.packsDir(PackType.TEXTURES), "Odd").apply { mkdirs(); File(this, "Armor_Head_4.png").writeText("") }
        // Each case pairs a folder with the string resource its error dialog must show, formatted
        // with the folder's path.
        for ((pack, message) in listOf(installed to R.string.pack_remap_installed_error, unknown to R.string.remapper_current_not_found_error,
                File("/nowhere") to R.string.pack_not_found)) {
            val screen = remapper(pack)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(screen.getString(message, pack.path), shadowOf(dialog).message.toString())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Idling the main looper runs the work the button click posted, so the screen can
            // finish.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(screen.isFinishing)
        }
    }
}
