/*
 * Supplies ExportItemsActivityBase with its two hooks: a title from the adding_worlds string, and
 * ".world" as the file extension.
 */
package com.zentano.tl.activities

import com.zentano.tl.activities_base.ExportItemsActivityBase

class ExportMapsActivity : ExportItemsActivityBase() {
	/**
	 * The kind of file this screen copies.
	 */
	private val suffix: String = ".world"

	override fun getSourceTitle(): String {
		return getString(com.zentano.tlauncher.R.string.adding_worlds)
	}

	override fun getFilesExtension(): String {
		return suffix
	}
}
