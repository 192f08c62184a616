/*
 * Base for plain Android activities. It wraps each new base context with ContextHelper first and
 * then, unless useCalligraphy is false, with Calligraphy's wrapper as the outermost layer.
 */
package com.zentano.tl.activities_base

import android.app.Activity
import android.content.Context
import app.core.lib.utils.ContextHelper
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

abstract class ActivityBase
    /**
     * Generates a no-argument constructor as well, so subclasses that call it get Calligraphy on
     * by default.
     */
    @JvmOverloads
    constructor(
        val useCalligraphy: Boolean = true) : Activity() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(ContextHelper.wrapContext(base).let { if (useCalligraphy) CalligraphyContextWrapper.wrap(it) else it })
    }
}
