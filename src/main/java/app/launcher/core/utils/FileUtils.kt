package app.launcher.core.utils

import java.io.File
import java.io.FileFilter

object FileUtils {
    fun childFile(dir: File, name: String) = File(dir, name)

    /** The file beside it with the other extension: a.png and json give a.json. */
    fun withExtension(file: File, extension: String) = File(file.parentFile, file.nameWithoutExtension + "." + extension)

    /** The files in the folder that the filter keeps, by name. */
    fun listFiles(path: String, filter: FileFilter): List<File> = File(path).listFiles(filter).orEmpty().sortedBy { it.name }

    /** Empties the folder, making it if it isn't there. */
    fun clearFolder(path: String) {
        File(path).listFiles()?.forEach { it.deleteRecursively() }
        File(path).mkdirs()
    }
}
