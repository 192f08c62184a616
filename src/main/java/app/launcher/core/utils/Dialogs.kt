/*
 * Shows an AlertDialog on the main thread and suspends the caller until the dialog is dismissed by
 * any means, then returns.
 */
package app.launcher.core.utils

import android.app.AlertDialog
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/** Dialogs that return once they are answered. */
object Dialogs {
    suspend fun show(context: Context, build: (AlertDialog.Builder) -> Unit) = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine<Unit> { answered ->
            val builder = AlertDialog.Builder(context)
            build(builder)
            // isActive keeps a dismissal from resuming the caller after its coroutine was
            // cancelled or already resumed.
            builder.setOnDismissListener { if (answered.isActive) answered.resume(Unit) }
            builder.show()
        }
    }

    suspend fun showMessage(context: Context, message: String, onDismiss: (() -> Unit)? = null) {
        // The null listener still dismisses the dialog on OK, which resumes show.
        show(context) { it.setMessage(message).setPositiveButton(android.R.string.ok, null) }
        // Runs only after the dialog is gone.
        onDismiss?.invoke()
    }

    suspend fun showResourceMessage(context: Context, message: Int) = showMessage(context, context.getString(message))
}
