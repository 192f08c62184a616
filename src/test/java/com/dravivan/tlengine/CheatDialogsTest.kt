/*
 * Robolectric tests that open the cheat-menu activities, fill their fields, tap their buttons and
 * compare the engine calls recorded inside engineCalls. They cover adding items with a picked
 * prefix, buffs, NPC spawns, teleport, events, refusal of bad input, and catalogs that return one
 * or several ids and filter by search. loadedCatalog waits for a catalog's names to load and lays
 * out its list, so rows and titles can read the view of every row.
 */
package com.dravivan.tlengine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMAddBuffActivity
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMAddItemActivity
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMEventsActivity
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMSpawnNpcActivity
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMTeleportActivity
import com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs.CMBaseCatalog
import com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs.CMNpcsCatalog
import com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs.CMPrefixesCatalog
import com.zentano.tlauncher.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheatDialogsTest {
    @Before
    fun engine() = loadEngine()

    @Test
    fun addItemSpawnsEveryIdWithTheCountAndThePickedPrefix() {
        val dialog = open(CMAddItemActivity::class.java)
        dialog.tap(R.id.AddItemPrefix)
        // The prefix button starts the prefix catalog for a result. The test builds that catalog
        // from the started intent, clicks row 5 and hands its result back through receiveResult,
        // standing in for the system's return.
        val picker = shadowOf(dialog).nextStartedActivityForResult
        val prefixes = Robolectric.buildActivity(CMPrefixesCatalog::class.java, picker.intent).setup().get()
        val list = prefixes.findViewById<ListView>(R.id.items_list)
        list.performItemClick(list.getChildAt(5), 5, 5)
        shadowOf(dialog).receiveResult(picker.intent, shadowOf(prefixes).resultCode, shadowOf(prefixes).resultIntent)
        assertEquals("Sharp", dialog.findViewById<android.widget.Button>(R.id.AddItemPrefix).text)

        // Ids are split at commas with spaces allowed, and x, not a number, is skipped, so 22 and
        // 3 spawn in order. The count and the picked row are both 5, so the expectation doesn't
        // tell their positions apart.
        dialog.type(R.id.AddItemIDEntry, "22, x,3")
        dialog.type(R.id.AddItemCNTEntry, "5")
        assertEquals(listOf("SpawnItem 22 5 5", "SpawnItem 3 5 5"), engineCalls { dialog.tap(R.id.AddItemConfirm) })
    }

    @Test
    fun buffNpcTeleportAndEventsReachTheGameWithTheTypedValues() {
        val buff = open(CMAddBuffActivity::class.java)
        buff.type(R.id.AddBuffIDEntry, "1, 2")
        buff.type(R.id.AddBuffTimeEntry, "1000")
        assertEquals(listOf("AddBuff 1 1000 0", "AddBuff 2 1000 0"), engineCalls { buff.tap(R.id.AddBuffConfirm) })

        val npc = open(CMSpawnNpcActivity::class.java)
        npc.type(R.id.NPCidEntry, "22,3")
        npc.type(R.id.NPCCountEntry, "2")
        // A count of 2 spawns each id twice, finishing one id before starting the next.
        assertEquals(listOf("SpawnBoss 22", "SpawnBoss 22", "SpawnBoss 3", "SpawnBoss 3"), engineCalls { npc.tap(R.id.spawnNPCconfirm) })

        val teleport = open(CMTeleportActivity::class.java)
        teleport.type(R.id.TeleportPlayerXEntry, "4200")
        teleport.type(R.id.TeleportPlayerYEntry, "0")
        // 4200 is accepted for X, while wrongInputIsRefused shows 4201 refused.
        assertEquals(listOf("setToTilePosition 4200 0"), engineCalls { teleport.tap(R.id.TeleportPlayerconfirm) })
        teleport.tap(R.id.HelpbtnTeleport)
        assertEquals("com.dravivan.tlengine.Engine.CheatMenuDialogs.CMTeleportHelpActivity",
                shadowOf(teleport).nextStartedActivity.component!!.className)

        val events = open(CMEventsActivity::class.java)
        val list = events.findViewById<RecyclerView>(R.id.items_list)
        // Rows get view holders only once the list is measured and laid out. Positions 0 and 4 are
        // the rain and eclipse events.
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        assertEquals(listOf("startRain", "startEclipse"), engineCalls {
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        })
    }

    @Test
    fun wrongInputIsRefused() {
        // each on a fresh dialog: the app ignores a second tap on a button within half a second
        val calls = engineCalls {
            // X of 4201 and Y of 1201 are out of range, and an empty Y and a letter aren't
            // numbers; none of them may teleport.
            for ((x, y) in listOf("4201" to "5", "5" to "1201", "5" to "", "a" to "5")) {
                val teleport = open(CMTeleportActivity::class.java)
                teleport.type(R.id.TeleportPlayerXEntry, x)
                teleport.type(R.id.TeleportPlayerYEntry, y)
                teleport.tap(R.id.TeleportPlayerconfirm)
            }
            // With id 22, counts 0 and 10000 are out of range, and the other two aren't numbers. A
            // count of 5 was accepted in the first test.
            for (count in listOf("0", "10000", "many", "")) {
                val item = open(CMAddItemActivity::class.java)
                item.type(R.id.AddItemIDEntry, "22")
                item.type(R.id.AddItemCNTEntry, count)
                item.tap(R.id.AddItemConfirm)
            }
            // A buff with no time is refused too.
            val buff = open(CMAddBuffActivity::class.java)
            buff.type(R.id.AddBuffIDEntry, "1")
            buff.tap(R.id.AddBuffConfirm)
        }
        // None of the nine attempts reaches the engine.
        assertEquals(emptyList<String>(), calls)
    }

    /**
     * Reads the ids the catalog set as its activity result. The !! fails the test if no result was
     * set.
     */
    private fun CMNpcsCatalog.result(): IntArray = CMNpcsCatalog.getResultIds(shadowOf(this).resultIntent)!!

    @Test
    fun aCatalogReturnsTheTappedIdOrEverySelectedOne() {
        val single = loadedCatalog(CMNpcsCatalog::class.java)
        assertEquals(listOf("1 - Blue Slime", "2 - Demon Eye", "3 - Zombie", "22 - Guide"), single.titles())
        // With selection off, tapping a row returns just that row's id at once.
        single.rows()[3].performClick()
        assertArrayEquals(intArrayOf(22), single.result())

        val several = loadedCatalog(CMNpcsCatalog::class.java)
        // Turning selection on shows the approve button. Tapped rows collect until approve, which
        // returns them in list order.
        several.tap(R.id.toggle_selectable)
        assertEquals(View.VISIBLE, several.findViewById<View>(R.id.approve).visibility)
        several.rows()[0].performClick()
        several.rows()[2].performClick()
        several.tap(R.id.approve)
        assertArrayEquals(intArrayOf(1, 3), several.result())
    }

    @Test
    fun catalogSearchKeepsMatchingNamesAndAnEmptyQueryShowsAll() {
        val catalog = loadedCatalog(CMNpcsCatalog::class.java)
        val search = catalog.findViewById<SearchView>(R.id.item_search)
        // e is in all four names, so nothing is filtered out. The list is laid out again after
        // each query because titles reads view holders, which exist only for rows that have been
        // laid out.
        search.setQuery("e", false)
        catalog.findViewById<RecyclerView>(R.id.items_list).apply { measure(0, 0); layout(0, 0, 480, 4000) }
        assertEquals(listOf("1 - Blue Slime", "2 - Demon Eye", "3 - Zombie", "22 - Guide"), catalog.titles())
        // slime keeps Blue Slime, so matching ignores case.
        search.setQuery("slime", false)
        catalog.findViewById<RecyclerView>(R.id.items_list).apply { measure(0, 0); layout(0, 0, 480, 4000) }
        assertEquals(listOf("1 - Blue Slime"), catalog.titles())
        // An empty query brings all four back; the adapter's count needs no layout.
        search.setQuery("", false)
        assertEquals(4, catalog.findViewById<RecyclerView>(R.id.items_list).adapter!!.itemCount)
    }
}

/** The catalog once its names are loaded, its rows laid out. */
fun <T : CMBaseCatalog> loadedCatalog(cls: Class<T>): T {
    val catalog = open(cls)
    val list = catalog.findViewById<RecyclerView>(R.id.items_list)
    // Names load asynchronously. The loop idles the main looper and sleeps 20 ms until the
    // progress view is gone, gives up after 100 tries (about two seconds) and carries on either
    // way.
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (catalog.findViewById<View>(R.id.loading_progress).visibility == View.GONE) break
        Thread.sleep(20)
    }
    list.measure(0, 0)
    // A 4000-pixel-tall layout leaves room for every row, so rows can get a view holder for each
    // position.
    list.layout(0, 0, 480, 4000)
    return catalog
}

/**
 * The list must be laid out first: a position with no view holder makes the !! throw.
 */
fun CMBaseCatalog.rows() = findViewById<RecyclerView>(R.id.items_list).let { list ->
    (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
}

/**
 * Each row's title text, such as "22 - Guide".
 */
fun CMBaseCatalog.titles() = rows().map { it.findViewById<android.widget.TextView>(R.id.title).text.toString() }
