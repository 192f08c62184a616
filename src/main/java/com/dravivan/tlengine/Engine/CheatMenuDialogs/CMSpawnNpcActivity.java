/*
 * Spawns NPCs by ID. The ID field takes a comma-separated list and the count field says how many
 * of each to spawn. Confirm parses the count once, then calls PlayerAPI.SpawnBoss count times for
 * each ID that parses. The help button opens CMNpcsCatalog, and its result is written back into
 * the ID field as a ", "-joined list.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import app.ui.TerrariaLauncherAPI;

import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs.CMNpcsCatalog;
import com.zentano.tl.activities_base.ActivityBase;
import com.zentano.tlauncher.R;

public class CMSpawnNpcActivity extends ActivityBase {
    public static final int SELECTOR_ID = 101;
    public ImageButton HelpBTN;
    public ImageButton closeBTN;
    public Button NPCconfirmbtn;
    public EditText IdEntry, CountEntry;

    public CMSpawnNpcActivity() {
        super(false);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cheatmenu_dial_spawnmob);

        closeBTN = this.findViewById(R.id.closeCallSymdial);
        HelpBTN = this.findViewById(R.id.HelpBtnSpawnMob);
        NPCconfirmbtn = this.findViewById(R.id.spawnNPCconfirm);
        IdEntry = this.findViewById(R.id.NPCidEntry);
        CountEntry = this.findViewById(R.id.NPCCountEntry);

        initHelp();
        initClose();
        initConfirm();
    }
    private void initClose()
    {
        TerrariaLauncherAPI.setClickAction(closeBTN, this::finish);
    }
    private void initConfirm()
    {
        TerrariaLauncherAPI.setClickAction(NPCconfirmbtn, () -> {
            final String[] NPCIds = IdEntry.getText().toString().split(",");
            // Despite its name, this value is a repeat count. It has no upper bound, and a count
            // of 0 or below runs the inner loop zero times.
            final Integer time = CheatMenuHelpers.tryParseInteger(CountEntry.getText());
            if (time == null)
                return;
            for (String NPCIdString : NPCIds)
            {
                // Parts that do not parse, such as empty text between two commas, are skipped
                // without stopping the rest.
                final Integer NPCId = CheatMenuHelpers.tryParseInteger(NPCIdString.trim());
                if (NPCId == null)
                    continue;
                // For example, IDs "4, 50" with a count of 3 make six calls: three for NPC 4, then
                // three for NPC 50.
                for (int i = 0; i < time; i++) {
                    PlayerAPI.SpawnBoss(NPCId);
                }
            }
        });
    }
    private void initHelp()
    {
        TerrariaLauncherAPI.setClickAction(HelpBTN, () -> startActivityForResult(new Intent(this, CMNpcsCatalog.class), SELECTOR_ID));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case SELECTOR_ID: {
                // A null result leaves both fields as they are.
                final int[] itemIds = CMNpcsCatalog.getResultIds(data);
                if (itemIds == null)
                    return;
                IdEntry.setText(CheatMenuHelpers.toString(itemIds, ", "));
                // A blank count is filled with 1 so that a single confirm spawns one of each
                // chosen NPC.
                if (TextUtils.isEmpty(CountEntry.getText()))
                    CountEntry.setText("1");
            }
        }
    }
}
