package core.launcher.base.packs.preferences

import android.content.Context
import android.preference.PreferenceManager
import com.zentano.tlauncher.R

/** The app's language chosen in the settings, or null while none is chosen. */
class LanguageSetting private constructor() {
    fun get(context: Context): String? =
            PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.settings_app_language_key), null)

    companion object {
        private val instance = LanguageSetting()

        @JvmStatic
        fun getInstance() = instance
    }
}
