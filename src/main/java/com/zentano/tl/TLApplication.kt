package com.zentano.tl

import android.app.Application
import app.shared.core.managers.ThemeHolder
import core.launcher.base.packs.PacksDictionaryHolder

class TLApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ThemeHolder.init(this)
        PacksDictionaryHolder.initHelper.initialize(this)
    }
}
