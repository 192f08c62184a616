/*
 * Cheat-menu dialog for building actions. It shows a titled layout in which the pyramid button
 * makes one native call and the close button finishes the activity.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.TerrariaLauncherAPI;

import com.dravivan.ffi.NativeFunction;
import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.zentano.tl.activities_base.ActivityBase;
import com.zentano.tlauncher.R;

public class CMBuildingActivity extends ActivityBase{
	public CMBuildingActivity() {
		super(false);
	}
	
	/**
	 * Steps one tile toward the facing side: direction 0 gives x - 1 and any other value gives x +
	 * 1, so x = 10 becomes 9 or 11.
	 */
	public int dirToPos(int x){
		if(PlayerAPI.getDirection() == 0)
			return x - 1;
		return x + 1;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cheatmenu_dial_building);
		
		TextView title = findViewById(R.id.title);
		Button pyramid = findViewById(R.id.BuildPyramid);
		
		title.setText(R.string.cheatmenu_building);
		
		pyramid.setOnClickListener(v->{
            // The int result is ignored; 0 is passed as the default and the two zeros as the
            // call's arguments.
            NativeFunction.invokeInt("_ZN6Player17SetToTilePositionEii", 0, new Object[]{0, 0});
		});
		
		ImageButton Close = findViewById(R.id.close);
		TerrariaLauncherAPI.setClickAction(Close, this::finish);
	}
}
