package app.launcher.core.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class DialogUtils private constructor() {
    /** A message with an OK button, which runs the listener; going back does the same. */
    fun show(context: Context, message: String, listener: DialogInterface.OnClickListener?) {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setOnCancelListener { listener?.onClick(it, DialogInterface.BUTTON_POSITIVE) }
                .show()
    }

    companion object {
        val instance = DialogUtils()
    }
}
