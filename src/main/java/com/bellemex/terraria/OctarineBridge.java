/*
 * Static bridge between the native game and Java. Its fields hold the activity, context, view,
 * metrics and input method manager set in OctarineActivity.onCreate, and its native methods are
 * implemented by the libraries loaded there. The static Java methods are entry points native code
 * can call: most do nothing, GoogleSignedIn always returns false, and the keyboard and screenshot
 * calls forward to the activity, so they need onCreate to have run first.
 */
package com.bellemex.terraria;

import android.content.Context;
import android.content.res.AssetManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

public class OctarineBridge
{
	public static InputMethodManager imm;

	public static OctarineActivity activity;
	public static OctarineRenderer renderer;
	public static OctarineView view;
	public static DisplayMetrics metrics;
	public static Context context;

	public static void TriggerBuyFullVersion()
	{

	}

	public static String GetDeviceID()
	{
		// Returns the device's ANDROID_ID from secure settings.
		return Settings.Secure.getString(OctarineBridge.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	public static boolean GoogleSignedIn() { return false; }
	public static void DisplayInterstitial()
	{

	}

	public static void tjAuthenticationCallback(boolean success, String message)
	{

	}

	public static void UnlockAchievement(String playServicesID)
	{

	}

	public static void SubmitScore(String playServicesID, long score)
	{

	}


	public static void LogoutGoogleServices()
	{

	}
	public static void LinkGame()
	{

	}
	public static void LoginGoogleServices()
	{

	}

	public static void ShowMoreGames()
	{
	}

	public static void ShareScreenshot()
	{
		// Opens the cheat menu instead of sharing anything.
		OctarineBridge.activity.showCheatMenu();
	}


	public static void ShowLeaderboards()
	{
	}

	public static void ShowAchievements()
	{
	}


	public static void FlurryLogEvent(String eventName, String paramName, String paramValue)
	{
	}

	public static void KeyboardShow(String curValue)
	{
		OctarineBridge.activity.KeyboardShow(curValue);
	}

	public static void KeyboardHide()
	{
		OctarineBridge.activity.KeyboardHide();
	}

	public static void Finish()
	{
		// The posted runnable is empty, and the process is then killed at once, so no later
		// lifecycle callbacks such as onDestroy run.
		OctarineBridge.activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
				}
			});

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/*
	 * Native function definitions.
	 */

	public static void displayMessage(String text)
	{
	}

	public static native void nativePrint(String text);

	public static native void nativeDone();

	public static native void nativeLoadGame(int memory1, int memory2);
	public static native boolean nativeIsCharacterValid(char c);

	public static native void nativeOnCreateActivity(AssetManager assetManager, int sdkVer, String apkPath, String androidPath, String lang);
	public static native void nativeOnExpansionFileExtracted(String apkPath);
	public static native void nativeOnStop();

	/**
	 * The renderer calls this with (1, 1) on each frame, and onPause calls it with (0, 0).
	 */
	public static native void nativeOnUpdate(int width, int height);

	public static native void nativeGamePadUpdate(int button, int unbalancedSizedBumperButton, int padUp, int padDown, int padLeft, int padRight,
												  int swipeButton, float swipeLength, int swipeUp, int swipeDown, float swipeAngle,
												  int selected, int dPadUp,
												  int dPadDown, int dPadLeft, int DPadRight,
												  float gamePadRightJoystickX, float gamePadRightJoystickY,
												  float gamePadLeftJoystickX, float gamePadLeftJoystickY,
												  int yAxisInverted);

	public static native void nativeOnPause();
	public static native void nativeOnResume();

	public static native void nativeTouchEvent(int action, int tapCount, float x, float y, float pressure);

	/**
	 * Receives the surface size in pixels, the display's width and height in centimetres, and its
	 * diagonal in inches, as computed in OctarineRenderer.onSurfaceChanged.
	 */
	public static native void nativeOnResizeSurface(int width, int height, float reverseTranslateDevX, float reverseTranslateDevY, float estimatedScreenSize);

	public static native void nativeUnlockGame(boolean full, String authKey);

	public static native void nativeOnSurfaceChanged();
	public static native void nativeOnSurfaceDestroyed();
	public static native void nativeOnHeadTracking(boolean active, boolean running, float xAngle, float yAngle, float zAngle);
	public static native void nativeOnPurchase(String itemID);

	public static native void nativeOnGesture(int gestureType, int numFingersDown, int startX, float swipeAngle);
    
    public static native void nativeKeyEvent(int key, char ch, int action);
    
    public static native void setMemoryInformation(double totalHeap, double maxHeap);
    
    public static native void nativeGoogleLoggedInEvent();
}
