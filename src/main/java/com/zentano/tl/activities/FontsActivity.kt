/*
 * Pack screen for the Fonts category. It routes callbacks to handleExclusivePackCallback and
 * presents with a PackPresenter, whereas the audio, characters, maps, textures and translations
 * screens use handlePackCallback and ActivityPresenter.
 */
package com.zentano.tl.activities

import com.zentano.tl.adapters.PackPresenter
import com.zentano.tl.activities_base.PacksCommonActivityBase
import com.zentano.tl.adapters.PackAdapter
import com.zentano.tl.organisation_objects.PackCategory
import com.zentano.tl.other.PackCallback

class FontsActivity : PacksCommonActivityBase() {

    override fun getCategory(): PackCategory {
        return category
    }

    override fun handleEvent(callback: PackCallback) {
        handleExclusivePackCallback(callback)
    }

    override fun createPresenter(): PackAdapter {
        return PackPresenter(this)
    }

    private val category: PackCategory = PackCategory.Fonts
}
