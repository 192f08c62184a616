package core.launcher.base.actions

import android.preference.Preference
import android.preference.PreferenceFragment

/** Lets the new language be stored, then recreates the screen so that it is shown in it. */
class LanguagePreferenceChangeListener(private val fragment: PreferenceFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        fragment.view?.post { fragment.activity?.recreate() }
        return true
    }
}
