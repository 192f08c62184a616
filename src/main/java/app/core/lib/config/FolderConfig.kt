package app.core.lib.config

import android.os.Environment
import app.launcher.core.storage.AppDirs
import java.io.File

/** The folders worlds and players are copied between. */
object FolderConfig {
    /** Where the game keeps its worlds and players. */
    @JvmStatic
    fun getFolder(): String = AppDirs.savesDir().path

    /** Where the user keeps copies: the shared Download folder. */
    @JvmStatic
    fun getDefaultFolder(): String = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).path
}
