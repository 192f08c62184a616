/*
 * Lets the user give the player one or more buffs. The ID field takes a comma-separated list and
 * the time field takes a single integer. Confirm calls PlayerAPI.AddBuff once for each ID that
 * parses. The help button opens CMBuffsCatalog for a result, and onActivityResult writes the
 * chosen IDs back into the ID field. The click handlers read the fields only when clicked, so IDs
 * filled in from the catalog are used on the next confirm.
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
import com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs.CMBuffsCatalog;
import com.zentano.tl.activities_base.ActivityBase;
import com.zentano.tlauncher.R;

public class CMAddBuffActivity extends ActivityBase {
    /**
     * Request code that lets onActivityResult match the catalog result to the launch from the help
     * button.
     */
    public static final int SELECTOR_ID = 101;
    public ImageButton HelpBTN;
    public ImageButton closeBTN;
    public Button confirmBTN;
    public EditText IDEntry, TimeEntry;

    public CMAddBuffActivity() {
        super(false);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cheatmenu_dial_addbuff);

        closeBTN = this.findViewById(R.id.closeAddBuffdial);
        HelpBTN = this.findViewById(R.id.HelpBtnAddBuff);
        confirmBTN = this.findViewById(R.id.AddBuffConfirm);
        IDEntry = this.findViewById(R.id.AddBuffIDEntry);
        TimeEntry = this.findViewById(R.id.AddBuffTimeEntry);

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
        TerrariaLauncherAPI.setClickAction(confirmBTN, () -> {
            // Splitting on commas, then trimming each part below, turns "5, 12" into IDs 5 and 12.
            // An empty field gives one empty string, which fails to parse and is skipped.
            final String[] itemIds = IDEntry.getText().toString().split(",");
            // A time that is empty or not a number aborts the whole batch before any buff is
            // added. Otherwise the parsed value is passed through without a range check.
            final Integer time = CheatMenuHelpers.tryParseInteger(TimeEntry.getText());
            if (time == null)
                return;
            for (String itemId : itemIds)
            {
                final Integer itemIdInt = CheatMenuHelpers.tryParseInteger(itemId.trim());
                if (itemIdInt == null)
                    continue;
                PlayerAPI.AddBuff(itemIdInt, time, false);
            }
        });
    }
    private void initHelp()
    {
        TerrariaLauncherAPI.setClickAction(HelpBTN, () -> startActivityForResult(new Intent(this, CMBuffsCatalog.class), SELECTOR_ID));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case SELECTOR_ID: {
                // A null result leaves both fields untouched.
                final int[] itemIds = CMBuffsCatalog.getResultIds(data);
                if (itemIds == null)
                    return;
                IDEntry.setText(CheatMenuHelpers.toString(itemIds, ", "));
                // A default time is filled in only when the user has left the field blank, so a
                // value they typed survives a new catalog pick.
                if (TextUtils.isEmpty(TimeEntry.getText()))
                    TimeEntry.setText("1000");
            }
        }
    }
}
