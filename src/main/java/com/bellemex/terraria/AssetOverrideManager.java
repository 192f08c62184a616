/*
 * Keeps one lazily created AssetManager, built by reflection, and adds the assets override
 * directory to any AssetManager through the reflective addAssetPath call. getAssetManager adds
 * that path again on every call before it returns the shared manager. Any failure is printed and
 * then ignored.
 */
package com.bellemex.terraria;

import android.content.res.AssetManager;
import android.os.Environment;

import app.launcher.core.storage.AppDirs;

import java.lang.reflect.Method;

public class AssetOverrideManager {

	public static AssetOverrideManager mInstance;
	public AssetManager mLocalAssetManager;

	public AssetOverrideManager() {
		try {
			// If this fails, the field stays null and later calls pass null to addAssetOverride,
			// where the error is caught.
			mLocalAssetManager = AssetManager.class.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void addAssetOverride(AssetManager manager)
	{
		try {
		Method addAssetPathMethod = AssetManager.class.getMethod(
		        "addAssetPath", String.class);
		addAssetPathMethod.invoke(manager, AppDirs.assetsOverrideDir().getAbsolutePath());
		}catch(Throwable t)
		{
			t.printStackTrace();
		}
		
	}

	public static AssetOverrideManager getInstance() {
		if (mInstance == null)
			mInstance =  new AssetOverrideManager();
		return mInstance;
	}
	
	public AssetManager getAssetManager() {
		AssetOverrideManager.addAssetOverride(mLocalAssetManager);
		return mLocalAssetManager;
	}
}
