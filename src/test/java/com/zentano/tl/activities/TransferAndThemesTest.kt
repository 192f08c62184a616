/*
 * Robolectric tests for the map and character import and export screens, for theme choice and for
 * theme names. Import copies queued files of its kind from FolderConfig's default folder into the
 * current folder, and export copies the other way. Each screen lists only its own file kind, and
 * both fill their lists in the background, which is why the tests poll. Other tests check that a
 * failed read or copy shows a dialog and keeps the queue, and that a screen destroyed while
 * loading stays empty. The theme tests check that a tapped theme changes later screens'
 * backgrounds and that theme names follow the app language setting.
 */
package com.zentano.tl.activities

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.core.lib.config.FolderConfig
import app.shared.core.managers.ThemeHolder
import com.zentano.tlauncher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
class TransferAndThemesTest {
    /**
     * Files are written with their own names as content, and parent folders are made first.
     */
    private fun files(folder: String, vararg names: String) = names.forEach { File(folder, it).apply { parentFile!!.mkdirs() }.writeText(it) }

    private fun <T : android.app.Activity> open(cls: Class<T>) = Robolectric.buildActivity(cls).setup().get()

    private fun transferNames(screen: android.app.Activity, list: Int) = screen.rows(list).map { (it as android.widget.TextView).text.toString() }

    @Test
    fun importAndExportCopyTheQueuedFilesOfTheirKind() {
        // The import maps list shows only the two .world files, sorted. Importing b.world copies
        // just that file, and the queue empties once the copy is done.
        files(FolderConfig.getDefaultFolder(), "a.world", "b.world", "notes.txt", "hero.player")
        val import = open(ImportMapsActivity::class.java)
        waitUntil { transferNames(import, R.id.source_list).isNotEmpty() }
        assertEquals(listOf("a.world", "b.world"), transferNames(import, R.id.source_list))
        import.rows(R.id.source_list)[1].performClick()
        waitUntil { transferNames(import, R.id.to_install_list) == listOf("b.world") }
        import.findViewById<View>(R.id.apply_button).performClick()
        waitUntil { transferNames(import, R.id.to_install_list).isEmpty() }
        assertTrue(File(FolderConfig.getFolder(), "b.world").exists())
        assertFalse(File(FolderConfig.getFolder(), "a.world").exists())

        // hero.player sits in the default folder, so the export list shows only mine.player from
        // the current folder.
        files(FolderConfig.getFolder(), "mine.player")
        val export = open(ExportCharactersActivity::class.java)
        waitUntil { transferNames(export, R.id.source_list) == listOf("mine.player") }
        export.rows(R.id.source_list)[0].performClick()
        waitUntil { transferNames(export, R.id.to_install_list).isNotEmpty() }
        export.findViewById<View>(R.id.apply_button).performClick()
        waitUntil { File(FolderConfig.getDefaultFolder(), "mine.player").exists() }
    }

    @Test
    fun anUnreadableFolderOrAFailedCopyShowsTheError() {
        // With the current folder gone, the export screen cannot list its source and shows an
        // error dialog.
        File(FolderConfig.getFolder()).deleteRecursively()
        open(ExportMapsActivity::class.java)
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }

        files(FolderConfig.getDefaultFolder(), "c.world")
        // A plain file now stands where the current folder should be, so the copy fails. The
        // dialog taken before the click tells the new error dialog apart, and the file stays
        // queued.
        File(FolderConfig.getFolder()).apply { parentFile!!.mkdirs() }.writeText("not a folder")
        val import = open(ImportMapsActivity::class.java)
        waitUntil { transferNames(import, R.id.source_list).isNotEmpty() }
        val before = ShadowDialog.getLatestDialog()
        import.rows(R.id.source_list)[0].performClick()
        waitUntil { transferNames(import, R.id.to_install_list).isNotEmpty() }
        import.findViewById<View>(R.id.apply_button).performClick()
        waitUntil { ShadowDialog.getLatestDialog() !== before }
        assertEquals(listOf("c.world"), transferNames(import, R.id.to_install_list))
    }

    @Test
    fun aScreenLeftWhileItsListLoadsIsNotFilledAfterwards() {
        files(FolderConfig.getDefaultFolder(), "a.world")
        // Each screen is destroyed right after create, while its background listing may still run.
        val import = Robolectric.buildActivity(ImportMapsActivity::class.java).create().destroy().get()
        val themes = Robolectric.buildActivity(MenuTexturesActivity::class.java).create().destroy().get()
        // The sleep lets that work end, and idling delivers anything it posted. Both lists must
        // stay empty.
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), import.sourceItems)
        assertEquals(0, themes.findViewById<RecyclerView>(R.id.items_list).adapter!!.itemCount)
    }

    private fun themeNames(screen: MenuTexturesActivity): List<String> {
        waitUntil { screen.findViewById<RecyclerView>(R.id.items_list).adapter!!.itemCount > 0 }
        return screen.rows(R.id.items_list).map { it.findViewById<Button>(R.id.button).text.toString() }
    }

    @Test
    fun aTappedThemeChangesTheLaunchersLook() {
        val screen = open(MenuTexturesActivity::class.java)
        // The default theme gives OtherActivity's main layout the tl_background drawable. Tapping
        // "Night" changes it for screens opened afterwards.
        assertEquals(listOf("Classic", "Night"), themeNames(screen))
        val before = shadowOf(open(OtherActivity::class.java).findViewById<View>(R.id.main_layout).background).createdFromResId
        assertEquals(R.drawable.tl_background, before)

        screen.rows(R.id.items_list)[1].findViewById<Button>(R.id.button).performClick()
        val after = open(OtherActivity::class.java).findViewById<View>(R.id.main_layout).background
        assertNotEquals(R.drawable.tl_background, shadowOf(after).createdFromResId)
        // The theme is set back to "classic" so tests run later don't start on "Night".
        ThemeHolder.apply(RuntimeEnvironment.getApplication(), "classic")
    }

    @Test
    fun themeNamesAreInTheChosenLanguageOrTheFirstGiven() {
        // With the language set to "ru" the names come in Russian. With "de" they match the
        // default names.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.settings_app_language_key), "ru").commit()
        assertEquals(listOf("Классическая", "Ночь"), themeNames(open(MenuTexturesActivity::class.java)))
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.settings_app_language_key), "de").commit()
        assertEquals(listOf("Classic", "Night"), themeNames(open(MenuTexturesActivity::class.java)))
    }
}
