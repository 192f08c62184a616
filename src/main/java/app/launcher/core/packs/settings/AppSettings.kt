package app.launcher.core.packs.settings

import android.content.Context
import android.preference.PreferenceManager
import com.zentano.tlauncher.R

object AppSettings {
    /** A setting of the settings screen that is on or off. */
    class BooleanSetting(private val key: Int, private val default: Boolean) {
        fun get(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(key), default)
    }

    /** Whether the launcher offers newer versions of the installed packs. */
    val checkUpdates = BooleanSetting(R.string.settings_check_updates_key, true)
}
