package app.shared.core.managers

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.zentano.tlauncher.R

/** The theme the screens are drawn with. */
object ThemeHolder {
    lateinit var resourceProvider: ResourceProvider

    fun init(context: Context) {
        resourceProvider = ResourceProvider(context.applicationContext)
    }
}

/** Padding of the usual button in dp; null leaves the app's default dimension. */
class PaddingSettings(
        val paddingLeft: Int? = null,
        val paddingTop: Int? = null,
        val paddingRight: Int? = null,
        val paddingBottom: Int? = null)

class ResourceProvider(private val context: Context, private val paddingSettings: PaddingSettings = PaddingSettings()) {
    /** kind: 0 the logo, 1 a screen background, 2 the usual button. */
    fun getDrawable(kind: Int): Drawable? = ContextCompat.getDrawable(context, DRAWABLES[kind])

    fun getPaddingSettings() = paddingSettings

    private companion object {
        val DRAWABLES = intArrayOf(R.drawable.tl_logo, R.drawable.tl_background, R.drawable.tl_usual_button)
    }
}
