package app.launcher.core.utils

import java.io.File
import java.util.zip.ZipInputStream

/**
 * Unpacks the archive into dir, replacing files when overwrite is set, and tells onBytes how many
 * bytes are written so far.
 */
fun ZipInputStream.extractTo(dir: String, overwrite: Boolean, onBytes: (Long) -> Unit) {
    var written = 0L
    while (true) {
        val entry = nextEntry ?: break
        val target = File(dir, entry.name)
        if (entry.isDirectory) {
            target.mkdirs()
            continue
        }
        if (target.exists() && !overwrite) continue
        target.parentFile!!.mkdirs()
        target.outputStream().use { out ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val n = read(buffer)
                if (n < 0) break
                out.write(buffer, 0, n)
                written += n
                onBytes(written)
            }
        }
    }
}
