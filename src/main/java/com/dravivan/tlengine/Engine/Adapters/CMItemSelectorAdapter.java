package com.dravivan.tlengine.Engine.Adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.TerrariaLauncherAPI;

import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuHelpers;
import com.zentano.tlauncher.R;

import modules.launcher.core.adapters.FilterableAdapter;

/**
 * Text form of the selector list. Each string is shown as is, and a tap reports the row's adapter
 * position.
 */
public class CMItemSelectorAdapter extends FilterableAdapter<String, CMItemSelectorAdapter.ViewHolder> {
    private final CheatMenuHelpers.ParamRunnable<Integer> positionClickListener;

    public CMItemSelectorAdapter(CheatMenuHelpers.ParamRunnable<Integer> positionClickListener) {
        this.positionClickListener = positionClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String itemName = get(position);

        // The click handler reads the position back from this tag. It is set on every bind because
        // holders are reused for other rows.
        holder.itemView.setTag(position);
        holder.content.setText(itemName);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateView(parent, R.layout.cm_item_selector_item);

        TerrariaLauncherAPI.setClickAction(view, v -> positionClickListener.run((int) v.getTag()));

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView content;

        public ViewHolder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.cm_item_selector_item_content);
        }
    }
}
