/*
 * Shared helpers for the activity tests in this package, plus Robolectric tests for the per-type
 * pack screens, PackInfo, PackInstaller and the installed-pack DAO. waitUntil polls the main
 * looper until a condition holds, rows forces a RecyclerView layout to get its item views, names
 * reads the pack names from them, and offMain runs work on a worker thread. The tests build pack
 * folders, open a type's screen and wait for its loading to end. They then tap rows to move packs
 * between the source and to-install lists and press apply, which installs or uninstalls. Files on
 * disk and database records are checked afterwards.
 */
package com.zentano.tl.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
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
import java.io.File

/** Waits for the screen's background work, as a person would. */
fun waitUntil(done: () -> Boolean) {
    // The loop runs at most 200 rounds with a 20 ms sleep each, so it gives up after at least four
    // seconds of sleeping. Each round first idles the main looper so results posted from
    // background threads arrive before the check.
    for (i in 0 until 200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    // Throwing AssertionError makes JUnit report the timeout as a test failure, not an error.
    throw AssertionError("timed out")
}

/**
 * A RecyclerView in a unit test gets no layout pass on its own. Measuring and laying it out 4000
 * pixels tall binds view holders for the rows that fit. A row beyond that height would have no
 * holder, and the !! below would throw.
 */
fun Activity.rows(list: Int): List<View> = findViewById<RecyclerView>(list).let { rv ->
    rv.measure(0, 0)
    rv.layout(0, 0, 480, 4000)
    (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
}

/** Runs database work off the main thread, as the app does. */
fun <T> offMain(work: () -> T): T {
    // runCatching keeps an exception thrown on the worker thread, and getOrThrow rethrows it on
    // the test thread. The result is set before join returns, which is why the !! holds.
    var result: Result<T>? = null
    kotlin.concurrent.thread { result = runCatching(work) }.join()
    return result!!.getOrThrow()
}

/**
 * Some rows have a pack_name child and others are a bare TextView, so the fallback covers both
 * layouts.
 */
fun Activity.names(list: Int) = rows(list).map { (it.findViewById<TextView>(R.id.pack_name) ?: it as TextView).text.toString() }

@RunWith(RobolectricTestRunner::class)
class PacksTest {
    /**
     * Each file's content is its relative path, and parent folders are made so nested names such
     * as "Music/song.ogg" can be written.
     */
    private fun pack(type: PackType, name: String, vararg files: String): File =
            File(AppDirs.packsDir(type), name).apply { mkdirs(); files.forEach { File(this, it).apply { parentFile!!.mkdirs() }.writeText(it) } }

    /**
     * The progress view turning GONE marks the end of the first load.
     */
    private fun <T : PacksActivity> open(cls: Class<T>): T =
            Robolectric.buildActivity(cls).setup().get().also { screen -> waitUntil { screen.findViewById<View>(R.id.progress).visibility == View.GONE } }

    /**
     * Takes no block, so it doesn't clash with the standard apply(block). It presses apply, then
     * waits for the progress view to hide again.
     */
    private fun PacksActivity.apply() {
        findViewById<View>(R.id.apply_button).performClick()
        waitUntil { findViewById<View>(R.id.progress).visibility == View.GONE }
    }

    @Test
    fun createIntentGivesEachTypesScreen() {
        val context = RuntimeEnvironment.getApplication()
        // Every PackType must map to its screen's class name. An enum value added without an entry
        // here makes the maps unequal.
        assertEquals(mapOf(
                PackType.TEXTURES to "TexturesActivity", PackType.MAPS to "MapsActivity", PackType.CHARACTERS to "CharactersActivity",
                PackType.MODS to "ModsActivity", PackType.AUDIO to "AudioActivity", PackType.FONTS to "FontsActivity",
                PackType.GUI to "GuiActivity", PackType.TRANSLATIONS to "TranslationsActivity",
                PackType.GLOBALS to "GlobalPacksActivity", PackType.OTHER to "OtherActivity"),
                PackType.values().associateWith { PacksActivity.createIntent(context, it).component!!.shortClassName.substringAfterLast('.') })
    }

    @Test
    fun packsAreListedFilteredInstalledAndRemoved() {
        pack(PackType.TEXTURES, "Shiny", "Item_1.png")
        pack(PackType.TEXTURES, "Dark", "Item_2.png")
        val screen = open(TexturesActivity::class.java)
        // Rows are listed alphabetically, and the search matches "shi" to "Shiny" regardless of
        // case.
        assertEquals(listOf("Dark", "Shiny"), screen.names(R.id.source_list))
        screen.findViewById<SearchView>(R.id.search).setQuery("shi", false)
        assertEquals(listOf("Shiny"), screen.names(R.id.source_list))
        // Clearing the query brings both rows back, so index 1 is "Shiny" again.
        screen.findViewById<SearchView>(R.id.search).setQuery("", false)

        screen.rows(R.id.source_list)[1].performClick()
        screen.apply()
        assertTrue(File(ResourceUtils.RESOURCE, "Shiny/Item_1.png").exists())
        assertEquals(listOf("TEXTURES"), offMain { AppDatabase.get(screen).getInstalledPackDao().getAll() }.filter { it.name == "Shiny" }.map { it.type })

        // A fresh screen reads the installed state, so the installed pack now starts in the
        // to-install list. Tapping it and applying uninstalls it.
        val again = open(TexturesActivity::class.java)
        assertEquals(listOf("Shiny"), again.names(R.id.to_install_list))
        again.rows(R.id.to_install_list)[0].performClick()
        again.apply()
        assertFalse(File(ResourceUtils.RESOURCE, "Shiny").exists())
        assertTrue(offMain { AppDatabase.get(screen).getInstalledPackDao().getAll() }.none { it.name == "Shiny" })
    }

    @Test
    fun anExclusiveTypeKeepsOnePack() {
        pack(PackType.FONTS, "Serif", "font.ttf")
        pack(PackType.FONTS, "Mono", "font.ttf")
        val screen = open(FontsActivity::class.java)
        // The first tap queues row 0, which is "Mono". The second tap queues the new row 0,
        // "Serif", and because only one font may be queued, "Mono" returns to the source list.
        screen.rows(R.id.source_list)[0].performClick()
        Thread.sleep(600) // the app ignores a second tap on a row within half a second
        screen.rows(R.id.source_list)[0].performClick()
        assertEquals(listOf("Serif"), screen.names(R.id.to_install_list))
        assertEquals(listOf("Mono"), screen.names(R.id.source_list))
    }

    @Test
    fun theModsScreenEnablesAndDisablesMods() {
        for (name in listOf("one", "two")) {
            File(AppDirs.modsDir(), "$name/ModFiles").mkdirs()
            // Only "two" is written as enabled, so only it should start in the to-install list.
            File(AppDirs.modsDir(), "$name/ModFiles/config.json").writeText("""{"enabled": ${name == "two"}, "main": "main.js"}""")
        }
        val screen = open(ModsActivity::class.java)
        assertEquals(listOf("two"), screen.names(R.id.to_install_list))
        screen.rows(R.id.to_install_list)[0].performClick()
        Thread.sleep(600)
        // After "two" moves out, the source list is sorted "one", "two", so row 0 is "one".
        // Applying enables it and disables "two".
        screen.rows(R.id.source_list)[0].performClick()
        screen.apply()
        val enabled = listOf("one", "two").map { PackInstaller.isModEnabled(PackInfo.create(null, File(AppDirs.modsDir(), it).path)) }
        assertEquals(listOf(true, false), enabled)
    }

    @Test
    fun otherButtonsOpenTheirScreens() {
        val other = Robolectric.buildActivity(OtherActivity::class.java).setup().get()
        fun opens(button: Int): Intent {
            other.findViewById<View>(button).performClick()
            // nextStartedActivity returns the started intents in order, so each call reads the
            // intent from the click just made.
            return shadowOf(other).nextStartedActivity
        }
        assertEquals(GuiActivity::class.java.name, opens(R.id.gui_button).component!!.className)
        assertEquals(GlobalPacksActivity::class.java.name, opens(R.id.resource_pack_button).component!!.className)
        assertEquals(MenuTexturesActivity::class.java.name, opens(R.id.menu_textures_button).component!!.className)
        assertEquals(ImportActivity::class.java.name, opens(R.id.import_button).component!!.className)
        // The folder button starts an implicit view intent, so it is checked by action, not by
        // component.
        assertEquals(Intent.ACTION_VIEW, opens(R.id.open_folder_button).action)
    }

    @Test
    fun packSettingsAreReadAndAFolderWithoutThemIsNamedByItself() {
        val withSettings = pack(PackType.MAPS, "m1")
        File(withSettings, PackInfo.SETTINGS).writeText("""{"guid": "0b7d8a2e-3a1c-4f3e-9d43-5d1f6e2a9c10", "name": "Island",
            "version": 3, "description": "<b>A</b> map", "authors": [{"name": "Ann", "color": "#ff0000"}]}""")
        val info = PackInfo.create(null, withSettings.path)
        // PackInfo keeps the description's HTML as written and reads the author color.
        assertEquals(listOf("0b7d8a2e-3a1c-4f3e-9d43-5d1f6e2a9c10", "Island", 3, "<b>A</b> map", "Ann", "#ff0000"),
                listOf(info.guid.toString(), info.name, info.version, info.description, info.authors[0].name, info.authors[0].color))
        // Without a settings file, the name falls back to the folder name and the version to 0.
        // Creating the info twice gives the same guid.
        val bare = PackInfo.create(null, pack(PackType.MAPS, "m2").path)
        assertEquals(listOf("m2", 0), listOf(bare.name, bare.version))
        assertEquals(bare.guid, PackInfo.create(null, bare.path).guid)
    }

    @Test
    fun eachTypeInstallsWhereTheGameReadsIt() {
        // The map's settings file is "{}", and the asserts below show that installing copies the
        // world file into the saves folder but leaves the settings file behind.
        val map = PackInfo.create(null, pack(PackType.MAPS, "m", "island.world").apply { File(this, PackInfo.SETTINGS).writeText("{}") }.path)
        PackInstaller.install(PackType.MAPS, map)
        assertTrue(File(AppDirs.savesDir(), "island.world").exists())
        assertFalse(File(AppDirs.savesDir(), PackInfo.SETTINGS).exists())
        // Audio files land in the assets override folder under the same relative path.
        // Uninstalling removes what each install placed.
        val audio = PackInfo.create(null, pack(PackType.AUDIO, "a", "Music/song.ogg").path)
        PackInstaller.install(PackType.AUDIO, audio)
        assertTrue(File(AppDirs.assetsOverrideDir(), "Music/song.ogg").exists())
        PackInstaller.uninstall(PackType.AUDIO, audio)
        PackInstaller.uninstall(PackType.MAPS, map)
        assertFalse(File(AppDirs.assetsOverrideDir(), "Music/song.ogg").exists())
        assertFalse(File(AppDirs.savesDir(), "island.world").exists())
    }

    @Test
    fun theDaoReplacesByGuidAndSelectsByType() {
        val dao = AppDatabase.get(RuntimeEnvironment.getApplication()).getInstalledPackDao()
        offMain {
            dao.insert(InstalledPack("g1", "MAPS", "/a", "A", 1))
            // A second insert with the same guid replaces the first, so one row with version 2
            // remains. The checks filter to the guids inserted here, so other records cannot
            // affect them.
            dao.insert(InstalledPack("g1", "MAPS", "/a", "A", 2))
            dao.insert(InstalledPack("g2", "FONTS", "/b", null, 1))
        }
        assertEquals(listOf(2), offMain { dao.getByType("MAPS") }.filter { it.guid == "g1" }.map { it.version })
        assertEquals(listOf("g2"), offMain { dao.getByType("FONTS") }.map { it.guid }.filter { it == "g2" })
        offMain { dao.delete("g1") }
        assertTrue(offMain { dao.getAll() }.none { it.guid == "g1" })
    }
}
