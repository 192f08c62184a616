/*
 * Robolectric tests for the mod API's parsing rules: property tables that turn JSON values into
 * engine overrides, armor texture and set-condition strings, enum lookups, and the limit on error
 * dialogs from failing script callbacks. Each check runs code inside engineCalls and compares the
 * recorded engine calls as strings, or asserts that bad input throws. The dialog test resets
 * Callback's static counters and callback list first.
 */
package com.bellemex.terraria

import android.app.AlertDialog
import android.os.Looper
import com.cyvatra.tlauncher.api.json.PropertyOverrides
import com.cyvatra.tlauncher.api.json.PropertyTable
import com.cyvatra.tlauncher.api.mod.item.ArmorSetCondition
import com.cyvatra.tlauncher.api.mod.item.Item
import com.cyvatra.tlauncher.api.mod.item.enums.ArmorSetConditionKey
import com.cyvatra.tlauncher.api.mod.item.enums.ArmorTextureLayer
import com.cyvatra.tlauncher.api.mod.item.enums.ArmorType
import com.dravivan.tlengine.Engine.Mods.Utils.Callback
import com.dravivan.tlengine.engineCalls
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.mozilla.javascript.BaseFunction
import org.mozilla.javascript.Context
import org.mozilla.javascript.Scriptable
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ModRulesTest {
    /**
     * Strips the instance number after a call's name, so "Item #3 armor" becomes "Item armor".
     * This keeps expectations independent of how many objects were created before.
     */
    private fun overrides(calls: List<String>) = calls.map { it.replace(Regex("#\\d+ "), "") }

    @Test
    fun propertyTablesResolveEveryTypeActionAndRawEntry() {
        // Each entry maps a name to [offset, type] or to [offset, type, action]. "bad" names an
        // action the table doesn't know; the expected list shows it as action 0, not an error.
        val table = PropertyTable("""{"b": [0, "b"], "us": [1, "ushort"], "i": [2, "int", "iadd"], "f": [3, "f", "float_multiply"],
            "d": [4, "double"], "l": [5, "long", "im"], "s": [6, "string"], "c": [7, "cs"], "bad": [8, "int", "nonsense"]}""")
        val calls = overrides(engineCalls {
            table.resolveJson(PropertyOverrides(), JSONObject("""{"b": true, "us": 65535, "i": -2, "f": 1.5, "d": 2, "l": 3,
                "s": "name", "c": "xy", "bad": 1, "unknown": 5, "raw": [[40, "short", "int_unmask", 7], [44, "byte", "false"]]}"""))
        }).sorted()
        assertEquals(listOf(
                "PropertyOverride offset 0 size 1 value 01 action 0",
                "PropertyOverride offset 1 size 2 value ffff action 0",
                "PropertyOverride offset 2 size 4 value feffffff action 1",
                "PropertyOverride offset 3 size 4 value 0000c03f action 6",
                "PropertyOverride offset 4 size 8 value 0000000000000040 action 0",
                "PropertyOverride offset 40 size 2 value 0700 action 4",
                "PropertyOverride offset 44 size 1 value 00 action 0",
                "PropertyOverride offset 5 size 8 value 0300000000000000 action 3",
                "PropertyOverride offset 6 string \"name\"",
                "PropertyOverride offset 7 chars \"xy\"",
                "PropertyOverride offset 8 size 4 value 01000000 action 0"), calls)

        // The one-argument resolveJson still rejects a raw entry whose type it doesn't know.
        assertThrows(IllegalArgumentException::class.java) {
            table.resolveJson(JSONObject("""{"raw": [[0, "word", 1]]}"""))
        }
        // A raw list must hold lists; the constructor already refuses a flat entry.
        assertThrows(IllegalArgumentException::class.java) { PropertyTable("""{"raw": [0, "int"]}""") }
        // the item table the game's assets give
        assertEquals(listOf("PropertyOverride offset 4 size 4 value 07000000 action 0"), overrides(engineCalls {
            // defense in the item table is a four-byte int at offset 4. ModsTest's armor
            // expectation lands on the same offset.
            PropertyOverrides().addOverride(PropertyTable.ITEM, "defense", 7)
        }))
    }

    @Test
    fun armorTexturesAndSetConditionsAreParsedFromTheirStrings() {
        val item = Item(9000)
        assertEquals(listOf("Item armor 3 textures -1 1000 1000 -1 -1 -1 -1 -1"), overrides(engineCalls {
            // Layer entries are trimmed, and a trailing semicolon is allowed. boots gives armor
            // type 3, and the overlay and female layers fill slots 1 and 2. Both hold 1000, the
            // value ModsTest expects for a texture file that isn't found; neither file exists
            // here. Only Item calls are kept because the last argument also produces a property
            // override.
            item.setArmorParams("boots", " overlay: a.png ; female:b.png;", 2)
        }).filter { it.startsWith("Item") })
        // Layer names are case-sensitive, unlike set-condition keys below.
        assertThrows(IllegalArgumentException::class.java) { item.setArmorParams("boots", "Overlay: a.png", 2) }
        // A layer entry with more than one colon is refused.
        assertThrows(IllegalArgumentException::class.java) { item.setArmorParams("boots", "overlay: a: b", 2) }
        assertThrows(IllegalArgumentException::class.java) { item.setArmorParams("hat", "a.png", 2) }
        // shoes is refused as an accessory, while ModsTest shows wings with duration accepted.
        assertThrows(IllegalArgumentException::class.java) { item.setAccessoryVariable("shoes", "duration", 1) }

        val set = ArmorSetCondition()
        assertEquals(listOf("SetCondition key 0 item 1", "SetCondition key 0 item 2", "SetCondition key 8 item 3"), overrides(engineCalls {
            // Keys match regardless of case, and a group may list several comma-separated ids.
            // Empty groups between semicolons are skipped. head maps to key 0 and accessory to key
            // 8.
            set.addConditionItems("HEAD: 1, 2; ; accessory: 3;")
        }))
        assertThrows(IllegalArgumentException::class.java) { set.addConditionItems("head 1") }
        assertThrows(IllegalArgumentException::class.java) { set.addConditionItems("hat: 1") }
        // The expected type is the narrower NumberFormatException, so the key passes and the
        // failure comes from reading the id.
        assertThrows(NumberFormatException::class.java) { set.addConditionItems("head: one") }
    }

    @Test
    fun enumsAreFoundByIdAndName() {
        assertSame(ArmorType.ARMOR_BODY, ArmorType.fromId(2))
        // fromName takes the name without the ARMOR_ prefix that the constant carries.
        assertSame(ArmorType.ARMOR_BODY, ArmorType.fromName("BODY"))
        assertSame(ArmorSetConditionKey.HOTBAR, ArmorSetConditionKey.fromName("hotbar"))
        assertSame(ArmorTextureLayer.LAYER_FEMALE, ArmorTextureLayer.fromName("female"))
        // Texture layer names must match exactly in lower case. A capitalized name gives null, not
        // an exception.
        assertNull(ArmorTextureLayer.fromName("Female"))
    }

    @Test
    fun callbackErrorsShowAtMostTwoDialogsAtOnceAndTenInAll() {
        // The activity gives the error dialogs somewhere to appear. The counters and the callback
        // list are static, so they are reset to keep earlier tests from counting against the
        // limits.
        Robolectric.buildActivity(OctarineActivity::class.java).setup()
        Callback.callbacks.clear()
        Callback.currentInstantErrorReports = 0
        Callback.currentTotalErrorReports = 0
        Callback.addCallback("tick", object : BaseFunction() {
            override fun call(cx: Context, scope: Scriptable, thisObj: Scriptable, args: Array<Any>): Any = throw RuntimeException("broken")
            override fun getParentScope(): Scriptable = this
        })
        val shown = mutableListOf<AlertDialog>()
        // After each failure the main looper is idled so the posted dialog appears. The latest
        // dialog is recorded only if it is showing and new, so a refused report, which leaves the
        // previous dialog as latest, isn't counted twice.
        fun fail(times: Int) = repeat(times) {
            Callback.invokeAPICallback("tick")
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { if (it.isShowing && it !in shown) shown.add(it) }
        }
        fail(3)
        // Three failures with nothing dismissed show only two dialogs.
        assertEquals(2, shown.size)
        // Each round closes the open dialogs and fails twice more. Rounds 1 to 4 add two each,
        // reaching 10, and rounds 5 and 6 add none. That makes 15 failures for 10 dialogs in all.
        for (round in 1..6) {
            shown.filter { it.isShowing }.forEach { it.dismiss() }
            shadowOf(Looper.getMainLooper()).idle()
            fail(2)
        }
        assertEquals(10, shown.size)
    }
}
