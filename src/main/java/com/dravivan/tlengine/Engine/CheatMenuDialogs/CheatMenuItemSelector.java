package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.TerrariaLauncherAPI;

import com.dravivan.tlengine.Engine.Adapters.CMItemSelectorAdapter;
import com.zentano.tl.activities_base.ActivityBase;
import com.zentano.tlauncher.R;

import core.launcher.base.utils.SearchViewBinder;

import kotlin.Unit;

/**
 * Generic searchable string picker. It returns the tapped string's index in the full, unfiltered
 * array under EXTRA_RETURN_POSITION.
 */
public class CheatMenuItemSelector extends ActivityBase {
    public static final String EXTRA_SEARCH_HINT = "searchHint";
    public static final String EXTRA_ITEMS_ARRAY = "itemsArray";
    public static final String	EXTRA_RETURN_POSITION = "selectedPosition";
    private SearchView search;
    private RecyclerView list;
    private ImageButton close;

    private CMItemSelectorAdapter listAdapter;

    public CheatMenuItemSelector() {
        super(false);
    }

    /**
     * The caller receives the choice in onActivityResult under requestCode and reads it with
     * getReturnPosition.
     */
    public static void startNew(Activity context, String searchHint, String[] items, int requestCode) {
        Intent intent = new Intent(context, CheatMenuItemSelector.class);
        intent.putExtra(EXTRA_SEARCH_HINT, searchHint);
        intent.putExtra(EXTRA_ITEMS_ARRAY, items);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns -1 when no position extra is present. Closing through the close button finishes
     * without a result, so callers check resultCode before calling this.
     */
    public static int getReturnPosition(Intent data) {
        int pos = data.getIntExtra(EXTRA_RETURN_POSITION, -1);
        return pos;
    }

    private void initClose() {
        TerrariaLauncherAPI.setClickAction(close, this::finish);
    }

    private void initList() {
        String[] items = getIntent().getStringArrayExtra(EXTRA_ITEMS_ARRAY);
        listAdapter = new CMItemSelectorAdapter(new CheatMenuHelpers.ParamRunnable<Integer>() {
            @Override
            public void run(Integer object) {
                // The clicked position refers to the filtered list. Clearing the filter and
                // looking the name up again turns it into an index into the original array.
                // Duplicate names can't be told apart this way.
                String itemName = listAdapter.get(object);
                listAdapter.resetFilter();
                int index = listAdapter.indexOf(itemName);

                Intent data = new Intent();
                data.putExtra(EXTRA_RETURN_POSITION, index);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        list.setAdapter(listAdapter);
        listAdapter.addAll(items);
    }

    private void initSearch() {
        String searchHint = getIntent().getStringExtra(EXTRA_SEARCH_HINT);
        if (searchHint != null) {
            search.setQueryHint(searchHint);
        }

        SearchViewBinder.bind(this.search, View.GONE, () -> {
            listAdapter.resetFilter();

            return Unit.INSTANCE;
        }, query -> {
            // Case-insensitive substring match on the item text.
            listAdapter.filter(s -> s.toLowerCase().contains(query.toLowerCase()));

            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_item_selector);
        setTitle(null);

        search = findViewById(R.id.item_search);
        list = findViewById(R.id.items_list);
        close = findViewById(R.id.close);

        // initSearch runs before listAdapter exists, but its callbacks only fire on user input,
        // after initList has created the adapter.
        initSearch();
        initList();
        initClose();
    }
}
