/*
 * Shows the details of one server pack and offers to download or update it. onCreate reads the
 * pack id and type from the launching intent, picks that type's data provider and fetches the pack
 * on the main thread. It then fills in the title, the preview carousel, the author list and the
 * HTML description, and only after that looks up any installed copy through loadPackInfo. That
 * order matters because updateProcessButton compares the installed version with serverPack, which
 * is set only once the fetch finishes. The companion builds the launch intent and reads the pack
 * id back from a result intent, both using the same extra key.
 */
package com.zentano.tl.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentano.tl.activities_base.AppCompatActivityBase
import com.zentano.tl.custom_controls.ButtonStrokeText
import com.zentano.tl.custom_controls.StrokeTextView
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R
import com.zentano.tlauncher.R.id as ViewIds
import core.launcher.base.actions.ProcessButtonClickListener
import app.launcher.core.adapters.AuthorsAdapter
import app.launcher.core.models.PackInfo
import app.launcher.core.packs.PackType
import app.launcher.core.server.ServerPack
import core.launcher.base.adapters.ImageAdapter
import core.launcher.base.packs.PacksDictionaryHolder
import core.launcher.base.packs.preferences.LanguageSetting
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import app.ui.TerrariaLauncherAPI
import core.launcher.base.providers.PacksDataProvider
import core.launcher.base.utils.ImageLoader
import androidx.recyclerview.widget.PagerSnapHelper
import jp.wasabeef.recyclerview.animators.FadeInAnimator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.UUID

class ServerPackDetailsActivity : AppCompatActivityBase(), DependencyProvider {
    companion object {
        /**
         * The id is stored as a string and the type as its enum name; onCreate parses them back
         * with UUID.fromString and PackType.valueOf, so the extra keys here and there must match.
         */
        fun createIntent(context: Context, id: UUID, type: PackType): Intent
            = Intent(context, ServerPackDetailsActivity::class.java).
                putExtra("packId", id.toString()).
                putExtra("packType", type.name)

        /**
         * Reads the same "packId" extra that createIntent writes, so any result intent must carry
         * the id under that key.
         */
        fun getPackIdFromResult(intent: Intent): UUID
            = UUID.fromString(intent.getStringExtra("packId"))
    }

    private lateinit var packId: UUID
    private lateinit var packType: PackType
    /**
     * Stays null when no installed copy is returned or when the lookup throws.
     */
    private var installedPack: PackInfo? = null

    private lateinit var dataProvider: PacksDataProvider
    /**
     * Assigned only inside the coroutine in onCreate; reading it before the fetch completes
     * throws, because it is lateinit.
     */
    private lateinit var serverPack: ServerPack

    /**
     * Preview items are image strings passed straight to ImageLoader.
     */
    private class PreviewImageAdapter: ImageAdapter<String>() {
        override fun loadImage(item: String, imageView: ImageView)
            = ImageLoader.loadImage(item, imageView)
    }

    override val dependencies: List<ScreenItem> get() {
        return listOf(
            ContentViewItem(R.layout.tl_activity_server_pack_details),
            IdItem(R.id.main_layout, 1, null, 1),
            IdItem(R.id.process_button, 2, null, 2),
            ContainerParams(
                mainView = R.id.main_layout,
                itemsViewId = R.id.items_layout))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DependencyManager.setupActivity(this)

        packId = UUID.fromString(intent.getStringExtra("packId"))
        packType = PackType.valueOf(intent.getStringExtra("packType")!!)
        // Waits for the packs dictionary before the next line, because getValue throws when the
        // map has no entry for the type.
        PacksDictionaryHolder.initHelper.waitUntilInitialized()
        dataProvider = PacksDictionaryHolder.dict.getValue(packType)
        val lang = LanguageSetting.getInstance().get(this)
        // The coroutine runs on Dispatchers.Main, so the show methods can touch views directly
        // while await suspends without blocking the UI thread. The fetched pack is forced
        // non-null, so a null result throws inside this coroutine.
        GlobalScope.launch(Dispatchers.Main) {
            serverPack = dataProvider.fetchServerPack(packId, lang).await()!!
            showTitle(serverPack)
            showPreviews(serverPack)
            showAuthors(serverPack)
            showDescription(serverPack)
            // This runs last, after serverPack is assigned, because the button logic needs the
            // server version.
            loadPackInfo()
        }
    }

