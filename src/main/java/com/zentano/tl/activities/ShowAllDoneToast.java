/*
 * Last step of installCaches on each of its branches, showing the all_done string as a toast with
 * the activity as both context and string source.
 */
package com.zentano.tl.activities;

import com.zentano.tl.utils.Toasts;
import com.zentano.tlauncher.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowAllDoneToast extends Lambda<Unit> implements Function0<Unit> {
    final CachesActivity activity;

    ShowAllDoneToast(CachesActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        Toasts.show(this.activity, this.activity.getString(R.string.all_done));
        return Unit.INSTANCE;
    }
}
