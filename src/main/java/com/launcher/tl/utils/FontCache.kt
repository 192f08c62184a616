package com.launcher.tl.utils

import android.content.Context
import android.graphics.Typeface

/** Typefaces from the assets, each created once. */
object FontCache {
    private val fonts = HashMap<String, Typeface>()

    @JvmStatic
    fun getFont(context: Context, asset: String): Typeface =
            fonts.getOrPut(asset) { Typeface.createFromAsset(context.assets, asset) }
}
