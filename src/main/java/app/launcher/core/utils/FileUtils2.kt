package app.launcher.core.utils

import java.io.File
import java.io.FileFilter

object FileUtils2 {
    /** The files in the folder that the filter keeps, by name. */
    fun listFiles(path: String, filter: FileFilter): List<File> = File(path).listFiles(filter).orEmpty().sortedBy { it.name }

    /** Empties the folder, making it if it isn't there. */
    fun clearFolder(path: String) {
        File(path).listFiles()?.forEach { it.deleteRecursively() }
        File(path).mkdirs()
    }
}
