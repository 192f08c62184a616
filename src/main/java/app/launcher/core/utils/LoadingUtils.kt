package app.launcher.core.utils

import android.content.Context
import android.view.View
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zentano.tlauncher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/** A button's action; delay is how long, in milliseconds, its caller means taps to be apart. */
abstract class ClickHandler(val delay: Long) : View.OnClickListener

object Downloader {
    /** Downloads the address into the file, telling progress the bytes so far and in all. */
    suspend fun download(url: String, file: File, progress: (Long, Long) -> Unit) = withContext(Dispatchers.IO) {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 15_000
        connection.readTimeout = 15_000
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("$url: HTTP ${connection.responseCode}")
            val total = connection.contentLengthLong
            file.parentFile?.mkdirs()
            connection.inputStream.use { input ->
                file.outputStream().use { out -> input.copyTo(out) { progress(it, total) } }
            }
        } finally {
            connection.disconnect()
        }
    }
}

object Verifier {
    /** Whether the file is there and its SHA-256 is the hash. */
    fun verify(path: String, hash: String): Boolean {
        val file = File(path)
        if (!file.isFile) return false
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }.equals(hash, ignoreCase = true)
    }
}

/** The game resource cache on the pack server: the archive, and its SHA-256 published beside it. */
object Storage {
    fun getCacheUrl(context: Context) = context.getString(R.string.server_url) + "cache/cache.zip"

    suspend fun getCacheHash(context: Context): String = withContext(Dispatchers.IO) {
        URL(getCacheUrl(context) + ".sha256").readText().trim().substringBefore(' ')
    }
}

/**
 * Asks once for the storage permissions; the screen resumes when they are answered and asks this
 * again: granted, the callback runs, still denied, a message says the app can't read its packs.
 */
class PermissionRequester {
    var disposable: Job? = null

    fun create(activity: Activity, callback: () -> Unit) {
        if (PERMISSIONS.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) return callback()
        if (!asked) {
            asked = true
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
        } else {
            disposable = GlobalScope.launch(Dispatchers.Main) { Dialogs.showResourceMessage(activity, R.string.permission_handle_packs_read_storage_denied) }
        }
    }

    private companion object {
        val PERMISSIONS = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        const val REQUEST_CODE = 2
        var asked = false
    }
}
