/*
 * Shows a fixed teleport tutorial string in a text view, with a close button that finishes the
 * screen.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.TerrariaLauncherAPI;

import com.zentano.tl.activities_base.ActivityBase;
import com.zentano.tlauncher.R;

public class CMTeleportHelpActivity extends ActivityBase {

    public TextView Tutorial;
    public ImageButton closeBTN;

    public CMTeleportHelpActivity() {
        super(false);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cheatmenu_dial_teleport_help);

        Tutorial = this.findViewById(R.id.TeleportHelpText);
        closeBTN = this.findViewById(R.id.closeTeleportHelp);
        TerrariaLauncherAPI.setClickAction(closeBTN, this::finish);

        Tutorial.setText(R.string.cheatmenu_teleport_text);
    }
}
