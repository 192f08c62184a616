/*
 * Dialog that moves the player to a typed tile position. Confirm parses X and Y and passes them to
 * PlayerAPI.setToTilePosition only when both parse and fall within upper limits. Close finishes
 * the dialog, and help opens CheatMenuTeleportHelp as a plain activity with no result expected.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.zentano.tl.activities_base.ActivityBase;
import app.ui.TerrariaLauncherAPI;
import com.zentano.tlauncher.R;

public class CheatMenuTeleport extends ActivityBase {

    private Button confirmBtn;
    private ImageButton closeBtn, HelpBTN;
    private EditText Xentry, Yentry;

    public CheatMenuTeleport(){
        super(false);
    }

    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheatmenu_dial_teleport);

        closeBtn = (ImageButton) this.findViewById(R.id.closeCallSymdial);
        HelpBTN = (ImageButton) this.findViewById(R.id.HelpbtnTeleport);
        confirmBtn = (Button) this.findViewById(R.id.TeleportPlayerconfirm);

        Xentry = (EditText) this.findViewById(R.id.TeleportPlayerXEntry);
        Yentry = (EditText) this.findViewById(R.id.TeleportPlayerYEntry);

        TerrariaLauncherAPI.setClickAction(closeBtn,this::finish);

        TerrariaLauncherAPI.setClickAction(confirmBtn,() -> {
            Integer X = CheatMenuHelpers.tryParseInteger(Xentry.getText());
            Integer Y = CheatMenuHelpers.tryParseInteger(Yentry.getText());

            // Only upper limits are checked: X 4200 with Y 1200 is accepted, while X 4201 is
            // dropped silently, as is any entry that fails to parse.
            if (X != null && Y != null && X<=4200 && Y<=1200) {

                PlayerAPI.setToTilePosition(X, Y);
            }
        });

        TerrariaLauncherAPI.setClickAction(HelpBTN,() -> startActivity(new Intent(this,CheatMenuTeleportHelp.class)));
    }
}
