package app.launcher.core.utils

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipInputStream

/** Copies the stream into out, telling onBytes how many bytes are written so far. */
fun InputStream.copyTo(out: OutputStream, onBytes: (Long) -> Unit): Long {
    val buffer = ByteArray(64 * 1024)
    var done = 0L
    while (true) {
        val n = read(buffer)
        if (n < 0) return done
        out.write(buffer, 0, n)
        done += n
        onBytes(done)
    }
}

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
        val before = written
        target.outputStream().use { out -> written += copyTo(out) { onBytes(before + it) } }
    }
}
