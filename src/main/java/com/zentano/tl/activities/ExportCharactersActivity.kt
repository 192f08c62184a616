package com.zentano.tl.activities

import com.zentano.tl.activities_base.ExportItemsActivityBase

class ExportCharactersActivity : ExportItemsActivityBase() {
	/**
	 * Passed back as the target value: the ".player" file suffix, not a folder.
	 */
	private val suffix: String = ".player"

	override fun getSourceDirectory(): String {
		return getString(com.zentano.tlauncher.R.string.adding_characters)
	}

	override fun getTargetDirectory(): String {
		return suffix
	}
}
