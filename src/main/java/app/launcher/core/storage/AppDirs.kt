package app.launcher.core.storage

import android.os.Environment
import app.launcher.core.packs.PackType
import java.io.File

/** The app's folders on the shared storage. */
object AppDirs {
    /** The game's files: resources, images, resource packs. */
    @JvmStatic
    fun tlDir() = File(Environment.getExternalStorageDirectory(), "tl")

    /** The game's images, extracted with its resource cache (Item_<id>.png, Buff_<id>.png, NPC_<id>.png). */
    @JvmStatic
    fun imagesDir() = File(Cache.resourcesFolder, "Images")

    /** Item images that replace the game's own (Item_<id>.png). */
    @JvmStatic
    fun itemImagesDir() = File(tlDir(), "items")

    /** The packs the app holds of a type, one folder each; mods are the game's mods folder. */
    @JvmStatic
    fun packsDir(type: PackType): File = if (type == PackType.MODS) modsDir() else File(File(tlDir(), "packs"), type.folder)

    /** The game's worlds and players. */
    @JvmStatic
    fun savesDir() = File(tlDir(), "saves")

    /** The folder the game reads over its own assets (AssetOverrideManager). */
    @JvmStatic
    fun assetsOverrideDir() = File(Environment.getExternalStorageDirectory(), "Android/data/tl.engine")

    /** One folder per mod, each with ModFiles/config.json. */
    @JvmStatic
    fun modsDir() = File(tlDir(), "mods")
}
