/*
 * Applies a screen's list of items to an activity and its views. setupActivity sets the content
 * layout for each ContentViewItem, then can register a lifecycle observer that, on create, passes
 * the activity's content root to applyDependencies. That method first styles views for every
 * IdItem and then binds view pairs for every ContainerParams. Drawables and padding values come
 * from ThemeHolder.resourceProvider, and theme padding in dp is turned into pixels with a fallback
 * to dimension resources.
 */
package com.zentano.tl.dependencies

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import app.shared.core.managers.ThemeHolder
import app.shared.core.utils.ViewUtils
import com.zentano.tlauncher.R
import java.lang.ref.WeakReference

object DependencyManager {
    var tag = ""

    fun <T> setupActivity(activity: T, observeLifecycle: Boolean = true)
            where T : AppCompatActivity, T : DependencyProvider {
        val dependencies = activity.dependencies

        // Each setContentView call replaces the previous layout, so when several items are listed
        // the last one stays.
        dependencies.filterIsInstance<ContentViewItem>().forEach {
            activity.setContentView(it.layoutRes)
        }

        // The content view is set before the observer is added, so by the time onCreate reaches
        // the observer the content root already holds this layout.
        if (observeLifecycle) {
            activity.lifecycle.addObserver(StartStopObserver(activity))
        }
    }

    fun applyDependencies(dependencies: List<ScreenItem>, view: View) {

        // Styling runs before container binding, so views already have their drawables when
        // bindViews gets them.
        dependencies
            .filterIsInstance<IdItem>()
            .forEach { applyViewStyle(it, view) }

        dependencies
            .filterIsInstance<ContainerParams>()
            .forEach { bindContainerItems(it, view) }
    }

    fun bindContainerItems(param: ContainerParams, containerView: View) {
        // The main view id must resolve to a ViewGroup inside the container, otherwise the cast
        // throws.
        val rv = containerView.findViewById<View>(param.mainView) as ViewGroup
        val pc = containerView.findViewById<View>(param.itemsViewId)

        ViewUtils.bindViews(rv, pc)
    }

    fun applyViewStyle(param: IdItem, containerView: View) {
        // The view id must exist under the container; the setters below would fail on a missing
        // view.
        val viewToStyle = containerView.findViewById<View>(param.viewId)

        param.backgroundRes?.let {
            val background = ThemeHolder.resourceProvider.getDrawable(it)
            viewToStyle.background = background
        }

        param.imageRes?.let { resId ->
            val drawable = ThemeHolder.resourceProvider.getDrawable(resId)
            // An item with imageRes set must point at an ImageView, otherwise this cast throws
            // ClassCastException.
            val view = viewToStyle as ImageView
            view.setImageDrawable(drawable)
        }

        param.backgroundRes?.let {
            // Button padding is applied only when the background id equals 2 and the view is a
            // Button.
            if (it == 2 && viewToStyle is Button) {
                applyButtonPadding(viewToStyle)
            }
        }
    }

    fun applyButtonPadding(view: Button) {
        val context = view.context
        val resources = context.resources
        val scale = resources.displayMetrics.density

        // Theme padding in dp, or the default dimension when the theme sets none
        fun resolvePadding(value: Int?, fallbackResId: Int): Int {
            // A null theme value falls through the elvis to the dimension resource. For example, 3
            // dp at density 1.5 gives 3 * 1.5 + 0.5 = 5.0, which becomes 5 px.
            return value.scaleDensity(scale)
                ?: getDimensionPixels(context, fallbackResId)
        }

        val left = resolvePadding(
            ThemeHolder.resourceProvider.getPaddingSettings().paddingLeft,
            R.dimen.tl_usual_button_padding_left
        )

        val top = resolvePadding(
            ThemeHolder.resourceProvider.getPaddingSettings().paddingTop,
            R.dimen.tl_usual_button_padding_top
        )

        val right = resolvePadding(
            ThemeHolder.resourceProvider.getPaddingSettings().paddingRight,
            R.dimen.tl_usual_button_padding_right
        )

        val bottom = resolvePadding(
            ThemeHolder.resourceProvider.getPaddingSettings().paddingBottom,
            R.dimen.tl_usual_button_padding_bottom
        )

        view.setPadding(left, top, right, bottom)
    }

    /**
     * getDimension returns pixels as a float, and toInt drops the fraction, so 10.8 becomes 10.
     */
    fun getDimensionPixels(context: Context, id: Int) =
        context.resources.getDimension(id).toInt()

    /**
     * Adding 0.5 before truncation rounds non-negative values to the nearest pixel.
     */
    fun Int?.scaleDensity(scale: Float): Int? =
        if (this == null) null else (this * scale + 0.5f).toInt()

    /**
     * Does the same as applyDependencies but skips container binding.
     */
    fun applyStyles(dependencies: List<ScreenItem>, view: View) {
        dependencies
            .filterIsInstance<IdItem>()
            .forEach { applyViewStyle(it, view) }
    }

    private class StartStopObserver<T>(
        activity: T
    ) : DefaultLifecycleObserver where T : AppCompatActivity, T : DependencyProvider {

        /**
         * Held weakly, so callbacks do nothing after the activity is collected or after onDestroy
         * clears the reference.
         */
        private val activityRef = WeakReference(activity)

        override fun onCreate(owner: LifecycleOwner) {
            activityRef.get()?.let { activity ->
                val dependencies = activity.dependencies
                val content = activity.findViewById<View>(android.R.id.content)
                applyDependencies(dependencies, content)
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            activityRef.clear()
        }
    }

}
