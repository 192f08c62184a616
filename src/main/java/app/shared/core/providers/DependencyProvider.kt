package app.shared.core.providers

import app.shared.core.items.ScreenItem

/** A screen that DependencyManager sets up from its items. */
interface DependencyProvider {
    val dependencies: List<ScreenItem>
}
