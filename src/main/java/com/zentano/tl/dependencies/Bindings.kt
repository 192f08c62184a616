package com.zentano.tl.dependencies

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.shared.core.items.ScreenItem
import app.shared.core.managers.ThemeHolder
import app.shared.core.utils.ViewUtils
import com.zentano.tl.interfaces.IDependencyInjectable

/** A rule of an older screen: the same parts as the screen items, given by lambdas. */
typealias BindingBase = ScreenItem

/** The layout the screen shows. */
class LayoutBinding(val layoutRes: Int) : ScreenItem

/** Hands the view with the id to the screen. */
class ViewBinding(val assign: (View) -> Unit, val viewId: Int) : ScreenItem

/** Draws a view with the theme: "getBackground" a screen background, "getUsualButtonBackground" the usual button. */
class MethodBinding(val view: () -> View, val method: String, val argument: String, val sequence: Int) : ScreenItem

/** Binds the items view to the main view that holds it. */
class ProviderBinding(val mainView: () -> View, val itemsView: () -> View) : ScreenItem

/** Sets up an older screen from its rules. */
class DependencyInjector {
    companion object {
        fun <T> injectOnCreate(activity: T) where T : Activity, T : IDependencyInjectable {
            val rules = activity.getRules()
            rules.filterIsInstance<LayoutBinding>().forEach { activity.setContentView(it.layoutRes) }
            rules.filterIsInstance<ViewBinding>().forEach { it.assign(activity.findViewById(it.viewId)) }
            for (rule in rules.filterIsInstance<MethodBinding>()) {
                val view = rule.view()
                val kind = if (rule.method == "getUsualButtonBackground") 2 else 1
                view.background = ThemeHolder.resourceProvider.getDrawable(kind)
                if (kind == 2 && view is Button) DependencyManager.applyButtonPadding(view)
            }
            rules.filterIsInstance<ProviderBinding>().forEach { ViewUtils.bindViews(it.mainView() as ViewGroup, it.itemsView()) }
        }

        /** The rules need nothing when the screen starts or stops. */
        fun <T> injectOnStart(activity: T) where T : Activity, T : IDependencyInjectable {}

        fun <T> injectOnStop(activity: T) where T : Activity, T : IDependencyInjectable {}
    }
}
