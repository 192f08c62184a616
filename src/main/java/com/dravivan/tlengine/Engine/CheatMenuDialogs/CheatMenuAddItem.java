package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.Selectors.CMTerrariaItemSelector;
import com.zentano.tl.activities_base.ActivityBase;
import app.ui.TerrariaLauncherAPI;
import com.zentano.tlauncher.R;

/**
 * Dialog that spawns an item by ID, count and prefix. Two pickers, one for the item and one for
 * the prefix, are told apart by request code.
 */
public class CheatMenuAddItem extends ActivityBase {

    private static final int	PREFIX_SELECTOR_ID = 101;
    private static final int	ITEM_SELECTOR_ID = 102;

    private ImageButton closeBTN;
    private Button confirmBTN;
    private ImageButton HelpBTN;
    private EditText IDEntry;
    private EditText CNTEntry;
    private Button itemPrefix;

    private String[] prefixItems;

    /**
     * Index into prefixItems, passed unchanged to SpawnItem. 0 is the starting value and shows the
     * generic prefix label.
     */
    private int SelectedPrefix = 0;

    public CheatMenuAddItem() {
        super(false);
    }

    private void initClose() {
        TerrariaLauncherAPI.setClickAction(closeBTN, this::finish);
    }

    private void initConfirm() {
        TerrariaLauncherAPI.setClickAction(confirmBTN, view -> {
            Integer spawnID = CheatMenuHelpers.tryParseInteger(IDEntry.getText());
            Integer spawnCnt = CheatMenuHelpers.tryParseInteger(CNTEntry.getText());

            if (spawnID == null || spawnCnt == null) return;

            // Counts above 9999 are dropped without feedback. No lower bound is checked here.
            if (spawnCnt > 9999) return;

            PlayerAPI.SpawnItem(spawnID, spawnCnt, SelectedPrefix);
        });
    }

    private void initHelp() {
        TerrariaLauncherAPI.setClickAction(HelpBTN, () -> {
            Intent intent = new Intent(this, CMTerrariaItemSelector.class);
            startActivityForResult(intent, ITEM_SELECTOR_ID);
        });
    }

    private void initPrefix() {
        TerrariaLauncherAPI.setClickAction(itemPrefix, () -> CheatMenuItemSelector.startNew(this, getString(R.string.prefix_hint), prefixItems, PREFIX_SELECTOR_ID));
    }

    private void loadItems() {
        Resources resources = getResources();
        prefixItems = resources.getStringArray(R.array.prefixes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PREFIX_SELECTOR_ID:
                int returnPosition = CheatMenuItemSelector.getReturnPosition(data);
                if (returnPosition == -1) {
                    return;
                }

                SelectedPrefix = returnPosition;
                // Position 0 keeps the generic label; any other position shows that entry of the
                // array, whose index is what gets sent.
                itemPrefix.setText(returnPosition == 0 ? getString(R.string.prefix) : prefixItems[returnPosition]);
                break;
            case ITEM_SELECTOR_ID:
                int returnPosition1 = CMTerrariaItemSelector.getReturnPosition(data);
                if (returnPosition1 == -1) {
                    return;
                }

                // Converts the zero-based picker position to a one-based ID: position 0 becomes ID
                // 1.
                IDEntry.setText(Integer.toString(returnPosition1 + 1));
                // A count already typed is kept; only an empty count becomes 1.
                if (TextUtils.isEmpty(CNTEntry.getText())) {
                    CNTEntry.setText("1");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheatmenu_dial_additem);

        closeBTN = (ImageButton) this.findViewById(R.id.closeAddItemdial);
        HelpBTN = (ImageButton) this.findViewById(R.id.HelpBtnAddItem);
        confirmBTN = (Button) this.findViewById(R.id.AddItemConfirm);
        IDEntry = (EditText) this.findViewById(R.id.AddItemIDEntry);
        CNTEntry = (EditText) this.findViewById(R.id.AddItemCNTEntry);
        itemPrefix = (Button) findViewById(R.id.AddItemPrefix);

        // The prefix click passes prefixItems, so the array has to be loaded before the buttons
        // are bound.
        loadItems();

        initHelp();
        initClose();
        initPrefix();
        initConfirm();
    }
}
