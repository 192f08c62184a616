package com.zentano.tl.other

import app.launcher.core.storage.AppDirs
import java.io.File

object AppPaths {
    /** Where the game reads its cache (.obb) files. */
    @JvmStatic
    fun getCachesPath(): String = File(AppDirs.tlDir(), "obb").path

    /** The app's packs, a folder per type. */
    @JvmStatic
    fun getPacksPath(): String = File(AppDirs.tlDir(), "packs").path
}
