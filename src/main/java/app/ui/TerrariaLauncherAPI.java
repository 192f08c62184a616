package app.ui;

import android.view.View;

/** Binds click actions to views, ignoring clicks that come within 500 ms of the last one. */
public class TerrariaLauncherAPI {
    public static final long CLICK_TIMEOUT_MS = 500;

    public static void setClickAction(View view, Runnable action) {
        setClickAction(view, v -> action.run());
    }

    public static void setClickAction(View view, View.OnClickListener listener) {
        view.setOnClickListener(new DebouncedClick(CLICK_TIMEOUT_MS) {
            @Override
            public void onAcceptedClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
