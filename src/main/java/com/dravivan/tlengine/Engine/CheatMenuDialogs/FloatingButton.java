/*
 * Puts a draggable 35dp image button in its own overlay window and runs a supplied action when it
 * is tapped. show builds the view and its window params and adds them through the WindowManager,
 * and does nothing if a view is already showing. dismiss removes the view and clears floatingView
 * so that show can build a new one. A tap runs onClick and then dismisses the button, while a drag
 * moves the window and is kept from counting as a tap. The last window position is held in xPos
 * and yPos, so a later show reopens the button where it was left.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.zentano.tlauncher.R;

public class FloatingButton {

    /**
     * Non-null only between show and dismiss, and both methods use it as the showing flag.
     */
    public View floatingView;
    public final Runnable onClick;
    public final WindowManager windowManager;
    public final Context context;

    public FloatingButton(Context context, Runnable onClick) {
        this.context = context;
        this.onClick = onClick;

        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        if (floatingView != null)
            return;

        floatingView = new View(context);
        floatingView.setClickable(true);
        floatingView.setBackgroundResource(R.drawable.icon_book);

        floatingView.setOnClickListener(v -> {
            onClick.run();
            dismiss();
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Converts 35dp to whole pixels for the current density, e.g. 35 × 2.0 = 70 px at a
        // density of 2.
        int lobsize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, context.getResources().getDisplayMetrics()));
        // API 26 and up require TYPE_APPLICATION_OVERLAY for an overlay window, and older releases
        // use TYPE_SYSTEM_ALERT.
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.TRANSPARENT;
        // The window is not focusable and not touch-modal, so key input and touches outside the
        // button go to the windows beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = lobsize;
        params.height = lobsize;
        params.x = xPos;
        params.y = yPos;

        floatingView.setOnTouchListener(new View.OnTouchListener() {
            // Holds the window position and the raw finger position from ACTION_DOWN, so each move
            // is measured from the press and not from the previous move.
            private int paramX, paramY, lastX, lastY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) motionEvent.getRawX();
                        lastY = (int) motionEvent.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        break;
                    // The touch listener runs before the view's own touch handling, so changing
                    // the action here changes what that handling sees. A cancel there means the
                    // click listener does not fire.
                    case MotionEvent.ACTION_UP:
                        // A release after a drag reaches the view's own handling as a cancel, not a tap
                        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                        if (Math.abs(params.x - paramX) > slop || Math.abs(params.y - paramY) > slop)
                            motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: pressed at raw (100, 200) with the window at (0, 0), a move to
                        // (130, 260) puts the window at (30, 60).
                        int x = (int) motionEvent.getRawX() - lastX;
                        int y = (int) motionEvent.getRawY() - lastY;
                        params.x = paramX + x;
                        params.y = paramY + y;
                        // The click handler can dismiss the button and null the view, so the view
                        // is checked before the layout update.
                        if (floatingView != null) {
                            windowManager.updateViewLayout(floatingView, params);
                        }
                        break;
                }
                // Saved after every event, so the next show starts from the latest position.
                xPos = params.x;
                yPos = params.y;

                // Returning false lets the view's own handling run after this listener, and that
                // handling turns a short press into the click listener call.
                return false;
            }
        });

        windowManager.addView(floatingView, params);
    }

    public int xPos = 0;
    public int yPos = 0;

    public void dismiss() {
        if (floatingView == null)
            return;

        windowManager.removeView(floatingView);
        floatingView = null;
    }
}
