/*
 * Dialog that shows the teleport instructions from a string resource, with a close button that
 * finishes it.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zentano.tl.activities_base.ActivityBase;
import app.ui.TerrariaLauncherAPI;
import com.zentano.tlauncher.R;

public class CheatMenuTeleportHelp extends ActivityBase {

    private ImageButton closeBTN;
    private TextView Tutorial;

    public CheatMenuTeleportHelp() {
        super(false);
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheatmenu_dial_teleport_help);

        Tutorial = (TextView) findViewById(R.id.TeleportHelpText);
        closeBTN = (ImageButton) findViewById(R.id.closeTeleportHelp);

        TerrariaLauncherAPI.setClickAction(closeBTN, this::finish);

        // The text comes from a string resource, so it can be changed or translated without
        // touching this code.
        Tutorial.setText(R.string.cheatmenu_teleport_text);
    }
}
