/*
 * Robolectric tests of the About and Settings screens. The About screen's tab layout drives its
 * view pager. Settings, opened with its flag, shows a language list, and a choice recreates the
 * screen in that language.
 */
package com.zentano.tl

import android.content.Intent
import android.os.Looper
import android.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zentano.tl.activities.AboutProgramActivity
import com.zentano.tl.activities.SettingsActivity
import com.zentano.tlauncher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun aboutShowsItsTabsAndSwitchesPages() {
        val activity = Robolectric.buildActivity(AboutProgramActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("About", "Authors"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // the screen items were applied: the theme's background on the main layout
        assertNotNull(activity.findViewById<android.view.View>(R.id.main_layout).background)

        tabs.getTabAt(1)!!.select()
        // Selecting the second tab must move the pager to page 1, which shows the tabs and pager
        // are linked.
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun settingsOpensTheLanguageListAndAChoiceTakesEffect() {
        // The true argument makes Settings open the language list at once, as the dialog check
        // below shows.
        val intent = SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), true)
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
        // Idling runs the work queued on the main thread during start-up before the title and
        // dialog are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Settings", controller.get().title)

        // the extra opened the language list
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val list = (dialog as AlertDialog).listView
        // Item 1 of the list is Russian, written in its own name.
        assertEquals("Русский", list.adapter.getItem(1).toString())

        // The click hands the row view, position 1 and id 1 to the list's item listener.
        list.performItemClick(list.getChildAt(1), 1, 1)
        shadowOf(Looper.getMainLooper()).idle()

        // the listener recreated the screen, and the context wrapper shows it in the chosen language
        assertEquals("Настройки", controller.get().title)
    }
}
