/*
 * Robolectric tests for the server pack list and details screens and for ServerPack.fromJson, run
 * against a StaticServer started before each test and stopped after it. list opens a type's list,
 * titles reads each row's title and adds " (downloaded)" when its status mark shows, and details
 * opens the screen for the pack bright. button waits until the action button is labelled or
 * hidden. A download unpacks into the type's packs folder under the pack id. The details screen
 * then finishes with a result that the list uses to mark the pack.
 */
package com.zentano.tl.activities

import android.app.Activity
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import app.launcher.core.packs.PackType
import app.launcher.core.server.ServerPack
import app.launcher.core.storage.AppDirs
import com.zentano.tlauncher.R
import com.zentano.tlauncher.StaticServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ServerPacksTest {
    /**
     * The id of a pack the server offers. The tests use it to open that pack's details and to name
     * the folder it downloads into.
     */
    private val bright = UUID.fromString("5e0c1c57-2f4b-4d8e-9a43-2b1f0f7d6a11")
    /**
     * A var, because the unreachable-server test stops it and starts a new one.
     */
    private var server: StaticServer? = null

    @Before
    fun startServer() {
        server = StaticServer.start()
    }

    @After
    fun stopServer() = server!!.stop()

    private fun list(type: PackType = PackType.TEXTURES): ServerPacksActivity = Robolectric.buildActivity(ServerPacksActivity::class.java,
            ServerPacksActivity.createIntent(RuntimeEnvironment.getApplication(), type)).setup().get()

    private fun titles(screen: Activity) = screen.rows(R.id.items_list).map {
        it.findViewById<TextView>(R.id.title_view).text.toString() + if (it.findViewById<View>(R.id.status).visibility == View.VISIBLE) " (downloaded)" else ""
    }

    private fun details(): ServerPackDetailsActivity = Robolectric.buildActivity(ServerPackDetailsActivity::class.java,
            ServerPackDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), bright, PackType.TEXTURES)).setup().get()

    private fun ServerPackDetailsActivity.button(): View {
        // The button's text stays empty until the pack and the local copies are read. It turns
        // GONE when no action is offered.
        waitUntil { findViewById<TextView>(R.id.process_button).text.isNotEmpty() || findViewById<View>(R.id.process_button).visibility == View.GONE }
        return findViewById(R.id.process_button)
    }

    @Test
    fun theListShowsTheServersPacksAndFiltersThem() {
        val screen = list()
        waitUntil { titles(screen).isNotEmpty() }
        assertEquals(listOf("Bright items", "Dark blocks"), titles(screen))
        val search = screen.findViewById<SearchView>(R.id.search)
        search.setQuery("dark", false)
        assertEquals(listOf("Dark blocks"), titles(screen))
        search.setQuery("", false)
        assertEquals(2, titles(screen).size)
    }

    @Test
    fun detailsShowThePackAndOfferDownloadThenUpdate() {
        val screen = details()
        waitUntil { screen.findViewById<TextView>(R.id.title_view).text.isNotEmpty() }
        assertEquals("Items in bright colours.", screen.findViewById<TextView>(R.id.description).text.toString())
        assertEquals(listOf("Ann"), screen.rows(R.id.authors_list).map { (it as TextView).text.toString() })
        assertEquals("Download", (screen.button() as TextView).text.toString())

        // Local copies are matched by the guid in settings.json, not by folder name. Version 1
        // offers "Update", and version 2, the one the server serves, hides the button.
        val folder = File(AppDirs.packsDir(PackType.TEXTURES), "mine").apply { mkdirs() }
        File(folder, "settings.json").writeText("""{"guid": "$bright", "version": 1}""")
        assertEquals("Update", (details().button() as TextView).text.toString())
        File(folder, "settings.json").writeText("""{"guid": "$bright", "version": 2}""")
        assertEquals(View.GONE, details().button().visibility)
    }

    @Test
    fun downloadingUnpacksThePackAndTheListMarksIt() {
        val screen = list()
        waitUntil { titles(screen).isNotEmpty() }
        screen.rows(R.id.items_list)[0].performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        // The list starts the details for a result with request code 100.
        assertEquals(100, started.requestCode)
        val details = Robolectric.buildActivity(ServerPackDetailsActivity::class.java, started.intent).setup().get()
        details.button().performClick()
        waitUntil { details.isFinishing }
        val folder = File(AppDirs.packsDir(PackType.TEXTURES), bright.toString())
        assertTrue(File(folder, "Item_1.png").exists())
        // The unpacked settings carry the server's version 2, and the details screen finishes with
        // result code 200.
        assertEquals(2, JSONObject(File(folder, "settings.json").readText()).getInt("version"))
        assertEquals(200, shadowOf(details).resultCode)

        // Feeding the result back to the list marks the pack without reloading the screen.
        shadowOf(screen).receiveResult(started.intent, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        assertEquals(listOf("Bright items (downloaded)", "Dark blocks"), titles(screen))
    }

    @Test
    fun anotherTypesListHasItsPackWhichDownloadsIntoThatTypesFolder() {
        val screen = list(PackType.MAPS)
        waitUntil { titles(screen).isNotEmpty() }
        assertEquals(listOf("Sky island"), titles(screen))
        screen.rows(R.id.items_list)[0].performClick()
        val details = Robolectric.buildActivity(ServerPackDetailsActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup().get()
        details.button().performClick()
        waitUntil { details.isFinishing }
        // The map unpacks into the MAPS packs folder under its own pack id.
        assertTrue(File(AppDirs.packsDir(PackType.MAPS), "3c1d2b7e-8a4f-4e6b-9d2c-5f7a1b3e9c40/sky_island.world").exists())
    }

    @Test
    fun anUnreachableServerShowsAnError() {
        // Stopping the server before the screen opens makes the fetch fail. The list then shows
        // the server_unreachable toast and no rows.
        server!!.stop()
        val screen = list()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.server_unreachable), ShadowToast.getTextOfLatestToast())
        assertEquals(0, titles(screen).size)
        // A new server is started so the @After stop has a running server to stop.
        server = StaticServer.start()
    }

    @Test
    fun packEntriesAreReadInTheLanguageOrEnglish() {
        val json = JSONObject("""{"id": "$bright", "version": 3, "title": {"en": "Bright", "ru": "Яркие"},
            "description": {"en": "<b>B</b>"}, "previews": ["p.png"], "authors": [{"name": "Ann", "link": "x"}]}""")
        val ru = ServerPack.fromJson(json, "ru", "http://s/")
        assertEquals(listOf("Яркие", "<b>B</b>", 3, listOf("http://s/p.png"), "x"),
                listOf(ru.title, ru.description, ru.version, ru.previews, ru.authors[0].link))
        // With no language given, the English title is used.
        assertEquals("Bright", ServerPack.fromJson(json, null, "").title)
    }
}
