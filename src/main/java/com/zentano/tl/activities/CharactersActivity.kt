/*
 * Pack screen for the Characters category, built on the shared pack base activity with an
 * ActivityPresenter created from this activity.
 */
package com.zentano.tl.activities

import com.zentano.tl.adapters.ActivityPresenter
import com.zentano.tl.activities_base.PacksCommonActivityBase
import com.zentano.tl.adapters.PackAdapter
import com.zentano.tl.organisation_objects.PackCategory
import com.zentano.tl.other.PackCallback

class CharactersActivity : PacksCommonActivityBase() {

    override fun getCategory(): PackCategory {
        return category
    }

    /**
     * Uses the non-exclusive handler, unlike the fonts and GUI screens, which call
     * handleExclusivePackCallback.
     */
    override fun handleEvent(callback: PackCallback) {
        handlePackCallback(callback)
    }

    override fun createPresenter(): PackAdapter {
        return ActivityPresenter(this)
    }

    private val category: PackCategory = PackCategory.Characters
}
