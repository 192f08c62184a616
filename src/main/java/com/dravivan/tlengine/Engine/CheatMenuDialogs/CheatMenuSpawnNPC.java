/*
 * Dialog that spawns an NPC by numeric ID a chosen number of times. The help button opens the NPC
 * selector for a result. When that result arrives, onActivityResult turns the picked position into
 * an ID and fills the form. The confirm button reads both fields and calls PlayerAPI.SpawnBoss
 * once per count. onCreate must look up all views before the click handlers are attached, because
 * the handlers and the result callback read those fields.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.Selectors.CMTerrariaNpcSelector;
import com.zentano.tl.activities_base.ActivityBase;
import app.ui.TerrariaLauncherAPI;
import com.zentano.tlauncher.R;

public class CheatMenuSpawnNPC extends ActivityBase {
    /**
     * Request code shared by initHelp and onActivityResult; results carrying any other code are
     * ignored.
     */
    private static final int SELECTOR_ID = 101;
    private EditText IdEntry, CountEntry;
    private Button NPCconfirmbtn;
    private ImageButton closeBTN, HelpBTN;

    public CheatMenuSpawnNPC() {
        super(false);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != RESULT_OK)return;

        switch(requestCode){
            case SELECTOR_ID:
                final int ret = CMTerrariaNpcSelector.getReturnPosition(data);
                // A return of -1 is treated as no selection, so the fields are left untouched.
                if(ret == - 1)return;

                // The selector position is shifted by one to form the ID; for example, position 0
                // writes "1" and position 49 writes "50".
                IdEntry.setText(Integer.toString(ret+1));
                // The count is filled only when empty, so a count the user already typed is kept.
                if(TextUtils.isEmpty(CountEntry.getText()))CountEntry.setText("1");

                break;
        }
    }

    private void initClose() {
        TerrariaLauncherAPI.setClickAction(closeBTN,this::finish);
    }

    private void initConfirm() {
        TerrariaLauncherAPI.setClickAction(NPCconfirmbtn,() -> {
            Integer ID = CheatMenuHelpers.tryParseInteger(IdEntry.getText());
            Integer count = CheatMenuHelpers.tryParseInteger(CountEntry.getText());

            // If either parse yields null, the tap does nothing and shows no message.
            if (ID != null && count != null) {
                // A count of 3 calls SpawnBoss three times; a count of 0 or below runs no
                // iterations.
                for (int x = 0; x < count; x++) {
                    PlayerAPI.SpawnBoss(ID);
                }
            }
        });
    }

    private void initHelp() {
        TerrariaLauncherAPI.setClickAction(HelpBTN,() -> startActivityForResult(new Intent(this, CMTerrariaNpcSelector.class), SELECTOR_ID));
    }


    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.cheatmenu_dial_spawnmob);
        closeBTN = (ImageButton) findViewById(R.id.closeCallSymdial);
        HelpBTN = (ImageButton) findViewById(R.id.HelpBtnSpawnMob);
        NPCconfirmbtn = (Button) findViewById(R.id.spawnNPCconfirm);
        IdEntry = (EditText) findViewById(R.id.NPCidEntry);
        CountEntry = (EditText) findViewById(R.id.NPCCountEntry);


        initHelp();
        initClose();
        initConfirm();
    }
}
