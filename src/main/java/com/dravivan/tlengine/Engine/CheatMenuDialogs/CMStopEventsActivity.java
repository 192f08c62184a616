/*
 * Cheat-menu dialog that lists events which can be stopped. They appear as a vertical list of
 * buttons backed by a CMUsualButtonsAdapter, with a close button that finishes the activity.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.TerrariaLauncherAPI;

import com.dravivan.tlengine.Engine.API.WeatherAPI;
import com.dravivan.tlengine.Engine.Adapters.CMUsualButtonsAdapter;
import com.zentano.tl.activities_base.ActivityBase;
import com.zentano.tlauncher.R;

import java.util.Collections;

public class CMStopEventsActivity extends ActivityBase {

	public CMStopEventsActivity() {
		super(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cheatmenu_dial_events);

		TextView title = findViewById(R.id.title);
		RecyclerView recyclerView = findViewById(R.id.items_list);

		title.setText(R.string.cheatmenu_events_stop);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		// Clearing the will-not-draw flag lets the RecyclerView run its own onDraw.
		recyclerView.setWillNotDraw(false);

		CMUsualButtonsAdapter adapter = new CMUsualButtonsAdapter(this);
		recyclerView.setAdapter(adapter);
		
		// Only one item is supplied: the rain entry, whose action is WeatherAPI::stopRain.
		// singletonList cannot be modified, so adding more entries needs a different list.
		adapter.setData(Collections.singletonList(new CMUsualButtonsAdapter.Item(R.drawable.cm_event_rain, getString(R.string.cheatmenu_events_stop_rain), WeatherAPI::stopRain)));

		ImageButton Close = findViewById(R.id.CloseButton);
		TerrariaLauncherAPI.setClickAction(Close, this::finish);
	}
	
}
