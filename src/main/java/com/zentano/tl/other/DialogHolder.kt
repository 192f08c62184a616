/*
 * Keeps at most one dialog tied to a lifecycle owner. attach passes an Observer to the owner.
 * updateDialogBuilder stores a builder and shows it at once only while started. Observer callback
 * f re-shows the stored builder, callback d hides the dialog but keeps the builder, and callback e
 * tears everything down. Each show takes a new key from requestCounter, and its DialogInfo in
 * dialogInfos records whether the lifecycle rather than the user hid it.
 */
package com.zentano.tl.other

import android.content.Context
import android.util.SparseArray

import b.k.c_2
import b.k.g_2
import b.k.h_2
import b.s.U

import d.a.a.i_2
import d.g.a.a_2
import d.i.a.n.DialogCallback
import d.i.a.n.DialogHost
import d.i.a.n.ShowDialogCoroutine
import d.i.a.r.ContextUtils
import d.i.a.r.DialogFactory

import g.a.T

import java.lang.ref.WeakReference

class DialogHolder : DialogHost {

    companion object {
        /**
         * On a new holder the old owner reference is empty, so the removal step does nothing.
         * Owner and context are held only weakly.
         */
        fun attach(lifecycleOwner: g_2, context: Context): DialogHolder {
            ContextUtils.validate(context)
            val holder = DialogHolder()
            ContextUtils.validate(context)
            holder.lifecycleOwnerRef.get()?.b(holder.lifecycleObserver)
            holder.lifecycleOwnerRef = WeakReference(lifecycleOwner)
            holder.contextRef = WeakReference(context)
            lifecycleOwner.a(holder.lifecycleObserver)
            return holder
        }
    }

    private var dialog: i_2? = null
    /**
     * Set true in callback f and false in d and e. It decides whether updateDialogBuilder shows a
     * dialog at once.
     */
    private var started = false
    private var dialogBuilder: ((i_2.a_2) -> Unit)? = null
    private var onDialogShown: ((i_2) -> Unit)? = null
    private var onDialogReady: ((i_2) -> Unit)? = null
    /**
     * Counts show attempts. The latest key in dialogInfos is requestCounter - 1.
     */
    private var requestCounter = 0
    private var lifecycleOwnerRef = WeakReference<g_2>(null)
    private var contextRef = WeakReference<Context>(null)
    private val lifecycleObserver: h_2 = Observer()
    private var dialogInfos = SparseArray<DialogInfo>()

    private inner class Observer : c_2 {
        override fun a(owner: b.k.i_2) {
            super.a(owner)
        }

        override fun b(owner: b.k.i_2) {
            super.b(owner)
        }

        override fun c(owner: b.k.i_2) {
            super.c(owner)
        }

        // Hides the dialog with the hiding mark and keeps the builder, so the next callback f
        // rebuilds it.
        override fun d(owner: b.k.i_2) {
            started = false
            dismiss(true)
        }

        // Final teardown: after the references are cleared, no context is left, so nothing can be
        // shown again.
        override fun e(owner: b.k.i_2) {
            started = false
            reset()
            owner.lifecycle.b(this)
            lifecycleOwnerRef.clear()
            contextRef.clear()
        }

        // A leftover dialog is reported but not dismissed. Both callbacks run before the new
        // dialog is stored in dialog.
        override fun f(owner: b.k.i_2) {
            started = true
            if (dialog != null) {
                a_2.a(IllegalStateException("Dialog can't exist before `onStart`"))
            }
            if (dialogBuilder == null) {
                return
            }
            val context = contextRef.get()
            if (context != null) {
                val shownDialog = showDialog(context, dialogBuilder!!)

                if (shownDialog != null) {
                    onDialogShown?.invoke(shownDialog)
                    onDialogReady?.invoke(shownDialog)
                }
                dialog = shownDialog
            }
        }
    }

    data class DialogInfo(
        var hiding: Boolean,
        var additionalDismissAction: (() -> Unit)?,
    )

    // notTheUser marks the latest dialog as hidden by the lifecycle
    private fun dismiss(notTheUser: Boolean) {
        if (dialog != null) {
            if (notTheUser) {
                dialogInfos[requestCounter - 1].hiding = true
            }
            try {
                dialog!!.dismiss()
            } catch (_: Exception) {
            }

        }
        dialog = null
    }

    /**
     * Post-increment: the first call uses key 0 and leaves the counter at 1. On failure the
     * counter stays advanced and null is returned.
     */
    private fun showDialog(context: Context, dialogBuilder: (i_2.a_2) -> Unit): i_2? {
        try {
            val dialogInfoKey = requestCounter++
            if (dialogInfos[dialogInfoKey] == null) {
                dialogInfos.put(dialogInfoKey, DialogInfo(false, null))
            }
            return DialogFactory.show(context, DialogCallback(this, dialogBuilder, dialogInfoKey))
        } catch (e: Exception) {
            a_2.a(Exception("Can't show dialog", e))
        }
        return null
    }

    override suspend fun showAndAwait(body: (i_2.a_2) -> Unit) {
        U.a(T.a(), ShowDialogCoroutine(this, body, null))
    }

    /**
     * Dismisses without the hiding mark. Because the builder is cleared, the next callback f shows
     * nothing.
     */
    override fun reset() {
        contextRef.get()?.let { ContextUtils.validate(it) }
        dialogBuilder = null
        onDialogShown = null
        onDialogReady = null
        dismiss(false)
    }

    /**
     * A dialog already shown gets the callback at once.
     */
    override fun setOnDialogReady(callback: (i_2) -> Unit) {
        contextRef.get()?.let { ContextUtils.validate(it) }
        onDialogReady = callback
        dialog?.let {
            callback.invoke(it)
        }
    }

    /**
     * reset also clears onDialogShown and onDialogReady, so earlier callbacks are dropped. While
     * stopped, the builder waits for callback f.
     */
    override fun updateDialogBuilder(dialogBuilder: (i_2.a_2) -> Unit) {
        contextRef.get()?.let { ContextUtils.validate(it) }
        reset()
        this@DialogHolder.dialogBuilder = dialogBuilder
        if (started) {
            contextRef.get()?.let { context ->
                this@DialogHolder.dialog = showDialog(context, dialogBuilder)
            }
        }
    }


}
