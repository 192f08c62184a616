/*
 * Applies a fixed set of system UI visibility flags to an activity's decor view when it resumes or
 * gets window focus back.
 */
package com.dravivan.tlengine.Engine.Utils;

import android.app.Activity;
import android.os.Build;

public class HideUiHelper {
  public final Activity activity;

  public HideUiHelper(Activity activity) {
    this.activity = activity;
  }

  public void onResume() {
    hideSystemUi(activity);
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    if (hasFocus) {
      hideSystemUi(activity);
    }
  }

  public static void hideSystemUi(Activity activity) {
    // API 19 and above add the bit 0x1000 to the same base flags.
    int uiOptions = Build.VERSION.SDK_INT >= 19 ? 0x1706 : 0x706;
    activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
  }
}
