package com.zentano.tl

import android.app.Application
import app.shared.core.managers.ThemeHolder

class TLApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ThemeHolder.init(this)
    }
}
