/*
 * Supplies ExportItemsActivityBase with its two hooks: a title from the adding_characters string,
 * and ".player" as the file extension.
 */
package com.zentano.tl.activities

import com.zentano.tl.activities_base.ExportItemsActivityBase

class ExportCharactersActivity : ExportItemsActivityBase() {
	/**
	 * The kind of file this screen copies.
	 */
	private val suffix: String = ".player"

	override fun getSourceTitle(): String {
		return getString(com.zentano.tlauncher.R.string.adding_characters)
	}

	override fun getFilesExtension(): String {
		return suffix
	}
}
