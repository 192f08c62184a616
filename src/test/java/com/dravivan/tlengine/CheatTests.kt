/*
 * Helpers shared by the Robolectric tests. engineCalls swaps System.out for an in-memory stream
 * only while its block runs, then keeps the lines that start with "engine: ". loadEngine loads the
 * two engine libraries in the same order as the game screen. The remaining helpers start
 * activities and drive their views by id.
 */
package com.dravivan.tlengine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.dravivan.tlengine.Engine.API.NativeBridge
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** What the engine stand-in was told while the block ran ("SpawnItem 22 5 0", ...). */
fun engineCalls(block: () -> Unit): List<String> {
    val old = System.out
    val buffer = ByteArrayOutputStream()
    System.setOut(PrintStream(buffer, true, "UTF-8"))
    try {
        block()
        // The main looper is idled inside the capture so that work the block posts also prints
        // before System.out is restored.
        shadowOf(Looper.getMainLooper()).idle()
    } finally {
        System.setOut(old)
    }
    return buffer.toString("UTF-8").lines().filter { it.startsWith("engine: ") }.map { it.removePrefix("engine: ") }
}

/** The engine, loaded as the game screen loads it. */
fun loadEngine() {
    NativeBridge.loadTerraria()
    NativeBridge.loadTL()
}

fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
