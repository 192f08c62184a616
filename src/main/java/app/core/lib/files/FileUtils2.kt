package app.core.lib.files

import java.io.File
import java.io.FileFilter

object FileUtils2 {
    /** The paths of the files in dir that the filter keeps, or null when dir can't be read. */
    @JvmStatic
    fun listFiles(dir: String?, filter: FileFilter?): List<String>? =
            dir?.let { File(it).listFiles { f -> f.isFile && filter?.accept(f) != false } }?.map { it.path }?.sorted()
}
