package com.dravivan.tlengine

import android.os.Looper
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
        shadowOf(Looper.getMainLooper()).idle()
    } finally {
        System.setOut(old)
    }
    return buffer.toString("UTF-8").lines().filter { it.startsWith("engine: ") }.map { it.removePrefix("engine: ") }
}
