/*
 * Base for screens with two pack lists: a source list backed by PackSourceAdapter and a to-install
 * list whose adapter each subclass builds. onCreate sets the optional title and creates both
 * adapters; a subclass then calls initInternals to attach them to its two RecyclerViews and pass
 * them, with a database table, to PackTransfer. Calling initInternals before onCreate would attach
 * null adapters.
 */
package com.zentano.tl.activities_base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.zentano.tl.adapters.PackSourceAdapter;
import com.zentano.tl.adapters_base.BaseTerrariaPackRecycleAdapter;
import com.zentano.tl.interfaces.IDbInstalledPack;
import com.zentano.tl.other.PackTransfer;
import com.raizlabs.android.dbflow.structure.BaseModel;

public abstract class BasePacksActivity<TToInstallAdapter extends BaseTerrariaPackRecycleAdapter<TToInstallAdapterViewHolder>, TToInstallAdapterViewHolder extends RecyclerView.ViewHolder> extends AppCompatActivityBase {
    /**
     * Fixed title text; it takes priority over activityTitleId when both are set, but both
     * constructors leave it null.
     */
    private final String activityTitle;
    private final Integer activityTitleId;
    protected PackSourceAdapter sourceAdapter;
    protected TToInstallAdapter toInstallAdapter;

    public abstract TToInstallAdapter createToInstallAdapter(Context context);

    protected abstract RecyclerView getSourceListView();

    protected abstract RecyclerView getToInstallListView();

    /**
     * Takes a Continuation, so it runs as a Kotlin suspending call and returns whatever
     * PackTransfer.transfer returns, including a suspension marker.
     */
    final <DbType extends BaseModel & IDbInstalledPack> Object initInternals(String packsPath, DbType table, boolean isGlobal, Continuation<? super Unit> continuation) {
        getSourceListView().setAdapter(this.sourceAdapter);
        getToInstallListView().setAdapter(this.toInstallAdapter);
        return PackTransfer.transfer(this, packsPath, this.sourceAdapter, this.toInstallAdapter, table, isGlobal, continuation);
    }

    public BasePacksActivity(int title) {
        this.activityTitleId = title;
        this.activityTitle = null;
    }

    public BasePacksActivity() {
        this.activityTitle = null;
        this.activityTitleId = null;
    }

    protected final TToInstallAdapter getToInstallAdapter() {
        return this.toInstallAdapter;
    }

    protected final PackSourceAdapter getSourceAdapter() {
        return this.sourceAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips setTitle when neither field is set, so the activity keeps its default title.
        if (!(this.activityTitle == null && this.activityTitleId == null)) {
            setTitle(this.activityTitle != null ? this.activityTitle : getResources().getString(this.activityTitleId));
        }
        this.sourceAdapter = new PackSourceAdapter(this);
        this.toInstallAdapter = createToInstallAdapter(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates; when the activity handles a change itself onCreate does not rerun, so
        // both adapters stay in place.
        super.onConfigurationChanged(newConfig);
    }
}
