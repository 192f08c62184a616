package app.core.lib.utils

import android.content.Context
import android.content.res.Configuration
import core.launcher.base.packs.preferences.LanguageSetting
import java.util.Locale

object ContextHelper {
    /** The context in the app's chosen language; unchanged while none is chosen. */
    @JvmStatic
    fun wrapContext(context: Context): Context {
        val language = LanguageSetting.getInstance().get(context) ?: return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(language))
        return context.createConfigurationContext(configuration)
    }
}
