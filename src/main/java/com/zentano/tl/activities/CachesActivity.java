/*
 * Lets the user pick a pack and install its .obb cache into the app's caches folder, tracking what
 * was installed in two database tables. Applying first reads and clears those tables, then copies
 * back the first recorded .obb that still exists. Only in that copy's completion callback does it
 * call installCaches. installCaches copies the selected pack's first .obb and saves its rows once
 * that copy completes, and each of its branches ends in the all-done toast.
 */
package com.zentano.tl.activities;

import android.content.Context;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentano.tl.activities_base.BaseCommonPacksActivity;
import com.zentano.tl.adapters.PackToInstallSingleAdapter;
import com.zentano.tl.database.DatabaseOperations;
import com.zentano.tl.database_tables.InstalledCacheItems;
import com.zentano.tl.database_tables.InstalledCaches;
import com.zentano.tl.dependencies.DependencyInjector;
import com.zentano.tl.other.AppPaths;
import app.launcher.core.models.PackInfo;
import app.launcher.core.utils.FileUtils;
import com.zentano.tl.utils.CacheInstaller;
import com.zentano.tl.utils.ProgressDialogs;
import com.zentano.tlauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class CachesActivity extends BaseCommonPacksActivity<PackToInstallSingleAdapter, PackToInstallSingleAdapter.ViewHolder, InstalledCaches> {
    /**
     * In the shown code these two instances only name tables for getInitData, getAll and delete,
     * and every activity instance shares them.
     */
    private static final InstalledCaches table = new InstalledCaches();
    private static final InstalledCacheItems tableItem = new InstalledCacheItems();

    public CachesActivity() {
        super(R.string.activity_caches);
    }

    // Installs the cache of the selected pack and records it as installed
    public static final void installCaches(CachesActivity activity) {
        final Function0<Unit> onSuccess = new ShowAllDoneToast(activity);
        // With an empty to-install list there is nothing to copy, so it reports success at once
        // and saves no row.
        if (activity.getToInstallAdapter().getPacksCount() == 0) {
            onSuccess.invoke();
            return;
        }
        final PackInfo pack = activity.getToInstallAdapter().getSelectedPack();
        // The row holds only the pack guid. It is saved at once on the branches below where
        // nothing is copied, or by InstallCompleteListener after a copy.
        InstalledCaches installedCache = new InstalledCaches();
        installedCache.setGuid(pack.getGuid().toString());
        if (!new File(pack.getPath()).exists()) {
            DatabaseOperations.INSTANCE.save(installedCache);
            onSuccess.invoke();
            return;
        }
        // listFiles returns null when the path is not a readable directory. The suffix test is
        // case-sensitive, so a name ending in .OBB is skipped. Only the first match is installed,
        // and listFiles gives no set order.
        File[] files = new File(pack.getPath()).listFiles((dir, name) -> name.endsWith(".obb"));
        String file = files != null && files.length > 0 ? files[0].toString() : null;
        if (file == null) {
            DatabaseOperations.INSTANCE.save(installedCache);
            onSuccess.invoke();
            return;
        }
        // The dialog maximum is the file size in KiB by integer division, so 2,048,000 bytes gives
        // 2000. The progress listeners also divide by 1024, keeping both in the same unit.
        MaterialDialog dialog = ProgressDialogs.Companion.show(
                activity,
                "Установка кэша",
                (int) (new File(file).length() / 1024));
        // The pack's rows are written only in InstallCompleteListener, so a copy whose callback
        // never runs leaves no row for this pack.
        CacheInstaller.Companion.install(
                file,
                AppPaths.getCachesPath(),
                new InstallProgressListener(dialog),
                new InstallCompleteListener(dialog, file, pack, installedCache, onSuccess),
                activity
        );
    }

    @Override
    public PackToInstallSingleAdapter createToInstallAdapter(Context context) {
        return new PackToInstallSingleAdapter(context);
    }

    // Removes all installed caches and restores the original one before installing the selected cache
    @Override
    protected Object applyButtonOnClick(Continuation<? super Unit> continuation) {
        // Chaining installCaches here makes the selected pack install only after any original
        // cache has been copied back.
        Function0<Unit> onSuccess = () -> {
            installCaches(this);
            return Unit.INSTANCE;
        };
        // The rows must be read before both tables are cleared. From here the database lists no
        // installed cache, whether or not a file is found below.
        List<InstalledCacheItems> cacheItems = DatabaseOperations.INSTANCE.getAll(tableItem);
        DatabaseOperations.INSTANCE.delete(tableItem);
        DatabaseOperations.INSTANCE.delete(table);

        List<String> paths = new ArrayList<String>();
        for (InstalledCacheItems item : cacheItems)
            paths.add(FileUtils.INSTANCE.childFile(new File(item.getPathToPackSource()), item.getModifiedName()).getPath());
        String file = null;
        // Takes the first recorded path whose extension is exactly obb and whose file still
        // exists. For example, data.v2.obb yields obb and is kept, while a name with no dot yields
        // an empty extension and is skipped.
        for (String path : paths) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            String extension = dot >= 0 ? name.substring(dot + 1) : "";
            if (extension.equals("obb")) {
                if (new File(path).exists()) {
                    file = path;
                    break;
                }
            }
        }
        // With no usable original cache there is nothing to restore, so it goes straight to
        // installCaches.
        if (file == null) {
            onSuccess.invoke();
            return Unit.INSTANCE;
        }

        MaterialDialog dialog = ProgressDialogs.Companion.show(
                this,
                "Установка оригинального кэша",
                (int) (new File(file).length() / 1024));
        // installCaches then runs from OriginalInstallCompleteListener rather than from this
        // method.
        CacheInstaller.Companion.install(
                file,
                AppPaths.getCachesPath(),
                new OriginalInstallProgressListener(dialog),
                new OriginalInstallCompleteListener(dialog, onSuccess),
                this
        );
        // Returns Unit at once without suspending, and the continuation is not used here.
        return Unit.INSTANCE;
    }

    @Override
    protected void addPackAction(PackInfo pack) {
        addPackAsMultipleAction(pack);
    }

    @Override
    protected void callDependencyInjectionOnCreate() {
        DependencyInjector.Companion.injectOnCreate(this);
    }

    @Override
    protected void callDependencyInjectionOnStart() {
        DependencyInjector.Companion.injectOnStart(this);
    }

    @Override
    protected void callDependencyInjectionOnStop() {
        DependencyInjector.Companion.injectOnStop(this);
    }

    @Override
    protected InitData getInitData() {
        return new InitData(AppPaths.getPacksPath(), table, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ensures the target folder for CacheInstaller exists. The boolean result is not checked,
        // and an existing folder is left as it is.
        new File(AppPaths.getCachesPath()).mkdirs();
    }
}
