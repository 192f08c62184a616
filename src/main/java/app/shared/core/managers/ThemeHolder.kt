package app.shared.core.managers

import android.content.Context
import android.graphics.drawable.Drawable
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import com.zentano.tlauncher.R
import org.json.JSONObject
import java.io.IOException

/** The theme the screens are drawn with: the built-in one, or a theme from assets/themes. */
object ThemeHolder {
    const val THEME_KEY = "menu_theme"

    lateinit var resourceProvider: ResourceProvider

    /** The theme chosen last. */
    fun init(context: Context) {
        resourceProvider = ResourceProvider.of(context, PreferenceManager.getDefaultSharedPreferences(context).getString(THEME_KEY, null))
    }

    /** Draws the screens with the theme from now on, and remembers it. */
    fun apply(context: Context, theme: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(THEME_KEY, theme).apply()
        init(context)
    }
}

/** Padding of the usual button in dp; null leaves the app's default dimension. */
class PaddingSettings(
        val paddingLeft: Int? = null,
        val paddingTop: Int? = null,
        val paddingRight: Int? = null,
        val paddingBottom: Int? = null)

/**
 * A theme's art: kind 0 the logo, 1 a screen background, 2 the usual button, each
 * themes/<theme>/<kind>.png in the assets, or the built-in one where the theme has none.
 */
class ResourceProvider(private val context: Context, private val paddingSettings: PaddingSettings = PaddingSettings(),
                       private val theme: String? = null) {
    fun getDrawable(kind: Int): Drawable? = theme?.let {
        try {
            context.assets.open("themes/$it/${NAMES[kind]}.png").use { stream -> Drawable.createFromStream(stream, NAMES[kind]) }
        } catch (e: IOException) {
            null
        }
    } ?: ContextCompat.getDrawable(context, DRAWABLES[kind])

    fun getPaddingSettings() = paddingSettings

    companion object {
        private val DRAWABLES = intArrayOf(R.drawable.tl_logo, R.drawable.tl_background, R.drawable.tl_usual_button)
        private val NAMES = arrayOf("logo", "background", "button")

        /** The theme's provider; its theme.json may give the button padding in dp. */
        fun of(context: Context, theme: String?): ResourceProvider {
            val padding = theme?.let {
                try {
                    JSONObject(context.assets.open("themes/$it/theme.json").bufferedReader().readText()).optJSONObject("padding")
                } catch (e: IOException) {
                    null
                }
            }
            fun side(name: String) = padding?.takeIf { it.has(name) }?.getInt(name)
            return ResourceProvider(context.applicationContext,
                    PaddingSettings(side("left"), side("top"), side("right"), side("bottom")), theme)
        }
    }
}
