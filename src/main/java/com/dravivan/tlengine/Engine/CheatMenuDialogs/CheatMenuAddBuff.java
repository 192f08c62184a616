package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.Selectors.CMTerrariaBuffSelector;
import com.zentano.tl.activities_base.ActivityBase;
import app.ui.TerrariaLauncherAPI;
import com.zentano.tlauncher.R;

/**
 * Dialog taking a buff ID and a duration. The help button opens a buff picker that fills in the
 * ID.
 */
public class CheatMenuAddBuff extends ActivityBase {

    private static final int	SELECTOR_ID	= 101;
    private ImageButton closeBTN;
    private Button confirmBTN;
    private ImageButton HelpBTN;
    private EditText IDEntry;
    private EditText TimeEntry;

    public CheatMenuAddBuff() {
        super(false);
    }

    private void initClose() {
        TerrariaLauncherAPI.setClickAction(closeBTN, this::finish);
    }

    private void initConfirm() {
        TerrariaLauncherAPI.setClickAction(confirmBTN, () -> {
            Integer buffID = CheatMenuHelpers.tryParseInteger(IDEntry.getText());
            Integer buffTime = CheatMenuHelpers.tryParseInteger(TimeEntry.getText());

            // If either field doesn't parse, the tap is ignored and the dialog stays open.
            if (buffID == null || buffTime == null) return;

            PlayerAPI.AddBuff(buffID, buffTime, false);
        });
    }

    private void initHelp() {
        TerrariaLauncherAPI.setClickAction(HelpBTN, () -> {
            Intent intent = new Intent(this, CMTerrariaBuffSelector.class);
            startActivityForResult(intent, SELECTOR_ID);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or closed picker changes nothing.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case SELECTOR_ID:
                int returnPosition = CMTerrariaBuffSelector.getReturnPosition(data);
                if (returnPosition == -1) return;

                // The picker returns a zero-based position while IDs are one-based: position 0
                // fills in ID 1.
                IDEntry.setText(Integer.toString(returnPosition + 1));
                // A duration the user already typed is kept; only an empty field gets the default
                // 1000.
                if (TextUtils.isEmpty(TimeEntry.getText())) {
                    TimeEntry.setText("1000");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheatmenu_dial_addbuff);
        closeBTN = (ImageButton) this.findViewById(R.id.closeAddBuffdial);
        HelpBTN = (ImageButton) this.findViewById(R.id.HelpBtnAddBuff);
        confirmBTN = (Button) this.findViewById(R.id.AddBuffConfirm);
        IDEntry = (EditText) this.findViewById(R.id.AddBuffIDEntry);
        TimeEntry = (EditText) this.findViewById(R.id.AddBuffTimeEntry);
        initHelp();
        initClose();
        initConfirm();
    }
}
