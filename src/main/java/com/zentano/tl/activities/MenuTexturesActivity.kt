/*
 * Lists menu theme textures in a vertical RecyclerView, one button per ThemeItem. onCreate sets
 * the activity up through DependencyManager, attaches a ThemeItemsAdapter and starts
 * MenuTexturesLoading in a coroutine whose Job is kept so onDestroy can cancel it. The adapter
 * takes its rows from the ItemsAdapter base and, on each bind, picks a caption in the stored
 * language and attaches a ThemeItemClickListener tied to the adapter and the row's item.
 */
package com.zentano.tl.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.launcher.tl.activities.MenuTexturesLoading
import com.launcher.tl.activities.ThemeItemClickListener
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.managers.ThemeHolder
import app.shared.core.providers.DependencyProvider
import app.ui.TerrariaLauncherAPI
import com.launcher.tl.interfaces.ListItem
import com.launcher.tl.items.ThemeItem
import com.zentano.tl.activities_base.AppCompatActivityBase
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R
import core.launcher.base.packs.preferences.LanguageSetting
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import modules.launcher.core.adapters.ItemsAdapter

class MenuTexturesActivity : AppCompatActivityBase(), DependencyProvider {

    /**
     * lateinit: reading it before onCreate assigns it throws.
     */
    private lateinit var itemsAdapter: ThemeItemsAdapter

    override val dependencies: List<ScreenItem>
        get() = listOf(
                    ContentViewItem(R.layout.tl_activity_menu_textures),
                    IdItem(R.id.main_layout, 1, null, 1),
                    IdItem(R.id.logo, null, 0, 2),
                    ContainerParams(R.id.main_layout, R.id.items_layout)
            )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DependencyManager.setupActivity(activity = this)
        val items_list = findViewById<RecyclerView>(R.id.items_list)

        itemsAdapter = ThemeItemsAdapter(activity = this)
        items_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        items_list.adapter = itemsAdapter

        // The first load passes invalidate = false to MenuTexturesLoading.
        loadItems(invalidate = false)
    }

    /**
     * Null until loadItems runs; holds the latest load so onDestroy can cancel it.
     */
    private var loading: Job? = null

    private fun loadItems(invalidate: Boolean) {
        // Without a dispatcher, GlobalScope.launch runs on Dispatchers.Default; onDestroy cancels
        // the job, so it doesn't outlive the activity.
        loading = GlobalScope.launch(block = MenuTexturesLoading(this@MenuTexturesActivity, invalidate, null))
    }

    override fun onDestroy() {
        loading?.cancel()
        super.onDestroy()
    }

    private class ThemeItemsAdapter(private val activity: MenuTexturesActivity) : ItemsAdapter<ListItem, RecyclerView.ViewHolder>() {

        /**
         * viewType is ignored and every holder is a ThemeItemViewHolder, which is why
         * onBindViewHolder can cast without a check.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder { return ThemeItemViewHolder(view = parent.inflateView(R.layout.tl_adapter_theme_item)) }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ThemeItemViewHolder
            val item: ListItem = items[position]
            // Null when no language is stored.
            val selectedLanguage = LanguageSetting.getInstance().get(activity)

            // Padding and background are set again on every bind because holders are recycled
            // between rows.
            DependencyManager.applyButtonPadding(holder.button)
            holder.button.background = ThemeHolder.resourceProvider.getDrawable(2)

            // Falls back to a stored name when the language has no entry: names {en=Forest} with
            // language de has no de key, so the text is Forest; an empty map gives null text.
            holder.button.text = (item as ThemeItem).names[selectedLanguage] ?: item.names.values.firstOrNull()
            // The listener receives the adapter itself, not the activity, together with the bound
            // item.
            holder.button.setOnClickListener(
                    ThemeItemClickListener(
                            TerrariaLauncherAPI.CLICK_TIMEOUT_MS,
                            this,
                            item
                    )
            )
        }

        /**
         * Caches the row's button so binds skip findViewById.
         */
        private class ThemeItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val button: Button = view.findViewById(R.id.button)
        }
    }
}
