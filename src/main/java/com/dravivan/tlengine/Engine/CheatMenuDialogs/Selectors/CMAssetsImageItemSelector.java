/*
 * Generic picker activity that lists the strings a caller passes in and returns the tapped index.
 * A caller starts it through startNew, which puts the array into the intent and starts it for a
 * result. initList reads that array back, hands it to the adapter, and installs a callback that
 * stores the index under EXTRA_RETURN_POSITION, sets RESULT_OK and finishes. The caller then reads
 * the index with getReturnPosition. Closing without a pick finishes with no result set, so the
 * caller receives RESULT_CANCELED.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.Selectors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.tlengine.Engine.Adapters.CMAssetsImageItemSelectorAdapter;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuHelpers;
import com.zentano.tl.activities_base.ActivityBase;
import app.ui.TerrariaLauncherAPI;
import com.zentano.tlauncher.R;

public class CMAssetsImageItemSelector extends ActivityBase {
    /**
     * Intent keys: the first carries the chosen index back, the second carries the string array
     * in.
     */
    public static final String EXTRA_RETURN_POSITION        = "selectedPosition";
    public static final String EXTRA_ASSETS_IMAGE_ITEMS_ARRAY = "itemsArray";

    private SearchView                          search;
    private RecyclerView                        list;
    private ImageButton                         close;
    private CMAssetsImageItemSelectorAdapter listAdapter;

    public CMAssetsImageItemSelector() {
        super(false);
    }

    /**
     * The parent must handle onActivityResult with the same requestID to receive the pick.
     */
    public static void startNew(Activity parent, String[] items, int requestID){
        Intent intent = new Intent(parent, CMAssetsImageItemSelector.class);
        intent.putExtra(EXTRA_ASSETS_IMAGE_ITEMS_ARRAY, items);

        parent.startActivityForResult(intent, requestID);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_item_selector);
        setTitle(null);

        search = (SearchView) findViewById(R.id.item_search);
        list = (RecyclerView) findViewById(R.id.items_list);
        close = (ImageButton) findViewById(R.id.close);

        initSearch();
        initList();
        initClose();
    }

    private void initSearch() {
        // Search is hidden, so every passed string stays listed with no filtering.
        search.setVisibility(View.GONE);
    }

    private void initClose() {
        TerrariaLauncherAPI.setClickAction(close, this::finish);
    }

    private void initList() {
        final String[] items = getIntent().getStringArrayExtra(EXTRA_ASSETS_IMAGE_ITEMS_ARRAY);
        // Invoked by the adapter with the tapped index; finishing here closes the picker right
        // after the result is set.
        listAdapter = new CMAssetsImageItemSelectorAdapter(new CheatMenuHelpers.ParamRunnable<Integer>() {
            public void run(Integer index) {
                Intent ret = new Intent();
                ret.putExtra(EXTRA_RETURN_POSITION, index);
                setResult(RESULT_OK, ret);
                finish();
            }
        });

        list.setAdapter(listAdapter);
        // Items are added after the adapter is attached to the RecyclerView, so the list shows
        // them in the order they were passed.
        listAdapter.addAll(items);
    }

    public static int getReturnPosition(Intent data) {
        // Returns -1 when no index was stored, which callers treat as no selection.
        return data.getIntExtra(EXTRA_RETURN_POSITION, -1);
    }
}
