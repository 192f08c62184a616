/*
 * Robolectric tests that write mods into OctarineActivity.modsDir, start the game activity and
 * check what reaches the engine. They cover script output, disabled and failing mods, items,
 * projectiles, recipes, localization, callbacks, a BeanShell mod and texture lookup through the
 * resource folder. Each mod is a folder whose ModFiles/config.json names its main script, which
 * sits in ModFiles/scripts. startGame records the engine calls made during activity setup, when
 * the mods load; later engineCalls blocks record only what callbacks do.
 */
package com.bellemex.terraria

import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import com.cyvatra.tlauncher.api.mod.NativeCallback
import com.cyvatra.tlauncher.resources.ResourceUtils
import com.dravivan.tlengine.Engine.Mods.Utils.Callback
import com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs.CMItemsCatalog
import com.dravivan.tlengine.engineCalls
import com.dravivan.tlengine.loadedCatalog
import com.dravivan.tlengine.titles
import com.zentano.tlauncher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Mods made in the mods folder, loaded as the game screen starts. */
@RunWith(RobolectricTestRunner::class)
class ModsTest {
    @Before
    fun noModsYet() {
        OctarineActivity.modsDir.deleteRecursively()
        ModsManager.mods.clear()
        JavaModsManager.mods.clear()
        Callback.callbacks.clear()
    }

    /**
     * enabled and isJava go into config.json. A Java mod's script is main.bsh and a JavaScript one
     * is main.js, and the config names whichever file was written.
     */
    private fun mod(name: String, script: String, enabled: Boolean = true, java: Boolean = false) {
        val files = File(OctarineActivity.modsDir, "$name/ModFiles")
        File(files, "scripts").mkdirs()
        val main = if (java) "main.bsh" else "main.js"
        File(files, "config.json").writeText("""{"enabled": $enabled, "main": "$main", "isJava": $java}""")
        File(files, "scripts/$main").writeText(script)
    }

    private fun startGame(): List<String> = engineCalls { Robolectric.buildActivity(OctarineActivity::class.java).setup() }

    @Test
    fun aScriptRunsWithTheApiAndAnErrorIsShownWithoutStoppingTheOthers() {
        mod("a", "print('styles ' + ItemUseStyleID.Stabbing + ' ' + BuffID.Count + ' ' + BuffID.Regeneration);")
        mod("b", "Player.spawnItem(99, 1, 0);", enabled = false)
        // c throws on load; d comes after it and must still run.
        mod("c", "undefinedFunction();")
        mod("d", "Player.spawnItem(98, 1, 0);")
        val calls = startGame()
        shadowOf(Looper.getMainLooper()).idle()

        // print shows its text as a toast, here the API's constants joined by mod a.
        assertEquals("styles 3 193 2", ShadowToast.getTextOfLatestToast())
        assertTrue(calls.contains("SpawnItem 98 1 0"))
        // b is disabled, so its item never spawns.
        assertTrue(calls.none { it.startsWith("SpawnItem 99") })
        val error = ShadowDialog.getLatestDialog()
        // The title and content views are found by id name through getIdentifier. The content must
        // name the undefined function from mod c.
        val title = error.findViewById<TextView>(error.context.resources.getIdentifier("md_title", "id", error.context.packageName))
        assertEquals("Error", title.text.toString())
        val content = error.findViewById<TextView>(error.context.resources.getIdentifier("md_content", "id", error.context.packageName))
        assertTrue(content.text.contains("undefinedFunction"))
    }

    @Test
    fun itemsProjectilesRecipesAndNamesReachTheEngine() {
        mod("m", """
            var it = Item.init(8193);
            it.setBaseItemId(4);
            it.setProperty("damage", 40);
            it.setProperty("unknown", 1);
            it.setArmorParams("head", "default: none.png; female: x.png", 5);
            it.addAccessoryTexture("wings", "w.png");
            it.setAccessoryVariable("wings", "duration", 100);
            var set = Item.addSetCondition();
            set.addConditionItems("head: 8193; body: 1, 2");
            set.setProperty("statDefense", 3);
            var p = Projectile.init(700);
            p.setBaseType(14);
            p.setProperty("penetrate", 2);
            var r = Recipes.init(8193, 2);
            r.addIngredient(22, 10);
            r.add();
            Localization.addLocalization("ITEMNAME[8193]=Sword", true, false);
            Player.manaEffect(7);
        """.trimIndent())
        // Instance numbers depend on load order, so each is replaced by # before matching.
        val calls = startGame().map { it.replace(Regex("#\\d+"), "#") }
        // Checked by membership, not order, except for the projectile below. damage 40 is 28000000
        // at offset 0, and the defense of 5 from setArmorParams goes to offset 4. The default and
        // female layers fill texture slots 0 and 2, both with the missing-file value. head is key
        // 0 and body is key 1, and the ingredient is added before the recipe.
        for (expected in listOf(
                "Item # base 4",
                "PropertyOverride # offset 0 size 4 value 28000000 action 0",
                "Item # armor 1 textures 1000 -1 1000 -1 -1 -1 -1 -1",
                "PropertyOverride # offset 4 size 4 value 05000000 action 0",
                "PropertyOverride # offset 8 size 4 value 2d000000 action 0",
                "Item # accessory 0 texture 1000",
                "Item # accessory 0 variable 0 = 100",
                "SetCondition # key 0 item 8193", "SetCondition # key 1 item 1", "SetCondition # key 1 item 2",
                "PropertyOverride # offset 0 size 4 value 03000000 action 1",
                "Projectile # base 14",
                "PropertyOverride # offset 4 size 4 value 02000000 action 0",
                "addIngredient 22 10", "addRecipe 8193 2",
                "addLocalization ITEMNAME[8193]=Sword 1",
                "ManaEffect 7")) {
            assertTrue("$expected in $calls", calls.contains(expected))
        }
        // the projectile's properties go to the table the engine was given
        val projectile = calls.indexOf("Projectile # base 14")
        // Needs "Projectile # base 14" at index 2 or later. The properties registration must be
        // one of the two calls just before it.
        assertTrue(calls.subList(projectile - 2, projectile).contains("Projectile # properties #"))
    }

