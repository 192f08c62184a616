/*
 * Settings screen that hosts a PreferenceFragment built from app_preferences. The activity turns
 * on up navigation, sets the title, swaps the content view for the fragment, and through
 * isValidFragment accepts only that fragment class. The language preference always gets a
 * LanguagePreferenceChangeListener. When the activity is started with open_language_setting set to
 * true, the fragment finds the language row and simulates a click on it.
 */
package com.zentano.tl.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.ListPreference
import android.preference.PreferenceFragment
import android.widget.ListView
import com.zentano.tl.activities_base.AppCompatPreferenceActivity
import com.zentano.tlauncher.R
import core.launcher.base.actions.LanguagePreferenceChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsActivity : AppCompatPreferenceActivity() {
    companion object {
        fun createIntent(context: Context, openLanguageSetting: Boolean): Intent
            = Intent(context, SettingsActivity::class.java).
                putExtra("open_language_setting", openLanguageSetting)
    }

    @Suppress("OverridingDeprecatedMember")
    class SettingsFragment : PreferenceFragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(R.xml.app_preferences)
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)

            var defaultIndex = -1
            // The key matches the one createIntent writes; a missing extra reads as false.
            val openLanguageSetting = activity.intent.getBooleanExtra("open_language_setting", false)
            // The view exists here because onActivityCreated runs after the fragment's view is
            // created; this is the ListView that holds the preference rows, and its divider is
            // removed.
            val list = view!!.findViewById<ListView>(android.R.id.list)
            list.divider = null
            getLanguagePreference().onPreferenceChangeListener = LanguagePreferenceChangeListener(this)
            if (openLanguageSetting) {
                val langPref = getLanguagePreference()
                val langPrefScreen = preferenceScreen
                // onItemClick takes a row position, not a preference, so the rows are scanned for
                // the same object by reference. defaultIndex stays -1 if the preference is not
                // found, and then nothing is clicked.
                for (i in 0 until langPrefScreen.rootAdapter.count) {
                    val item = langPrefScreen.rootAdapter.getItem(i)
                    if (item === langPref) {
                        defaultIndex = i
                        break
                    }
                }
                if (defaultIndex > -1) {
                    // Launching on Dispatchers.Main queues the click to run after the current
                    // callback finishes, instead of in the middle of fragment setup.
                    GlobalScope.launch(Dispatchers.Main) {
                        langPrefScreen.onItemClick(null, null, defaultIndex, 0)
                    }
                }
            }
        }

        /**
         * The cast fails if the key is missing or names a preference of another type.
         */
        fun getLanguagePreference(): ListPreference
             = findPreference(getString(R.string.settings_app_language_key)) as ListPreference
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSupportActionBar()?.run {
            setDisplayHomeAsUpEnabled(true)
        }
        setTitle(R.string.settings)
        fragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
    }

    /**
     * Only SettingsFragment may be loaded by name; any other name, including null, is refused.
     */
    override fun isValidFragment(fragmentName: String?): Boolean {
        return fragmentName == SettingsFragment::class.java.name
    }
}
