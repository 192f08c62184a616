/*
 * Teleports the player to tile coordinates typed into two fields. Confirm passes the values to
 * PlayerAPI.setToTilePosition only when both parse and fall within the bounds below. The help
 * button opens CMTeleportHelpActivity without waiting for a result.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import app.ui.TerrariaLauncherAPI;

import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.zentano.tl.activities_base.ActivityBase;
import com.zentano.tlauncher.R;

public class CMTeleportActivity extends ActivityBase {
    public ImageButton HelpBTN;
    public ImageButton closeBtn;
    public Button confirmBtn;
    public EditText Xentry;
    public EditText Yentry;

    public CMTeleportActivity() {
        super(false);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cheatmenu_dial_teleport);

        closeBtn = this.findViewById(R.id.closeCallSymdial);
        HelpBTN = this.findViewById(R.id.HelpbtnTeleport);
        confirmBtn = this.findViewById(R.id.TeleportPlayerconfirm);
        Xentry = this.findViewById(R.id.TeleportPlayerXEntry);
        Yentry = this.findViewById(R.id.TeleportPlayerYEntry);

        TerrariaLauncherAPI.setClickAction(closeBtn, this::finish);
        TerrariaLauncherAPI.setClickAction(confirmBtn, () -> {
            final Integer x = CheatMenuHelpers.tryParseInteger(Xentry.getText());
            final Integer y = CheatMenuHelpers.tryParseInteger(Yentry.getText());

            if (x == null || y == null)
                return;
            // Only upper bounds are checked: x above 4200 or y above 1200 is refused. Negative
            // values pass through to the call.
            if (x > 4200 || y > 1200)
                return;
            PlayerAPI.setToTilePosition(x, y);
        });
        // startActivity is used instead of startActivityForResult because the help screen returns
        // nothing.
        TerrariaLauncherAPI.setClickAction(HelpBTN, () -> startActivity(new Intent(this, CMTeleportHelpActivity.class)));
    }
}
