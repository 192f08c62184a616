/*
 * GL renderer that drives the native game from the render thread. Each frame calls nativeOnUpdate,
 * captures and shares a screenshot if one was requested, and clears VirtualKeyboard.keyHandled. On
 * a surface change it records the size, allocates the pixel buffer, and derives physical screen
 * dimensions from OctarineBridge.metrics for native code.
 */
package com.bellemex.terraria;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OctarineRenderer implements GLSurfaceView.Renderer
{
	public int scrWidth = 0, scrHeight = 0;
	/**
	 * Set by TakeScreenshot and consumed by the next onDrawFrame.
	 */
	public boolean takingScreenshot = false;
	public int[] screenShotBuffer;

	// if share intent is needed, use this call to make rendering code grab
	// the ouput image as soon as possible

	public void TakeScreenshot()
	{
		takingScreenshot = true;
	}


	public void TakeScreenshotAndShare(GL10 gl)
	{
		// Must run on the GL thread. The buffer holds width*height ints, one RGBA pixel per int,
		// read from the start of the buffer.
		IntBuffer ib = IntBuffer.wrap(screenShotBuffer);
		((Buffer) ib).position(0);
		gl.glReadPixels(0, 0, scrWidth, scrHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

		new ShareImage(screenShotBuffer, scrWidth, scrHeight, true, true);
	}



	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Native errors are logged and the frame continues, so the screenshot check and the key
		// flag reset still run.
		try
		{
			OctarineBridge.nativeOnUpdate(1, 1);
		}
		catch (final Exception e)
		{
			OctarineBridge.nativePrint("onDrawFrame::error: " + e.toString());
			e.printStackTrace();
		}

		if (takingScreenshot)
		{
			takingScreenshot = false;
			TakeScreenshotAndShare(gl);
		}

		// Cleared after every frame.
		VirtualKeyboard.keyHandled = false;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		Log.d("Octarine", "[LIFE] onSurfaceChanged");

		this.scrWidth = width;
		this.scrHeight = height;

		screenShotBuffer = new int[this.scrWidth * this.scrHeight];

		DisplayMetrics dm = OctarineBridge.metrics;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		// physical screen diagonal in inches
		float x = widthPixels / xdpi;
		// For example, 1920x1080 at 480 dpi gives 4 by 2.25 inches, a diagonal of sqrt(21.0625),
		// about 4.59 inches.
		float y = heightPixels / ydpi;
		double inches = Math.sqrt(x * x + y * y);
		float screenSize = (float) inches;

		int bits[] = new int[1];
		gl.glGetIntegerv(GL10.GL_DEPTH_BITS, bits, 0);
		Log.d("Octarine", "Depth Bits: "+bits[0]);

		// Dividing pixels by dpi/2.54 gives centimetres: 1920 / (480 / 2.54) is about 10.16 cm.
		OctarineBridge.nativeOnResizeSurface(scrWidth, scrHeight, (float)widthPixels / (xdpi / 2.54f), (float)heightPixels / (ydpi / 2.54f), screenSize);
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig eglConfig)
	{
		Log.d("Octarine", "[LIFE] onSurfaceCreated - new OPENGL CONTEXT");
		// Runs for each new GL context, including recreation after the context is lost, and
		// notifies native code through nativeOnSurfaceChanged.
		OctarineBridge.nativeOnSurfaceChanged();
	}

}
