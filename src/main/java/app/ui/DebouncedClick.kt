package app.ui

import android.view.View

/** A click listener that ignores clicks within delay milliseconds of the last one it acted on. */
abstract class DebouncedClick(private val delay: Long) : View.OnClickListener {
    private var lastClick = -delay

    final override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick < delay) return
        lastClick = now
        onAcceptedClick(view)
    }

    abstract fun onAcceptedClick(view: View)
}
