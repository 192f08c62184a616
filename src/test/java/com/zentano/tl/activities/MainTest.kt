/*
 * Robolectric tests of the home screen against a local StaticServer that is started before each
 * test and stopped after it. They check that the buttons start their screens and that loading
 * downloads and extracts the resources cache only once. They also check update offers for held
 * packs when checks are on, the import of waiting zip packs after confirmation, and the message
 * for denied storage. The last test checks the hash verifier and zip extraction with progress
 * directly. Each test sets the update-check preference itself, and background work is awaited with
 * waitUntil.
 */
package com.zentano.tl.activities

import android.Manifest
import android.app.AlertDialog
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.launcher.core.main.findPacksToUpdate
import app.launcher.core.models.PackInfo
import app.launcher.core.packs.PackType
import app.launcher.core.progress.ProgressReporter
import app.launcher.core.storage.AppDirs
import app.launcher.core.storage.Cache
import app.launcher.core.utils.Verifier
import app.launcher.core.utils.extractTo
import com.bellemex.terraria.OctarineActivity
import com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs.CMItemsCatalog
import com.dravivan.tlengine.loadEngine
import com.dravivan.tlengine.loadedCatalog
import com.dravivan.tlengine.rows
import com.zentano.tlauncher.R
import com.zentano.tlauncher.StaticServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class MainTest {
    /**
     * Nullable and reassignable because the dead-server test stops it and starts a new one, so
     * that stop after the test still has a running server to shut.
     */
    private var server: StaticServer? = null
    private val app get() = RuntimeEnvironment.getApplication()
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Before
    fun start() {
        server = StaticServer.start()
    }

    @After
    fun stop() = server!!.stop()

    /**
     * commit writes at once, so the home screen built next reads the new value.
     */
    private fun checkUpdates(on: Boolean) =
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.settings_check_updates_key), on).commit()

    /** The home screen once its loading has ended. */
    private fun home(): ActivityController<MainActivity> {
        shadowOf(app).grantPermissions(*storage)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Loading has ended when no dialog is showing, or when the showing one is an alert whose
        // visible positive button waits for an answer.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true || (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.isShown == true }
        return home
    }

    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Idling lets the reaction to the click run before the next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachButtonOpensItsScreen() {
        checkUpdates(false)
        val home = home().get()
        // nextStartedActivity consumes each started intent, so each check sees only its own
        // button's screen.
        fun opens(button: Int) = home.findViewById<View>(button).performClick().let { shadowOf(home).nextStartedActivity.component!!.className }
        assertEquals(TexturesActivity::class.java.name, opens(R.id.textures_button))
        assertEquals(MapsActivity::class.java.name, opens(R.id.maps_button))
        assertEquals(CharactersActivity::class.java.name, opens(R.id.characters_button))
        assertEquals(ModsActivity::class.java.name, opens(R.id.mods_button))
        assertEquals(OtherActivity::class.java.name, opens(R.id.other_button))
        assertEquals(SettingsActivity::class.java.name, opens(R.id.settings_button))
        assertEquals(AboutProgramActivity::class.java.name, opens(R.id.about_program_button))
        assertEquals(OctarineActivity::class.java.name, opens(R.id.launch_terraria_button))
    }

    @Test
    fun loadingExtractsTheCacheOnceAndADeadServerCloses() {
        checkUpdates(false)
        File(Cache.resourcesFolder).deleteRecursively()
        val home = home()
        // The cache from the server holds this localization line and an item image, and both must
        // land in the resources folder.
        assertEquals("ITEMNAME[1]=Iron Pickaxe\n", File(Cache.resourcesFolder, "localization.txt").readText())
        assertTrue(File(Cache.resourcesFolder, "Images/Item_1.png").exists())
        assertTrue(server!!.requests.contains("/cache/cache.zip"))

        server!!.requests.clear()
        // Pausing and resuming with the resources already present must make no request at all.
        home.pause().resume()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
        assertEquals(emptyList<String>(), server!!.requests)

        File(Cache.resourcesFolder).deleteRecursively()
        // With the resources gone and the server stopped, a new home screen cannot load and must
        // finish itself.
        server!!.stop()
        val closed = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { closed.get().isFinishing }
        server = StaticServer.start()
    }

    @Test
    fun newerServerVersionsAreOfferedAndInstalledWhenChecksAreOn() {
        // A held texture pack at version 1, whose guid the server is expected to list at a newer
        // version.
        val pack = File(AppDirs.packsDir(PackType.TEXTURES), "mine").apply { mkdirs() }
        File(pack, "settings.json").writeText("""{"guid": "5e0c1c57-2f4b-4d8e-9a43-2b1f0f7d6a11", "version": 1}""")
        checkUpdates(false)
        home()
        // With checks off, packs.json is never requested.
        assertFalse(server!!.requests.any { it.endsWith("packs.json") })

        checkUpdates(true)
        home()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertTrue(shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.contains("Bright items"))
        answer(AlertDialog.BUTTON_POSITIVE)
        // the update replaces the held copy in its folder: one copy, at the server's version
        waitUntil { File(pack, "settings.json").let { it.exists() && it.readText().contains("\"version\":2") } }
        // Exactly one folder, the original one, must remain in the textures folder.
        assertEquals(listOf(pack), AppDirs.packsDir(PackType.TEXTURES).listFiles()!!.toList())
        assertTrue(File(pack, "Item_1.png").exists())
        // with the pack's description and authors on the server, as the details screen's Update writes them
        val updated = PackInfo.create(null, pack.path)
        assertEquals("Items in <b>bright</b> colours." to listOf("Ann"), updated.description to updated.authors.map { it.name })
        // After the update no pack is left to update.
        assertEquals(emptyList<Any>(), runBlocking { findPacksToUpdate(Robolectric.buildActivity(MainActivity::class.java).get()) })
    }

    @Test
    fun theItemsCatalogShowsTheImagesTheLoadingExtracted() {
        checkUpdates(false)
        File(Cache.resourcesFolder).deleteRecursively()
        home()
        loadEngine()
        // The first catalogue row is item 1, named from the extracted localization and shown with
        // the extracted image.
        val row = loadedCatalog(CMItemsCatalog::class.java).rows()[0]
        assertEquals("1 - Iron Pickaxe", row.findViewById<TextView>(R.id.title).text.toString())
        assertNotNull(row.findViewById<ImageView>(R.id.image).drawable)
    }

    /**
     * Writes each name-text pair as one zip entry. use closes the stream, which finishes the
     * archive.
     */
    private fun zip(file: File, vararg entries: Pair<String, String>) = ZipOutputStream(file.outputStream()).use { out ->
        for ((name, text) in entries) {
            out.putNextEntry(ZipEntry(name))
            out.write(text.toByteArray())
        }
    }

    @Test
    fun waitingPacksAreImportedWhenConfirmedAndOneWithoutSettingsIsReported() {
        checkUpdates(false)
        val import = File(AppDirs.tlDir(), "import").apply { mkdirs() }
        // The test expects a_island.zip to be offered before b_loose.zip.
        zip(File(import, "a_island.zip"), "settings.json" to """{"type": "MAPS", "name": "Island"}""", "island.world" to "w")
        zip(File(import, "b_loose.zip"), "loose.world" to "w")
        shadowOf(app).grantPermissions(*storage)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString() == "a_island.zip" }
        answer(AlertDialog.BUTTON_POSITIVE)
        waitUntil { shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString() == "b_loose.zip" }
        answer(AlertDialog.BUTTON_POSITIVE)
        // b_loose.zip has no settings.json, so after confirmation it is reported by name and left
        // in the import folder.
        waitUntil { shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString() == app.getString(R.string.pack_settings_json_missing, "b_loose.zip") }
        assertTrue(File(AppDirs.packsDir(PackType.MAPS), "a_island/island.world").exists())
        assertTrue(File(import, "b_loose.zip").exists())
    }

    @Test
    fun deniedStorageShowsTheMessage() {
        shadowOf(app).denyPermissions(*storage)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Pausing and resuming plays the part of the system permission dialog closing, after which
        // the denial message must appear.
        home.pause().resume() // the permission dialog closes
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(app.getString(R.string.permission_handle_packs_read_storage_denied), shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString())
    }

    @Test
    fun theHashDecidesReuseAndExtractionReportsItsProgress() {
        val archive = File(app.cacheDir, "a.zip")
        zip(archive, "x/one.txt" to "1".repeat(1000), "two.txt" to "2".repeat(3000))
        // verify takes the file path and the file's SHA-256 as upper-case hex. A wrong hash or a
        // missing file gives false.
        assertTrue(Verifier.verify(archive.path, java.security.MessageDigest.getInstance("SHA-256").digest(archive.readBytes()).joinToString("") { "%02X".format(it) }))
        assertFalse(Verifier.verify(archive.path, "00"))
        assertFalse(Verifier.verify(File(app.cacheDir, "none").path, "00"))

        val percents = mutableListOf<Int>()
        val reporter = ProgressReporter { percents.add(it) }
        val out = File(app.cacheDir, "out")
        // Progress is reported as bytes written against a total of 4000, the sum of the two
        // entries' 1000 and 3000 bytes.
        ZipInputStream(archive.inputStream()).use { it.extractTo(out.path, false) { done -> reporter.report(done, 4000) } }
        assertEquals("1".repeat(1000), File(out, "x/one.txt").readText())
        // Reports must end at 100. Because distinct must leave the list unchanged, no percentage
        // may be reported twice.
        assertEquals(100, percents.last())
        assertEquals(percents.distinct(), percents)
    }
}
