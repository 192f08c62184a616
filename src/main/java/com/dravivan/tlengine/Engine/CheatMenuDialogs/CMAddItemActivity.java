/*
 * Lets the user spawn items into the player's hands. The ID field takes a comma-separated list,
 * the count field takes one number for every ID, and an optional prefix is chosen through a
 * catalog. Two catalogs return through onActivityResult, told apart by their request codes. The
 * prefix result is kept in prefixId and the item result is written into the ID field. Confirm then
 * calls PlayerAPI.SpawnItem once for each ID that parses, using the current count and prefixId.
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
import com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs.CMItemsCatalog;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs.CMPrefixesCatalog;
import com.zentano.tl.activities_base.ActivityBase;
import com.zentano.tlauncher.R;

public class CMAddItemActivity extends ActivityBase {
    /**
     * The two request codes must differ so that onActivityResult can tell a prefix pick from an
     * item pick.
     */
    public static final int PREFIX_SELECTOR_ID = 101;
    public static final int ITEM_SELECTOR_ID = 102;
    public ImageButton HelpBTN;
    public ImageButton closeBTN;
    public Button confirmBTN;
    public EditText IDEntry, CNTEntry;
    public Button itemPrefix;
    /**
     * Starts at 0 until the prefix catalog returns. After that it holds whatever getResultPrefixId
     * gave, including -1, and confirm sends it to SpawnItem unchanged.
     */
    public int prefixId = 0;

    public CMAddItemActivity() {
        super(false);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cheatmenu_dial_additem);

        closeBTN = this.findViewById(R.id.closeAddItemdial);
        HelpBTN = this.findViewById(R.id.HelpBtnAddItem);
        confirmBTN = this.findViewById(R.id.AddItemConfirm);
        IDEntry = this.findViewById(R.id.AddItemIDEntry);
        CNTEntry = this.findViewById(R.id.AddItemCNTEntry);
        itemPrefix = this.findViewById(R.id.AddItemPrefix);

        initHelp();
        initClose();
        initPrefix();
        initConfirm();
    }
    private void initClose()
    {
        TerrariaLauncherAPI.setClickAction(closeBTN, this::finish);
    }
    private void initConfirm()
    {
        TerrariaLauncherAPI.setClickAction(confirmBTN, (v) -> {
            final Integer itemCount = CheatMenuHelpers.tryParseInteger(CNTEntry.getText());
            // Counts outside 1..9999 are rejected before anything spawns. For example, 0 or 10000
            // does nothing, while 9999 is accepted.
            if (itemCount == null || itemCount < 1 || itemCount > 9999)
                return;
            final String[] itemIds = IDEntry.getText().toString().split(",");
            for (String itemId : itemIds)
            {
                // Each ID is trimmed first, so " 7" parses as 7. Parts that are not numbers are
                // skipped without stopping the rest.
                final Integer itemIdInt = CheatMenuHelpers.tryParseInteger(itemId.trim());
                if (itemIdInt == null)
                    continue;
                PlayerAPI.SpawnItem(itemIdInt, itemCount, prefixId);
            }
        });
    }
    private void initHelp()
    {
        TerrariaLauncherAPI.setClickAction(HelpBTN, () -> startActivityForResult(new Intent(this, CMItemsCatalog.class), ITEM_SELECTOR_ID));
    }
    private void initPrefix()
    {
        TerrariaLauncherAPI.setClickAction(itemPrefix, () -> startActivityForResult(CMPrefixesCatalog.Companion.newInstance(this), PREFIX_SELECTOR_ID));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case PREFIX_SELECTOR_ID:
                prefixId = CMPrefixesCatalog.getResultPrefixId(data);
                // A prefix ID of -1 brings back the generic label instead of a prefix name.
                itemPrefix.setText(prefixId == -1 ? getString(R.string.prefix) : CMPrefixesCatalog.getResultPrefixName(data));
                break;
            case ITEM_SELECTOR_ID: {
                final int[] itemIds = CMItemsCatalog.getResultIds(data);
                if (itemIds == null)
                    return;
                // Joins the IDs with ", " in the same way as CheatMenuHelpers.toString, so [3, 7]
                // becomes "3, 7". Confirm splits this text back apart.
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < itemIds.length; i++) {
                    result.append(itemIds[i]);
                    if (i < itemIds.length - 1)
                        result.append(", ");
                }

                IDEntry.setText(result.toString());
                // A blank count is filled with 1 so that confirm passes the 1..9999 check without
                // further input.
                if (TextUtils.isEmpty(CNTEntry.getText()))
                    CNTEntry.setText("1");
            }
        }
    }
}
