/*
 * Shows the export screen with one button for maps and one for characters. After super.onCreate
 * the activity passes itself to DependencyManager.setupActivity, which receives the dependencies
 * list naming the layout and the ids of main_layout, logo and both buttons. Only then are the
 * buttons looked up and given their export click listeners.
 */
package com.zentano.tl.activities

import android.os.Bundle
import com.launcher.tl.activities.ExportCharactersClickListener
import com.launcher.tl.activities.ExportMapsClickListener
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import app.ui.TerrariaLauncherAPI
import com.zentano.tl.custom_controls.ButtonStrokeText
import com.zentano.tl.activities_base.AppCompatActivityBase
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R

class ExportActivity : AppCompatActivityBase(), DependencyProvider {

    /**
     * A getter, so each read builds a new list; apart from the layout it matches ImportActivity's
     * list.
     */
    override val dependencies: List<ScreenItem>
        get() = listOf(
                    ContentViewItem(R.layout.tl_activity_export),
                    IdItem(R.id.main_layout, 1, null, 1),
                    IdItem(R.id.logo, null, 0, 2),
                    IdItem(R.id.maps_button, 2, null, 3),
                    IdItem(R.id.characters_button, 2, null, 4),
                    ContainerParams(R.id.main_layout, R.id.items_layout)
            )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DependencyManager.setupActivity(activity = this)
        val maps_button = findViewById<ButtonStrokeText>(R.id.maps_button)
        val characters_button = findViewById<ButtonStrokeText>(R.id.characters_button)

        // Both listeners get the shared TerrariaLauncherAPI.CLICK_TIMEOUT_MS and this activity;
        // maps gets ExportMapsClickListener, characters ExportCharactersClickListener.
        maps_button.setOnClickListener(ExportMapsClickListener(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))

        characters_button.setOnClickListener(ExportCharactersClickListener(TerrariaLauncherAPI.CLICK_TIMEOUT_MS, this))
    }
}
