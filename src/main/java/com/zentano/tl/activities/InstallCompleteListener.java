/*
 * Completion callback for installing a selected pack's cache. It closes the progress dialog, saves
 * a cache item row naming the copied .obb file and its pack, saves the pack's InstalledCaches row,
 * and finally runs onSuccess.
 */
package com.zentano.tl.activities;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentano.tl.database.DatabaseOperations;
import com.zentano.tl.database_tables.InstalledCacheItems;
import com.zentano.tl.database_tables.InstalledCaches;
import app.launcher.core.models.PackInfo;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class InstallCompleteListener extends Lambda implements Function2 {
    final MaterialDialog dialog;
    final String path;
    final PackInfo pack;
    final InstalledCaches installedCache;
    final Function0<Unit> onSuccess;

    InstallCompleteListener(MaterialDialog dialog, String path, PackInfo pack, InstalledCaches installedCache, Function0<Unit> onSuccess) {
        super(2);
        this.dialog = dialog;
        this.path = path;
        this.pack = pack;
        this.installedCache = installedCache;
        this.onSuccess = onSuccess;
    }

    @Override
    public final Object invoke(Object result, Object message) {
        this.dialog.dismiss();
        InstalledCacheItems cacheItem = new InstalledCacheItems();
        cacheItem.setModifiedName(new File(this.path).getName());
        cacheItem.setPathToPackSource(this.pack.getPath());
        cacheItem.setPackGuid(this.pack.getGuid());
        DatabaseOperations.INSTANCE.save(cacheItem);
        DatabaseOperations.INSTANCE.save(this.installedCache);
        this.onSuccess.invoke();
        return Unit.INSTANCE;
    }
}
