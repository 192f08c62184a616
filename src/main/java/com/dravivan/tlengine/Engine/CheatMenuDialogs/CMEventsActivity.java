/*
 * Shows a vertical list of world-event buttons through CMUsualButtonsAdapter. Each entry pairs a
 * drawable, a localized label and a method reference to WeatherAPI or TimeAPI for rain, the blood,
 * frost and pumpkin moons, or a solar eclipse. The close button finishes the screen.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.TerrariaLauncherAPI;

import com.dravivan.tlengine.Engine.API.TimeAPI;
import com.dravivan.tlengine.Engine.API.WeatherAPI;
import com.dravivan.tlengine.Engine.Adapters.CMUsualButtonsAdapter;
import com.zentano.tl.activities_base.ActivityBase;
import com.zentano.tlauncher.R;

import java.util.Arrays;

public class CMEventsActivity extends ActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cheatmenu_dial_events);

        RecyclerView list = this.findViewById(R.id.items_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // ViewGroups skip their own drawing by default. Clearing that flag lets the list draw
        // itself.
        list.setWillNotDraw(false);
        final CMUsualButtonsAdapter adapter = new CMUsualButtonsAdapter(this);
        list.setAdapter(adapter);
        // The five entries are handed to the adapter in this order: rain first, then the three
        // moons, then the eclipse.
        adapter.setData(Arrays.asList(
                new CMUsualButtonsAdapter.Item(R.drawable.cm_event_rain, getString(R.string.cheatmenu_events_rain), WeatherAPI::startRain),
                new CMUsualButtonsAdapter.Item(R.drawable.cm_event_blood_moon, getString(R.string.cheatmenu_events_bloodmoon), TimeAPI::startBloodMoon),
                new CMUsualButtonsAdapter.Item(R.drawable.cm_event_frost_moon, getString(R.string.cheatmenu_events_frostmoon), TimeAPI::startFrostMoon),
                new CMUsualButtonsAdapter.Item(R.drawable.cm_event_pumpkin_moon, getString(R.string.cheatmenu_events_pumpkinmoon), TimeAPI::startPumpkinMoon),
                new CMUsualButtonsAdapter.Item(R.drawable.cm_event_solar_eclipse, getString(R.string.cheatmenu_events_solareclipse), TimeAPI::startEclipse)
        ));

        // The close button is bound directly here because it is not kept in a field.
        TerrariaLauncherAPI.setClickAction((ImageButton) this.findViewById(R.id.CloseButton), this::finish);
    }

    public CMEventsActivity() {
        super(false);
    }
}
