/*
 * Robolectric tests of the game screen. Starting it must reach the engine's create and resume
 * calls, a tap in the top-right corner opens a cheat-menu popup, and the menu's toggles and
 * buttons must change the game's state or call the engine. Add-on packages load their native
 * library only when they carry the app's signature. Most tests go through startGame and
 * openCheatMenu and read engine calls with engineCalls. The engine keeps its state between tests,
 * so toggles are checked against their current value.
 */
package com.dravivan.tlengine

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import com.bellemex.terraria.OctarineActivity
import com.bellemex.terraria.OctarineBridge
import com.dravivan.tlengine.Engine.API.PlayerAPI
import com.zentano.tlauncher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GameTest {
    private fun startGame(): OctarineActivity {
        lateinit var game: OctarineActivity
        // The activity is built inside engineCalls so that the lifecycle calls printed during
        // setup are captured. lateinit carries the activity out of the lambda.
        val calls = engineCalls { game = Robolectric.buildActivity(OctarineActivity::class.java).setup().get() }
        // The whole call list is the failure message, so a missing OnCreateActivity or OnResume
        // shows what was printed instead.
        assertTrue(calls.toString(), calls.any { it.startsWith("OnCreateActivity") } && calls.contains("OnResume"))
        return game
    }

    /** The cheat menu in front, opened as the game's share button opens it. */
    private fun openCheatMenu(game: OctarineActivity): View {
        // x is one pixel inside the right edge and y is 1, so the down/up pair is a tap in the
        // very top-right corner of the game view.
        val x = OctarineBridge.metrics.widthPixels - 1f
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            OctarineBridge.view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 1f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val menu: PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(menu.isShowing)
        return menu.contentView
    }

    /**
     * Gives the entry name of the drawable resource a switch's background was created from, such
     * as cm_circle_green.
     */
    private fun indicator(menu: View, id: Int) =
            RuntimeEnvironment.getApplication().resources.getResourceEntryName(shadowOf(menu.findViewById<View>(id).background).createdFromResId)

    @Test
    fun theGameStartsTheEngineAndItsShareButtonOpensTheCheatMenu() {
        val game = startGame()
        assertNotNull(openCheatMenu(game).findViewById(R.id.cm_clearworld_btn))
    }

    @Test
    fun onlyPackagesSignedLikeTheAppLoadTheirLibraryAndAMissingOneIsSkipped() {
        val app = RuntimeEnvironment.getApplication()
        val packages = shadowOf(app.packageManager)
        // The app gets signature 0a0b. Two add-ons share that key and one carries 0c0d.
        packages.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a0b"))
        fun addOn(name: String, lib: String, key: String) = packages.installPackage(PackageInfo().apply {
            packageName = name
            signatures = arrayOf(Signature(key))
            applicationInfo = ApplicationInfo().apply {
                packageName = name
                nativeLibraryDir = File("target/native").absolutePath
                metaData = Bundle().apply { putString("TL.LIB", lib) }
            }
        })
        addOn("ours.addon", "Terraria", "0a0b")
        addOn("ours.broken", "Missing", "0a0b")
        addOn("foreign.addon", "Terraria", "0c0d")
        startGame()
        // Only ours.addon remains. ours.broken names a library that target/native lacks and is
        // skipped without stopping the start. foreign.addon is signed differently.
        assertEquals(setOf("ours.addon"), OctarineActivity.loadedNatives)
    }

    @Test
    fun togglesSwitchTheGameAndShowItGreenOrRed() {
        val game = startGame()
        val menu = openCheatMenu(game)
        // The state is read first because the engine keeps it between tests, and the click must
        // flip it whichever way it stands.
        val flying = PlayerAPI.getIsInfiniteFlyEnabled()
        menu.findViewById<View>(R.id.cm_main_inf_fly_toggle).performClick()
        assertEquals(!flying, PlayerAPI.getIsInfiniteFlyEnabled())
        assertEquals(if (flying) "cm_circle_red" else "cm_circle_green", indicator(menu, R.id.cm_main_inf_fly_switch))

        // infinite health raises the maximum first (the engine keeps its state between tests)
        if (PlayerAPI.HealthInfinite.getIsEnabled()) menu.findViewById<View>(R.id.cm_main_inf_health_toggle).performClick()
        // The health click is captured on a freshly opened menu. The expected order is the maximum
        // set to 500 first, then infinite health switched on.
        val again = openCheatMenu(game)
        val calls = engineCalls { again.findViewById<View>(R.id.cm_main_inf_health_toggle).performClick() }
        assertEquals(listOf("HealthMaximum.setMaximum -> 500", "HealthInfinite on"), calls)
        assertEquals("cm_circle_green", indicator(again, R.id.cm_main_inf_health_switch))

        // without the game's activity, enabling free craft asks nothing and stays off
        if (PlayerAPI.getIsFreeCraftEnabled()) PlayerAPI.freeCraftDisable()
        // With the static activity reference cleared, the free-craft toggle finds no game activity
        // and must leave its switch red.
        OctarineActivity.act = null
        again.findViewById<View>(R.id.cm_main_free_craft_toggle).performClick()
        assertEquals("cm_circle_red", indicator(again, R.id.cm_main_free_craft_switch))
    }

    @Test
    fun theFloatingButtonAppearsWhenEnabledAndOpensTheMenu() {
        val game = startGame()
        ShadowSettings.setCanDrawOverlays(true)
        val menu = openCheatMenu(game)
        menu.findViewById<View>(R.id.cm_main_floating_button_toggle).performClick()
        assertTrue(game.isFloatingButtonEnabled)
        assertEquals("cm_circle_green", indicator(menu, R.id.cm_main_floating_button_switch))
        val button = game.floatingButton.floatingView
        assertNotNull(button)

        // a drag moves the button and is no tap
        shadowOf(Looper.getMainLooper()).idle()
        // Down at x=2, move to 22, up at 22: a 20-pixel drag, which must move xPos by 20 and must
        // not count as a tap.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 2f, MotionEvent.ACTION_MOVE to 22f, MotionEvent.ACTION_UP to 22f)) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(20, game.floatingButton.xPos)
        assertNotNull(game.floatingButton.floatingView)

        // A real click hides the floating button, so floatingView becomes null, and it shows the
        // cheat-menu popup.
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, game.floatingButton.floatingView)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
    }

    @Test
    fun askingActionsActOnlyWhenConfirmed() {
        val game = startGame()
        val menu = openCheatMenu(game)

        menu.findViewById<View>(R.id.cm_clearworld_btn).performClick()
        // The declined case is captured on its own so that the failure message lists every engine
        // call that did happen.
        val declined = engineCalls { dialogButton(game, "md_buttonDefaultNegative").performClick() }
        assertFalse(declined.toString(), declined.contains("clearWord"))

        menu.findViewById<View>(R.id.cm_clearworld_btn).performClick()
        // Only the positive button is expected to produce the clearWord call.
        assertTrue(engineCalls { dialogButton(game, "md_buttonDefaultPositive").performClick() }.contains("clearWord"))

        // the actions that don't ask act at once
        assertEquals(listOf("clearBuffs", "setNight"), engineCalls {
            menu.findViewById<View>(R.id.cm_clearbuffs_btn).performClick()
            menu.findViewById<View>(R.id.cm_setNight_btn).performClick()
        })
    }

    /**
     * Idles the looper so the confirm dialog is showing, then finds its button by resource name in
     * the app's package, for example md_buttonDefaultPositive.
     */
    private fun dialogButton(game: OctarineActivity, name: String): View {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        return dialog.findViewById(game.resources.getIdentifier(name, "id", game.packageName))
    }
}
