/*
 * Lets a framework PreferenceActivity use AppCompat features by sending its lifecycle,
 * content-view, menu, title and configuration calls to one AppCompatDelegate. In onCreate the
 * delegate installs its view factory and runs its own onCreate before the framework's onCreate
 * does. Most later callbacks call super first and then the delegate. Content views and menus go
 * only through the delegate, so layouts sit inside its decor and getSupportActionBar can return
 * its action bar.
 */
package com.zentano.tl.activities_base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceActivity
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatDelegate
import app.core.lib.utils.ContextHelper

abstract class AppCompatPreferenceActivity : PreferenceActivity() {
    /**
     * Built on first use with no AppCompatCallback; every override below shares this one instance.
     */
    val delegate: AppCompatDelegate by lazy { AppCompatDelegate.create(this, null) }

    fun getSupportActionBar(): ActionBar? {
        return delegate.supportActionBar
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs on every resume, turning on show/hide animation for the support action bar whenever
        // one exists.
        delegate.supportActionBar?.setShowHideAnimationEnabled(true)
    }

    override fun addContentView(v: View, params: ViewGroup.LayoutParams) =
            delegate.addContentView(v, params)

    /**
     * Only ContextHelper wraps the context here; unlike the other base activities there is no
     * Calligraphy step.
     */
    override fun attachBaseContext(newBase: Context) =
            super.attachBaseContext(ContextHelper.wrapContext(newBase))

    override fun getMenuInflater(): MenuInflater = delegate.menuInflater

    override fun invalidateOptionsMenu() {
        delegate.invalidateOptionsMenu()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view factory must be in place before any layout is inflated, which is why this and
        // the delegate's onCreate come ahead of super.onCreate.
        delegate.installViewFactory()
        delegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Passes the new title on so the support action bar shows it, not only the framework
        // title.
        delegate.setTitle(title)
    }

    override fun setContentView(layoutResID: Int) {
        delegate.setContentView(layoutResID)
    }

    override fun setContentView(view: View?) {
        delegate.setContentView(view)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        delegate.setContentView(view, params)
    }
}
