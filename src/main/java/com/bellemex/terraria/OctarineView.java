package com.bellemex.terraria;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/** The game's GL surface: the engine renders into it through OctarineRenderer and gets its touches. */
public class OctarineView extends GLSurfaceView
{
	public OctarineView(OctarineActivity activity)
	{
		super(activity);
		setEGLContextClientVersion(2);
		OctarineBridge.renderer = new OctarineRenderer();
		setRenderer(OctarineBridge.renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// the pointer the action is about, with the number of fingers down
		final int i = event.getActionIndex();
		OctarineBridge.nativeTouchEvent(event.getActionMasked(), event.getPointerCount(), event.getX(i), event.getY(i), event.getPressure(i));
		return true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		OctarineBridge.nativeOnSurfaceDestroyed();
		super.surfaceDestroyed(holder);
	}
}
