/*
 * The AppCompat version of ActivityBase, with the same context wrapping. ContextHelper wraps the
 * base context first, then Calligraphy wraps that result when useCalligraphy is true.
 */
package com.zentano.tl.activities_base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.core.lib.utils.ContextHelper
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

abstract class AppCompatActivityBase
    @JvmOverloads
    constructor(
        val useCalligraphy: Boolean = true) : AppCompatActivity() {
    override fun attachBaseContext(base: Context) {
        // Wrapping has to happen here, before any resources or views are used, because the
        // framework attaches the base context before onCreate runs.
        super.attachBaseContext(ContextHelper.wrapContext(base).let { if (useCalligraphy) CalligraphyContextWrapper.wrap(it) else it })
    }
}
