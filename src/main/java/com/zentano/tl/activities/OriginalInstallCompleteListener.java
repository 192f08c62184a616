/*
 * Completion callback for restoring an original cache. It closes the progress dialog and then runs
 * onSuccess, which applyButtonOnClick sets to call installCaches. Neither argument is read, so it
 * continues for any result.
 */
package com.zentano.tl.activities;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class OriginalInstallCompleteListener extends Lambda implements Function2 {
    final MaterialDialog dialog;
    final Function0<Unit> onSuccess;

    OriginalInstallCompleteListener(MaterialDialog dialog, Function0<Unit> onSuccess) {
        super(2);
        this.dialog = dialog;
        this.onSuccess = onSuccess;
    }

    @Override
    public final Object invoke(Object result, Object message) {
        this.dialog.dismiss();
        this.onSuccess.invoke();
        return Unit.INSTANCE;
    }
}
