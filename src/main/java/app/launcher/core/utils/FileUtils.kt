package app.launcher.core.utils

import java.io.File

object FileUtils {
    fun childFile(dir: File, name: String) = File(dir, name)

    /** The file beside it with the other extension: a.png and json give a.json. */
    fun withExtension(file: File, extension: String) = File(file.parentFile, file.nameWithoutExtension + "." + extension)
}