    private fun loadPackInfo() {
        GlobalScope.launch(Dispatchers.Main) {
            // Any exception from the installed-pack lookup is treated as not installed, so the
            // button falls back to the download label.
            try {
                val pack = dataProvider.fetchInstalledPack(packId).await()
                installedPack = pack
                updateProcessButton(pack, serverPack)
            }
            catch (e: Exception) {
                updateProcessButton(null, serverPack)
            }
        }
    }

    private fun showTitle(serverPack: ServerPack) {
        findViewById<StrokeTextView>(ViewIds.title_view).text = serverPack.title
    }

    private fun showPreviews(serverPack: ServerPack) {
        val previews = serverPack.previews
        // An empty preview list hides the carousel instead of showing an empty strip.
        if (previews.isNotEmpty()) {
            val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            val adapter = PreviewImageAdapter()
            adapter.setItems(previews)
            // The snap helper makes each horizontal fling settle on exactly one preview.
            PagerSnapHelper().attachToRecyclerView(
                findViewById<RecyclerView>(ViewIds.previews_list))
            findViewById<RecyclerView>(ViewIds.previews_list).also {
                it.layoutManager = manager
                it.itemAnimator = FadeInAnimator()
                it.adapter = adapter
            }
            // Starts the carousel at the position the adapter reports as previousLastPosition.
            manager.scrollToPosition(adapter.previousLastPosition)
        }
        else
            findViewById<RecyclerView>(ViewIds.previews_list).visibility = View.GONE
    }

    private fun showAuthors(serverPack: ServerPack) {
        // The adapter is attached even when there are no authors; in that case only the authors
        // heading is hidden, and the list is left with no data.
        val authorsAdapter = AuthorsAdapter(this)
        findViewById<RecyclerView>(ViewIds.authors_list).also {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            it.adapter = authorsAdapter
            it.isNestedScrollingEnabled = true
        }

        val authors = serverPack.authors
        if (authors.isNotEmpty()) {
            // Copies the name, color, link and image of each server author into the
            // PackInfo.Author form that AuthorsAdapter takes.
            val authorItems = authors.map { a ->
                PackInfo.Author(a.name, a.color, a.link, a.image)
            }
            authorsAdapter.setData(authorItems)
        }
        else
            findViewById<StrokeTextView>(ViewIds.authors).visibility = View.GONE
    }

    private fun showDescription(serverPack: ServerPack) {
        // On API 24 (N) and newer the flagged overload is used; older versions only have the
        // one-argument fromHtml.
        findViewById<StrokeTextView>(ViewIds.description).text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(serverPack.description, Html.FROM_HTML_MODE_LEGACY)
            else
                Html.fromHtml(serverPack.description)
    }

    private fun updateProcessButton(installedPack: PackInfo?, serverPack: ServerPack) {
        // The button stays visible when nothing is installed or the installed version is lower.
        // For example, installed 3 against server 4 shows the update label, while 4 against 4
        // hides the button.
        if (installedPack == null || installedPack.version < serverPack.version) {
            findViewById<ButtonStrokeText>(ViewIds.process_button).also {
                it.text = getString(if (installedPack == null)
                    R.string.server_pack_download else R.string.server_pack_update)
                // The click listener receives the shared click timeout and this activity.
                it.setOnClickListener(ProcessButtonClickListener(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))
            }
        }
        else {
            findViewById<ButtonStrokeText>(ViewIds.process_button).visibility = View.GONE
        }
    }
}