    @Test
    fun aModsEnglishItemNameIsInTheEnglishItemsCatalogOnly() {
        mod("n", """Localization.addLocalization("ITEMNAME[9000]=Mega Pick", true, false);""")
        startGame()
        assertTrue(loadedCatalog(CMItemsCatalog::class.java).titles().contains("9000 - Mega Pick"))
        val app = RuntimeEnvironment.getApplication()
        // commit writes before it returns, so the language is already ru when the next catalog
        // loads. That catalog must then leave out the English-only name.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.settings_app_language_key), "ru").commit()
        assertFalse(loadedCatalog(CMItemsCatalog::class.java).titles().any { it.startsWith("9000") })
    }

    @Test
    fun callbacksRunWhenTheEngineCallsBack() {
        mod("m", """
            Callbacks.addCallback("initialize", function () { Player.spawnBoss(1); });
            Callbacks.addCallback("onStartGame", function () { Player.spawnBoss(2); });
            Callbacks.addCallback("tick", function () { Player.spawnBoss(3); });
            Callbacks.addCallback("destroyTile", function (x, y, z) { World.setTile(x, y, z); });
            Callbacks.addCallback("NPCLoot", function (a, b, c, d, e) { Player.spawnItem(a, e, 0); });
        """.trimIndent())
        startGame()
        // Each NativeCallback entry runs the matching script function. destroyTile passes 10, 20,
        // 5 to setTile unchanged, and NPCLoot passes its first and fifth arguments on, giving
        // SpawnItem 4 8 0.
        assertEquals(listOf("SpawnBoss 1", "SpawnBoss 2", "SpawnBoss 3", "setTile 10 20 5", "SpawnItem 4 8 0"), engineCalls {
            NativeCallback.initialize()
            NativeCallback.onStartGame()
            OctarineBridge.renderer.onDrawFrame(null) // a frame: the engine ticks
            NativeCallback.destroyTile(10, 20, 5)
            NativeCallback.NPCLoot(4, 5, 6, 7, 8)
        })
    }

    @Test
    fun aJavaModRunsThroughBeanShellAndGetsTheCallbacks() {
        mod("j", """
            import com.dravivan.tlengine.Engine.API.PlayerAPI;
            PlayerAPI.SpawnItem(5, 1, 0);
            void tick() { PlayerAPI.SpawnBoss(77); }
            void destroyTile(int x, int y, int z) { PlayerAPI.SpawnBoss(x + y + z); }
        """.trimIndent(), java = true)
        val calls = startGame()
        // In a Java mod, top-level statements run at load, and methods named after callbacks
        // receive them. destroyTile(1, 2, 3) spawns boss 6, the sum of its arguments.
        assertTrue(calls.contains("SpawnItem 5 1 0"))
        // the JavaScript loader left it alone: no error
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(listOf("SpawnBoss 77", "SpawnBoss 6"), engineCalls {
            NativeCallback.tick()
            NativeCallback.destroyTile(1, 2, 3)
        })
    }

    @Test
    fun modTexturesResolveThroughTheResourcePacksAtlas() {
        ResourceUtils.RESOURCE.mkdirs()
        // bolt.png is a header-only 16x16 PNG in the resource folder; missing.png is never
        // written.
        File(ResourceUtils.RESOURCE, "bolt.png").writeBytes(png(16, 16))
        mod("m", """Projectile.init(701).setTexture("bolt.png"); Projectile.init(702).setTexture("missing.png");""")
        val calls = startGame()
        // Exactly one resource override is registered for bolt.png, and it points at the file's
        // absolute path.
        val override = calls.single { it.startsWith("addResourceOverride") && it.contains("bolt.png") }
        assertTrue(override, override.contains(File(ResourceUtils.RESOURCE, "bolt.png").absolutePath))
        // Takes the last number of each projectile texture call. The found file gets an index
        // other than 1000, and the missing one gets 1000.
        val textures = calls.filter { it.matches(Regex("Projectile #\\d+ texture \\d+")) }.map { it.substringAfterLast(' ').toInt() }
        assertEquals(2, textures.size)
        assertTrue("$textures", textures[0] != 1000)
        assertEquals(1000, textures[1])
    }
}

/** The start of a PNG file of that size: its signature and header chunk, as much as the atlas reads. */
fun png(width: Int, height: Int): ByteArray = java.io.ByteArrayOutputStream().apply {
    write(byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0, 0, 0, 13, 0x49, 0x48, 0x44, 0x52))
    // Writes through the same byte stream, so width and height follow the first 16 bytes as
    // big-endian ints.
    val data = java.io.DataOutputStream(this)
    data.writeInt(width)
    data.writeInt(height)
    write(byteArrayOf(8, 6, 0, 0, 0, 0, 0, 0, 0))
}.toByteArray()
