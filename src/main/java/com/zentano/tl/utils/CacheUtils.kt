package com.zentano.tl.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.launcher.core.utils.copyTo
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import kotlin.concurrent.thread

class CacheInstaller {
    companion object {
        /** Copies the cache file into the folder on another thread, telling progress the bytes so far, then complete(result, message) on the screen's thread. */
        fun install(source: String, folder: String, progress: (Number) -> Unit, complete: (Boolean, String?) -> Unit, activity: Activity) {
            thread {
                val result = runCatching {
                    File(folder).mkdirs()
                    File(source).inputStream().use { input ->
                        File(folder, File(source).name).outputStream().use { out ->
                            input.copyTo(out) { done -> activity.runOnUiThread { progress(done) } }
                        }
                    }
                }
                activity.runOnUiThread { complete(result.isSuccess, result.exceptionOrNull()?.localizedMessage) }
            }
        }
    }
}

class ProgressDialogs {
    companion object {
        /** A progress dialog counting up to max. */
        fun show(context: Context, title: String, max: Int): MaterialDialog =
                MaterialDialog.Builder(context).title(title).progress(false, max, true).cancelable(false).show()
    }
}

object Toasts {
    @JvmStatic
    fun show(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
