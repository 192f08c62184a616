/*
 * Sets the shared instance first, then sets up the theme and each pack type's server provider when
 * the process starts.
 */
package com.zentano.tl

import android.app.Application
import app.shared.core.managers.ThemeHolder
import core.launcher.base.packs.PacksDictionaryHolder

class TLApplication : Application() {
    companion object {
        lateinit var instance: TLApplication
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        ThemeHolder.init(this)
        PacksDictionaryHolder.initHelper.initialize(this)
    }
}
