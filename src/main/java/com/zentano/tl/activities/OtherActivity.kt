/*
 * Builds a menu screen from the layout and view ids listed in dependencies, which
 * DependencyManager.setupActivity applies, and then wires each of its eight buttons to its own
 * click callback. Every callback gets the shared CLICK_TIMEOUT_MS and this activity as its host.
 * onCreate never calls setContentView itself, so the layout reaches the screen only through the
 * ContentViewItem passed to setupActivity, and the findViewById lookups come after that call.
 * launchPacks in the companion is the outside route into the private startPacksActivity, which
 * opens PacksActivity for a given PackType.
 */
package com.zentano.tl.activities

import android.os.Bundle
import app.launcher.core.callbacks.AudioButtonClick
import app.launcher.core.callbacks.FontsButtonClick
import app.launcher.core.callbacks.GuiButtonClick
import app.launcher.core.callbacks.ImportButtonClick
import app.launcher.core.callbacks.MenuTexturesButtonClick
import app.launcher.core.callbacks.OpenFolderButtonClick
import app.launcher.core.callbacks.ResourcePackButtonClick
import app.launcher.core.callbacks.TranslationsButtonClick
import app.launcher.core.packs.PackType
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import app.ui.TerrariaLauncherAPI
import com.zentano.tl.activities_base.AppCompatActivityBase
import com.zentano.tl.custom_controls.ButtonStrokeText
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R

class OtherActivity : AppCompatActivityBase(), DependencyProvider {

	companion object {
		/**
		 * Static entry point, so code holding an OtherActivity can open the packs screen even
		 * though startPacksActivity is private.
		 */
		fun launchPacks(activity: OtherActivity, packType: PackType) {
			activity.startPacksActivity(packType)
		}
	}

	// ---------- START INITIALIZATION ----------

	override val dependencies: List<ScreenItem> get() {
		// The getter builds a new list on each read. The list names the layout, the button and
		// logo views by id, and a ContainerParams that pairs main_layout with items_layout.
		return listOf(
			ContentViewItem(R.layout.tl_activity_other),
			IdItem(R.id.main_layout, 1, null, 1),
			IdItem(R.id.logo, null, 0, 2),
			IdItem(R.id.gui_button, 2, null, 3),
			IdItem(R.id.audio_button, 2, null, 4),
			IdItem(R.id.fonts_button, 2, null, 5),
			IdItem(R.id.resource_pack_button, 2, null, 6),
			IdItem(R.id.menu_textures_button, 2, null, 7),
			IdItem(R.id.open_folder_button, 2, null, 8),
			IdItem(R.id.import_button, 2, null, 9),
			IdItem(R.id.translations_button, 2, null, 10),
			ContainerParams(R.id.main_layout, R.id.items_layout),
		)
	}

	// ---------- END INITIALIZATION ----------

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must follow super.onCreate and precede the view lookups below, since the layout is
		// attached only through this setup.
		DependencyManager.setupActivity(this)

		val guiItem = findViewById<ButtonStrokeText>(R.id.gui_button)
		// Each button gets a separate callback instance built with the same timeout, so the
		// buttons do not share callback state.
		guiItem.setOnClickListener(GuiButtonClick(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))

		val audioItem = findViewById<ButtonStrokeText>(R.id.audio_button)
		audioItem.setOnClickListener(AudioButtonClick(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))

		val fontsItem = findViewById<ButtonStrokeText>(R.id.fonts_button)
		fontsItem.setOnClickListener(FontsButtonClick(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))

		val resourceItem = findViewById<ButtonStrokeText>(R.id.resource_pack_button)
		resourceItem.setOnClickListener(ResourcePackButtonClick(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))

		val mainMenuItem = findViewById<ButtonStrokeText>(R.id.menu_textures_button)
		mainMenuItem.setOnClickListener(MenuTexturesButtonClick(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))

		val translationsItem = findViewById<ButtonStrokeText>(R.id.translations_button)
		translationsItem.setOnClickListener(TranslationsButtonClick(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))

		val openFolderItem = findViewById<ButtonStrokeText>(R.id.open_folder_button)
		openFolderItem.setOnClickListener(OpenFolderButtonClick(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))

		val importItem = findViewById<ButtonStrokeText>(R.id.import_button)
		importItem.setOnClickListener(ImportButtonClick(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))
	}

	private fun startPacksActivity(packType: PackType) {
		// The packType travels inside the intent built by PacksActivity.createIntent; this screen
		// is not finished, so it stays on the back stack.
		startActivity(PacksActivity.createIntent(this, packType))
	}
}
