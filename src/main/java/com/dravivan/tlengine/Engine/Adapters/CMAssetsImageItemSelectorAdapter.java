package com.dravivan.tlengine.Engine.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.TerrariaLauncherAPI;

import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuHelpers;
import com.crashlytics.android.Crashlytics;
import com.zentano.tlauncher.R;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import modules.launcher.core.adapters.FilterableAdapter;
import modules.launcher.core.utils.Drawables;

/**
 * Lists asset paths and shows each one as a decoded image. A tap reports the tapped row's adapter
 * position to positionClickListener.
 */
public class CMAssetsImageItemSelectorAdapter extends FilterableAdapter<String, CMAssetsImageItemSelectorAdapter.ViewHolder> {
    private final CheatMenuHelpers.ParamRunnable<Integer> positionClickListener;

    public CMAssetsImageItemSelectorAdapter(CheatMenuHelpers.ParamRunnable<Integer> positionClickListener) {
        this.positionClickListener = positionClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String itemAssetsPath = get(position);

        Drawable itemContent = createDrawableFromAssets(holder.content.getContext(), itemAssetsPath);

        // The single click handler from onCreateViewHolder reads the position back from this tag.
        // The tag is set again on every bind because holders are recycled for other rows.
        holder.itemView.setTag(position);
        holder.content.setImageDrawable(itemContent);
    }

    /**
     * Returns null when the asset can't be opened or decoded, after logging and reporting the
     * failure, so that row shows no image. The stream is closed by try-with-resources in both
     * cases.
     */
    private static Drawable createDrawableFromAssets(Context context, String assetsPath) {
        Drawable content;

        try (InputStream is = context.getAssets().open(assetsPath)) {
            content = Drawables.INSTANCE.getLoader().createDrawable(context, Drawables.INSTANCE.getLoader().decode(is));
        } catch (Exception e) {
            Exception wrapperException = new Exception(String.format("Can't read image for the item from assets. Assets path: \"%s\"", assetsPath), e);
            Function0<String> message = wrapperException::toString;
            Log.w(TAG, message.invoke());
            Crashlytics.logException(wrapperException);
            return null;
        }

        return content;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateView(parent, R.layout.cm_assets_image_item_selector_item);

        TerrariaLauncherAPI.setClickAction(view, v -> positionClickListener.run((int) v.getTag()));

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView content;

        public ViewHolder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.cm_assets_image_item_selector_item_content);
        }
    }

    private static String TAG = "";

    static {
        Function0<Unit> tagInitializer = () -> {
            TAG = "CMAssetsImageItemSA";
            return Unit.INSTANCE;
        };
        tagInitializer.invoke();
    }
}
