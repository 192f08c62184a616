/*
 * Shows one pack, identified by the packPath and packType extras that createIntent writes and
 * onCreate reads back. The screen holds a title, a horizontal snapping strip of preview images, an
 * authors list filled by AuthorsLoader, an HTML description, and remap and delete buttons. The
 * lateinit fields are set only in onCreate. The companion getters expose them to the callbacks
 * that receive this activity, so those getters work only after onCreate has assigned them.
 * previewImagesAdapter is assigned only when the pack folder holds a preview image.
 */
package com.zentano.tl.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.launcher.core.callbacks.AuthorsLoader
import app.launcher.core.callbacks.DeleteButtonClick
import app.launcher.core.callbacks.ImageFileFilter
import app.launcher.core.callbacks.PreviewImageItem
import app.launcher.core.callbacks.RemapButtonClick
import app.launcher.core.adapters.AuthorsAdapter
import app.launcher.core.adapters.PreviewImagesAdapter
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import app.launcher.core.packs.PackType
import app.launcher.core.packs.PackUtils
import app.launcher.core.models.PackInfo
import app.launcher.core.utils.FileUtils
import app.ui.TerrariaLauncherAPI
import com.zentano.tl.activities_base.AppCompatActivityBase
import com.zentano.tl.custom_controls.ButtonStrokeText
import com.zentano.tl.custom_controls.StrokeTextView
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R
import java.io.File
import jp.wasabeef.recyclerview.animators.FadeInAnimator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PackDetailsActivity : AppCompatActivityBase(), DependencyProvider {

	companion object {

		/**
		 * Lowercase extensions without the dot that turn the preview strip on. File.extension is
		 * compared case-sensitively, so a folder whose only image is "icon.PNG" gets no strip.
		 */
		val previewExtensions = setOf(
			"jpg",
			"png",
			"gif",
		)

		/**
		 * packType is stored by enum name and read back with PackType.valueOf, so these keys and
		 * names must stay in step with onCreate.
		 */
		fun createIntent(packageContext: Context, packPath: String, packType: PackType): Intent {
			return Intent(packageContext, PackDetailsActivity::class.java)
				.putExtra("packPath", packPath)
				.putExtra("packType", packType.name)
		}

		/**
		 * Each accessor throws UninitializedPropertyAccessException if it is called before
		 * onCreate has set the field it returns.
		 */
		fun getPack(activity: PackDetailsActivity): PackInfo {
			return activity.pack
		}

		fun getAuthorsAdapter(activity: PackDetailsActivity): AuthorsAdapter {
			return activity.authorsAdapter
		}

		fun getPackPath(activity: PackDetailsActivity): String {
			return activity.packPath
		}

		fun getPackType(activity: PackDetailsActivity): PackType {
			return activity.packType
		}
	}

	private lateinit var packPath: String
	private lateinit var packType: PackType
	private lateinit var pack: PackInfo
	private lateinit var previewImagesAdapter: PreviewImagesAdapter
	private lateinit var authorsAdapter: AuthorsAdapter

	// ---------- START INITIALIZATION ----------

	override val dependencies: List<ScreenItem> get() {
		return listOf(
			ContentViewItem(R.layout.tl_activity_pack_details),
			IdItem(R.id.main_layout, 1, null, 1),
			IdItem(R.id.remap_button, 2, null, 2),
			IdItem(R.id.delete_button, 2, null, 3),
			ContainerParams(R.id.main_layout, R.id.items_layout),
		)
	}

	// ---------- END INITIALIZATION ----------

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		DependencyManager.setupActivity(this)
		// Both extras are required: a missing one throws at the !!, and an unknown type name makes
		// valueOf throw IllegalArgumentException.
		packPath = intent.getStringExtra("packPath")!!
		packType = PackType.valueOf(intent.getStringExtra("packType")!!)
		pack = PackInfo.create(this, packPath)

		val title = findViewById<StrokeTextView>(R.id.title_view)
		title.text = pack.name

		val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
		val listView = findViewById<RecyclerView>(R.id.previews_list)
		PagerSnapHelper().attachToRecyclerView(listView)
		listView.layoutManager = layoutManager
		listView.itemAnimator = FadeInAnimator()
		// The folder scan and image listing below use pack.path, not packPath.
		val packFolder = File(pack.path)
		var useImages = false
		if (packFolder.exists()) {
			// walk() recurses into subfolders, so an image at any depth enables the strip, and the
			// loop stops at the first match; a missing folder leaves the strip off.
			for (file in packFolder.walk()) {
				val extension = file.extension
				if (previewExtensions.contains(extension)) {
					useImages = true
					break
				}
			}
		}

		if (useImages) {
			previewImagesAdapter = PreviewImagesAdapter(this)
			listView.adapter = previewImagesAdapter
			// This list comes from FileUtils.listFiles with ImageFileFilter, not from the walk
			// above. When it returns nothing, setItems is skipped and the strip stays visible with
			// no items.
			val files = FileUtils.listFiles(pack.path, ImageFileFilter)
			if (files.isNotEmpty()) {
				val images = ArrayList<PreviewImageItem>(files.size)
				for (file in files) {
					images.add(PreviewImageItem(file))
				}
				previewImagesAdapter.setItems(images)
				// Starts at whatever position the adapter reports as initial, rather than at zero.
				listView.layoutManager?.scrollToPosition(previewImagesAdapter.initialPosition())
			}
		} else {
			// GONE, not INVISIBLE, so the strip takes no space. In this branch
			// previewImagesAdapter is never assigned.
			listView.visibility = View.GONE
		}

		val authorsText = findViewById<StrokeTextView>(R.id.authors)
		// The authors heading starts hidden, and nothing in onCreate shows it again.
		authorsText.visibility = View.GONE
		// Assigned ahead of the AuthorsLoader launch, so getAuthorsAdapter has a value by the time
		// the loader can ask for it.
		authorsAdapter = AuthorsAdapter(this)
		val authorsListView = findViewById<RecyclerView>(R.id.authors_list)
		authorsListView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
		authorsListView.adapter = authorsAdapter
		// Launches AuthorsLoader on the main thread
		GlobalScope.launch(Dispatchers.Main, block = AuthorsLoader(this, null))
		val descriptionText = findViewById<StrokeTextView>(R.id.description)
		// FROM_HTML_MODE_LEGACY needs API 24 (N); older devices fall back to the one-argument
		// form.
		val htmlDescription = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Html.fromHtml(pack.description, Html.FROM_HTML_MODE_LEGACY)
		} else {
			Html.fromHtml(pack.description)
		}
		descriptionText.text = htmlDescription

		// Runs before PackUtils is queried for this pack's remap info.
		PackUtils.initHelper.ensureInitialized()

		// Only two outcomes are possible here: None when getRemapInfo returns null, and Armor
		// otherwise. The remap result is used only for this null check.
		var status = PackUtils.PackRemapStatus.None
		val remap = PackUtils.getRemapInfo(pack)
		if (remap != null) {
			status = PackUtils.PackRemapStatus.Armor
		}

		// The remap button is shown and wired only for Armor; for None it is GONE and gets no
		// listener.
		if (status == PackUtils.PackRemapStatus.None) {
			val item = findViewById<ButtonStrokeText>(R.id.remap_button)
			item.visibility = View.GONE
		} else {
			val item = findViewById<ButtonStrokeText>(R.id.remap_button)
			item.visibility = View.VISIBLE
			item.setOnClickListener(RemapButtonClick(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))
		}

		// Delete is wired whatever the remap status.
		val deleteItem = findViewById<ButtonStrokeText>(R.id.delete_button)
		deleteItem.setOnClickListener(DeleteButtonClick(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))
	}
}
