package com.zentano.tl.activities

import com.zentano.tl.activities_base.ExportItemsActivityBase

class ExportMapsActivity : ExportItemsActivityBase() {
	/**
	 * Passed back as the target value: the ".world" suffix, not a folder.
	 */
	private val suffix: String = ".world"

	override fun getSourceDirectory(): String {
		return getString(com.zentano.tlauncher.R.string.adding_worlds)
	}

	override fun getTargetDirectory(): String {
		return suffix
	}
}
