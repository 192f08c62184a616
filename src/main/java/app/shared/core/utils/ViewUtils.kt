package app.shared.core.utils

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /** Puts the items view into the container, moving it from wherever it stands. */
    fun bindViews(container: ViewGroup, items: View) {
        if (items.parent === container) return
        (items.parent as? ViewGroup)?.removeView(items)
        container.addView(items)
    }
}
