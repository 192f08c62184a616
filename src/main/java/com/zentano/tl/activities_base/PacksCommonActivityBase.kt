package com.zentano.tl.activities_base

import android.os.Bundle
import com.zentano.tl.activities.PacksActivity
import com.zentano.tl.adapters.PackAdapter
import com.zentano.tl.organisation_objects.PackCategory
import com.zentano.tl.other.PackCallback

/** The packs screen of a category, which says how a tapped pack is chosen. */
abstract class PacksCommonActivityBase : PacksActivity() {
    abstract fun getCategory(): PackCategory

    abstract override fun handleEvent(callback: PackCallback)

    abstract override fun createPresenter(): PackAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra(packsTypeKey, getCategory().type.name)
        super.onCreate(savedInstanceState)
    }
}
