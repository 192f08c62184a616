/*
 * Robolectric tests of the shared screen framework. DependencyManager applies item descriptions to
 * a view tree and pads buttons, and the stroke text views read their colour and width from XML
 * attributes. The theme is rebuilt from the application context after every test because one test
 * replaces ThemeHolder's resource provider.
 */
package com.zentano.tl

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import org.robolectric.RuntimeEnvironment
import app.shared.core.items.ContainerParams
import app.shared.core.items.IdItem
import app.shared.core.managers.PaddingSettings
import app.shared.core.managers.ResourceProvider
import app.shared.core.managers.ThemeHolder
import com.zentano.tl.custom_controls.ButtonStrokeText
import com.zentano.tl.custom_controls.StrokeTextView
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenFrameworkTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun resetTheme() = ThemeHolder.init(context)

    /**
     * The ids are generated so that they don't clash with ids from resources.
     */
    private val logoId = View.generateViewId()
    private val buttonId = View.generateViewId()

    private fun screen(): RelativeLayout {
        val root = RelativeLayout(context).apply { id = R.id.main_layout }
        root.addView(ImageView(context).apply { id = logoId })
        root.addView(Button(context).apply { id = buttonId })
        return root
    }

    @Test
    fun itemsStyleViewsWithTheThemeAndBindTheContainer() {
        val root = screen()
        val outside = LinearLayout(context)
        val items = LinearLayout(context).apply { id = R.id.items_layout }
        outside.addView(items)
        root.addView(outside)

        // The asserts below expect three results. Both items with a second argument get a
        // background. The logo item, which has only a third one, gets an image and no background.
        // ContainerParams makes items_layout a direct child of main_layout.
        DependencyManager.applyDependencies(listOf(
                IdItem(R.id.main_layout, 1, null, 1),
                IdItem(logoId, null, 0, 2),
                IdItem(buttonId, 2, null, 3),
                ContainerParams(R.id.main_layout, R.id.items_layout)), root)

        assertNotNull(root.background)
        assertNotNull(root.findViewById<ImageView>(logoId).drawable)
        assertNull(root.findViewById<ImageView>(logoId).background)
        assertNotNull(root.findViewById<Button>(buttonId).background)
        // items_layout began inside another LinearLayout, so this checks that it was moved under
        // the root.
        assertSame(root, items.parent)
    }

    @Test
    fun buttonPaddingComesFromTheThemeInDpOrElseFromTheDimens() {
        val button = Button(context)
        val px = { dp: Int -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt() }

        DependencyManager.applyButtonPadding(button)
        // With the default theme the padding comes from dimens: 16 dp left and right, 8 dp top and
        // bottom, converted with the display density.
        assertEquals(listOf(px(16), px(8), px(16), px(8)), listOf(button.paddingLeft, button.paddingTop, button.paddingRight, button.paddingBottom))

        ThemeHolder.resourceProvider = ResourceProvider(context, PaddingSettings(paddingLeft = 3, paddingBottom = 5))
        DependencyManager.applyButtonPadding(button)
        // Only the sides given to PaddingSettings come from the theme, in dp: left 3 and bottom 5.
        // Top and right keep the dimens' 8 and 16.
        assertEquals(listOf(px(3), px(8), px(16), px(5)), listOf(button.paddingLeft, button.paddingTop, button.paddingRight, button.paddingBottom))
    }

    @Test
    fun strokeColourAndWidthAreReadFromXml() {
        val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.strokeColor, "#ff0000")
                .addAttribute(R.attr.strokeWidth, "7px")
                .build()
        for (view in listOf(ButtonStrokeText(context, attrs), StrokeTextView(context, attrs))) {
            // #ff0000 is read as the ARGB int 0xffff0000, and 7px stays 7 pixels.
            assertEquals(0xffff0000.toInt(), field(view, "strokeColor"))
            assertEquals(7f, field(view, "strokeWidth"))
        }
    }

    /**
     * Reads a field declared on the view's own class by reflection, with access forced on.
     */
    private fun field(view: Any, name: String): Any =
            view.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(view)
}
