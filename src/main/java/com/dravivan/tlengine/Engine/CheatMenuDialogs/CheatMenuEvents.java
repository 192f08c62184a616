package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageButton;

import com.dravivan.tlengine.Engine.API.TimeAPI;
import com.dravivan.tlengine.Engine.API.WeatherAPI;
import com.dravivan.tlengine.Engine.Adapters.CMUsualButtonsAdapter;
import com.zentano.tl.activities_base.ActivityBase;
import app.ui.TerrariaLauncherAPI;
import com.zentano.tlauncher.R;

import java.util.Arrays;

/**
 * Lists one-tap world events. Each Item supplies a row's icon, label and action together.
 */
public class CheatMenuEvents extends ActivityBase {

    public CheatMenuEvents() {
        super(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheatmenu_dial_events);
        RecyclerView RecList = findViewById(R.id.items_list);
        RecList.setLayoutManager(new LinearLayoutManager(this));
        // Lets the list's own onDraw run, which a ViewGroup skips by default.
        RecList.setWillNotDraw(false);
        // Rows appear in the order the items are passed.
        CMUsualButtonsAdapter adapter = new CMUsualButtonsAdapter(this);
        RecList.setAdapter(adapter);
        adapter.setData(Arrays.asList(
                new CMUsualButtonsAdapter.Item(R.drawable.cm_event_rain, getString(R.string.cheatmenu_events_rain), WeatherAPI::startRain),
                new CMUsualButtonsAdapter.Item(R.drawable.cm_event_blood_moon, getString(R.string.cheatmenu_events_bloodmoon), TimeAPI::startBloodMoon),
                new CMUsualButtonsAdapter.Item(R.drawable.cm_event_frost_moon, getString(R.string.cheatmenu_events_frostmoon), TimeAPI::startFrostMoon),
                new CMUsualButtonsAdapter.Item(R.drawable.cm_event_pumpkin_moon, getString(R.string.cheatmenu_events_pumpkinmoon), TimeAPI::startPumpkinMoon),
                new CMUsualButtonsAdapter.Item(R.drawable.cm_event_solar_eclipse, getString(R.string.cheatmenu_events_solareclipse), TimeAPI::startEclipse)
        ));

        ImageButton CloseButton = findViewById(R.id.CloseButton);
        TerrariaLauncherAPI.setClickAction(CloseButton, this::finish);
    }
}
