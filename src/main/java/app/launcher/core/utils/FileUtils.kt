package app.launcher.core.utils

import java.io.File

object FileUtils {
    fun childFile(dir: File, name: String) = File(dir, name)
}
