package app.shared.core.items

/** One part of a screen that DependencyManager applies. */
interface ScreenItem

/** The layout the activity shows. */
class ContentViewItem(val layoutRes: Int) : ScreenItem

/**
 * Styles one view with the theme's drawables: backgroundRes and imageRes are kinds of
 * ThemeHolder.resourceProvider (0 the logo, 1 a screen background, 2 the usual button).
 */
class IdItem(val viewId: Int, val backgroundRes: Int?, val imageRes: Int?, val sequence: Int) : ScreenItem

/** Binds the items view to the main view that holds it. */
class ContainerParams(val mainView: Int, val itemsViewId: Int) : ScreenItem
