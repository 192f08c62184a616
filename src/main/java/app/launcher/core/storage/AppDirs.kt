package app.launcher.core.storage

import android.os.Environment
import java.io.File

/** The app's folders on the shared storage. */
object AppDirs {
    /** The game's files: resources, images, resource packs. */
    @JvmStatic
    fun tlDir() = File(Environment.getExternalStorageDirectory(), "tl")

    /** Item images that replace the game's own (Item_<id>.png). */
    @JvmStatic
    fun itemImagesDir() = File(tlDir(), "items")

    /** One folder per mod, each with ModFiles/config.json. */
    @JvmStatic
    fun modsDir() = File(tlDir(), "mods")
}
