/*
 * Robolectric tests of the older cheat-menu screens: chat, stopping events, building, adding items
 * and buffs, spawning NPCs, teleport and events. Each test opens a screen and fills its fields, or
 * picks from a list screen started for a result. It then taps confirm and compares the engine
 * calls printed to standard output. The engine is loaded before each test in the same way the game
 * screen loads it.
 */
package com.dravivan.tlengine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMBuildingActivity
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMChatActivity
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMStopEventsActivity
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuAddBuff
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuAddItem
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuChat
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuEvents
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuSpawnNPC
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuTeleport
import com.zentano.tlauncher.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldCheatScreensTest {
    @Before
    fun engine() = loadEngine()

    private fun Activity.row(position: Int): View = findViewById<RecyclerView>(R.id.items_list).let {
        // The list is measured and laid out at 480 by 4000 pixels so that the RecyclerView binds
        // view holders for the rows the tests ask for.
        it.measure(0, 0)
        it.layout(0, 0, 480, 4000)
        it.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the button that opens a picker, runs the picker to its result and hands that back. */
    private fun Activity.pick(button: Int, choose: (Activity) -> Unit) {
        tap(button)
        val started = shadowOf(this).nextStartedActivityForResult
        // The picker's class is read from the started intent, and the picker is built with that
        // intent so it gets the same extras.
        val picker = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        choose(picker)
        // The picker's result code and intent are delivered back to this activity. An empty Intent
        // is passed when the picker set no result data.
        shadowOf(this).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent ?: Intent())
    }

    @Test
    fun chatSendsTheTextInThePickedColour() {
        for (cls in listOf(CMChatActivity::class.java, CheatMenuChat::class.java)) {
            val chat = open(cls)
            chat.type(R.id.ChatTextEntry, "hello")
            chat.pick(R.id.ChatColor) { it.row(2).performClick() }
            // Row 2 of the colour list gives 102 255 0, which is sent after the quoted text. Both
            // chat screens must send the same call.
            assertEquals(listOf("sendChatMessage \"hello\" 102 255 0"), engineCalls { chat.tap(R.id.ChatConfirm) })
        }
    }

    @Test
    fun stopEventsAndBuildingActOnTheGame() {
        val stop = open(CMStopEventsActivity::class.java)
        assertEquals("Stop events", stop.findViewById<TextView>(R.id.title).text)
        assertEquals(listOf("stopRain"), engineCalls { stop.row(0).performClick() })

        val building = open(CMBuildingActivity::class.java)
        // The pyramid button makes a single invokeInt call with two arguments.
        assertEquals(listOf("invokeInt _ZN6Player17SetToTilePositionEii (2 arguments) -> 0"), engineCalls { building.tap(R.id.BuildPyramid) })
    }

    @Test
    fun olderDialogsSendThePickedIdsToTheGame() {
        val item = open(CheatMenuAddItem::class.java)
        item.pick(R.id.HelpBtnAddItem) { it.row(3).performClick() }
        item.pick(R.id.AddItemPrefix) { it.row(5).performClick() }
        // Picking from the two lists leaves the count at its default of 1.
        assertEquals("1", item.findViewById<EditText>(R.id.AddItemCNTEntry).text.toString())
        // Row 3 of the item list gives id 4 and row 5 of the prefix list gives prefix 5. The call
        // lists id, count 1 and prefix.
        assertEquals(listOf("SpawnItem 4 1 5"), engineCalls { item.tap(R.id.AddItemConfirm) })

        val buff = open(CheatMenuAddBuff::class.java)
        buff.pick(R.id.HelpBtnAddBuff) { it.row(1).performClick() }
        // Buff row 1 is sent as buff 2, followed by 1000 and 0.
        assertEquals(listOf("AddBuff 2 1000 0"), engineCalls { buff.tap(R.id.AddBuffConfirm) })

        val npc = open(CheatMenuSpawnNPC::class.java)
        npc.pick(R.id.HelpBtnSpawnMob) { it.row(2).performClick() }
        npc.type(R.id.NPCCountEntry, "2")
        // A count of 2 spawns the picked NPC twice, as two separate SpawnBoss 3 calls.
        assertEquals(listOf("SpawnBoss 3", "SpawnBoss 3"), engineCalls { npc.tap(R.id.spawnNPCconfirm) })

        val teleport = open(CheatMenuTeleport::class.java)
        teleport.type(R.id.TeleportPlayerXEntry, "100")
        teleport.type(R.id.TeleportPlayerYEntry, "1201")
        // A first teleport with y 1201 is confirmed outside any capture. The assertion below
        // covers only the second screen's call.
        teleport.tap(R.id.TeleportPlayerconfirm)
        val again = open(CheatMenuTeleport::class.java)
        again.type(R.id.TeleportPlayerXEntry, "100")
        again.type(R.id.TeleportPlayerYEntry, "200")
        assertEquals(listOf("setToTilePosition 100 200"), engineCalls { again.tap(R.id.TeleportPlayerconfirm) })
        again.tap(R.id.HelpbtnTeleport)
        // The help screen's class is read from the started intent and built directly so its text
        // can be checked.
        val help = Robolectric.buildActivity(Activity::class.java.classLoader!!.loadClass(
                shadowOf(again).nextStartedActivity.component!!.className) as Class<Activity>).setup().get()
        assertEquals(help.getString(R.string.cheatmenu_teleport_text), help.findViewById<TextView>(R.id.TeleportHelpText).text.toString())

        val events = open(CheatMenuEvents::class.java)
        assertEquals(listOf("startFrostMoon"), engineCalls { events.row(2).performClick() })
    }

    @Test
    fun aFilteredPickReturnsTheIndexInTheWholeList() {
        val item = open(CheatMenuAddItem::class.java)
        item.pick(R.id.HelpBtnAddItem) {
            it.findViewById<SearchView>(R.id.item_search).setQuery("stone", false)
            it.row(0).performClick()
        }
        // Row 0 of the list filtered by stone must still set id 3, taken from the whole list, not
        // the filtered row.
        assertEquals("3", item.findViewById<EditText>(R.id.AddItemIDEntry).text.toString())
        item.pick(R.id.AddItemPrefix) {
            it.findViewById<SearchView>(R.id.item_search).setQuery("SAV", false)
            it.row(0).performClick()
        }
        // The SAV filter likewise yields prefix 4 from the unfiltered prefix list.
        assertEquals(listOf("SpawnItem 3 1 4"), engineCalls { item.tap(R.id.AddItemConfirm) })
    }
}
