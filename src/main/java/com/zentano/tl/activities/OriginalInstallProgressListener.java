/*
 * Progress callback for the original-cache restore. It divides each reported value by 1024, so
 * 512000 becomes 500, matching the KiB maximum that applyButtonOnClick gives the dialog.
 */
package com.zentano.tl.activities;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class OriginalInstallProgressListener extends Lambda implements Function1 {
    final MaterialDialog dialog;

    OriginalInstallProgressListener(MaterialDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object progress) {
        int value = ((Number) progress).intValue();
        this.dialog.setProgress(value / 1024);
        return Unit.INSTANCE;
    }
}
