/*
 * Hosts the native game: onCreate loads the game's native libraries, passes the asset manager, SDK
 * level, a storage path and the language to native code, fills OctarineBridge's static fields and
 * installs the GL view, and later lifecycle callbacks forward pause, resume and stop to native
 * code. The static weak reference act lets static helpers such as OnUiThread and reportError reach
 * the live activity, so they depend on onCreate having run. After native setup it loads signed
 * native plugins, script mods and Java mods, then creates the floating button that opens the cheat
 * menu. Cheat menu buttons reach engine API calls through CMClickManager, some behind a yes/no
 * confirmation. Script output and errors come back through callbacks that show toasts or dialogs
 * on the UI thread.
 */
package com.bellemex.terraria;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.core.lib.utils.ContextHelper;
import app.launcher.core.storage.AppDirs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvatra.tlauncher.ContextContainer;
import com.crashlytics.android.Crashlytics;
import com.cyvatra.tlauncher.resources.ResourceUtils;
import com.dravivan.tlengine.Engine.API.NativeBridge;
import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.dravivan.tlengine.Engine.API.TimeAPI;
import com.dravivan.tlengine.Engine.API.WorldAPI;
import com.dravivan.tlengine.Engine.CheatMenu;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMAddBuffActivity;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMAddItemActivity;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMEventsActivity;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMSpawnNpcActivity;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.CMTeleportActivity;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.FloatingButton;
import com.dravivan.tlengine.Engine.Utils.HideUiHelper;
import com.zentano.tlauncher.R;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;
import org.mozilla.javascript.RhinoException;

public class OctarineActivity extends FragmentActivity
{
	/**
	 * Ids for showConfirmDialog(int). Each one selects a title, a message and the engine action to
	 * run on Yes; any other value shows nothing.
	 */
	public static final int
		CONFIRM_DIALOG_CLEAR_WORLD = 1,
		CONFIRM_DIALOG_REVEAL_MAP = 2,
		CONFIRM_DIALOG_TO_SPAWN_POINT = 3,
		CONFIRM_DIALOG_ACTIVATE_HARDMODE = 4,
		CONFIRM_DIALOG_FREE_CRAFT = 5,
		CONFIRM_DIALOG_OPEN_CRAFTS = 6,
		CONFIRM_DIALOG_CLEAR_INVENTORY = 7,
		CONFIRM_DIALOG_SPAWN_METEOR = 8;

	/**
	 * Set in onCreate. It is weak so that static holders do not keep a destroyed activity alive;
	 * OnUiThread, reportError and the floating button callback read it.
	 */
	public static WeakReference<OctarineActivity> act;
	/**
	 * Holds the package names whose native library loaded in loadNatives; a package is added only
	 * after System.load succeeds.
	 */
	public static final Set<String> loadedNatives = new HashSet<>();
	public static final File modsDir = AppDirs.modsDir();

	/**
	 * While this is true, which is its starting value, onBackPressed swallows the back key instead
	 * of finishing the activity.
	 */
	public boolean FoundMusic = true;
	public VirtualKeyboard virtualKeyboard;
	public final HideUiHelper hideUiHelper = new HideUiHelper(this);
	public FloatingButton floatingButton;
	/**
	 * Only decides whether onResume shows the button; the overlay permission is also required.
	 */
	public boolean floatingButtonEnabled = false;


	public AssetOverrideManager getAssetOverrideManager() {
		return AssetOverrideManager.getInstance();
	}


	/**
	 * Every asset lookup made through this activity gets the override manager's AssetManager.
	 * onCreate instead passes the application context's assets to native code.
	 */
	@Override
	public AssetManager getAssets() {
		return getAssetOverrideManager().getAssetManager();
	}

	/*
	 * Cheat Menu Handlers
	 */

	private void showConfirmDialog(int title, int messageID, MaterialDialog.SingleButtonCallback listener)
	{
		// Only the positive button runs the listener; No just closes the dialog.
		MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
		dialog.title(title);
		dialog.content(messageID);
		dialog.positiveText(R.string.yes);
		dialog.negativeText(R.string.no);
		dialog.onPositive(listener);
		dialog.show();
	}

	public void showConfirmDialog(int id)
	{
		int title, message;
		MaterialDialog.SingleButtonCallback listener;

		// Every listed case sets all three locals, and default returns early, so the call after
		// the switch never sees unset values. For example, CONFIRM_DIALOG_REVEAL_MAP picks the
		// RevealMap strings and runs WorldAPI.RevealMap when Yes is pressed.
		switch (id)
		{
			case CONFIRM_DIALOG_CLEAR_WORLD:
			{
				title = R.string.cheatmenu_Confirmation_clearWorld;
				message = R.string.cheatmenu_Confirmation_mess_clearWorld;
				listener = (dialog, which) -> WorldAPI.clearWord();
				break;
			}

			case CONFIRM_DIALOG_REVEAL_MAP:
			{
				title = R.string.cheatmenu_Confirmation_RevealMap;
				message = R.string.cheatmenu_Confirmation_mess_RevealMap;
				listener = (dialog, which) -> WorldAPI.RevealMap();
				break;
			}

			case CONFIRM_DIALOG_TO_SPAWN_POINT:
			{
				title = R.string.cheatmenu_Confirmation_dead;
				message = R.string.cheatmenu_Confirmation_mess_dead;
				listener = (dialog, which) -> PlayerAPI.dead();
				break;
			}

			case CONFIRM_DIALOG_ACTIVATE_HARDMODE:
			{
				title = R.string.cheatmenu_Confirmation_hardmode;
				message = R.string.cheatmenu_Confirmation_mess_hardmode;
				listener = (dialog, which) -> WorldAPI.StartHardMode();
				break;
			}

			case CONFIRM_DIALOG_FREE_CRAFT:
			{
				title = R.string.cheatmenu_Confirmation_freecraft;
				message = R.string.cheatmenu_Confirmation_mess_freecraft;
				listener = (dialog, which) -> PlayerAPI.freeCraftEnable();
				break;
			}

			case CONFIRM_DIALOG_OPEN_CRAFTS:
			{
				title = R.string.cheatmenu_Confirmation_opencrafts;
				message = R.string.cheatmenu_Confirmation_mess_opencrafts;
				listener = (dialog, which) -> PlayerAPI.openAllCrafts();
				break;
			}

			case CONFIRM_DIALOG_CLEAR_INVENTORY:
			{
				title = R.string.cheatmenu_Confirmation_clearinv;
				message = R.string.cheatmenu_Confirmation_mess_clearinv;
				listener = (dialog, which) -> PlayerAPI.clearInventory();
				break;
			}

			case CONFIRM_DIALOG_SPAWN_METEOR:
			{
				title = R.string.cheatmenu_Confirmation_spawnmeteor;
				message = R.string.cheatmenu_Confirmation_mess_spawnmeteor;
				listener = (dialog, which) -> WorldAPI.dropMeteor();
				break;
			}

			default: return;
		}

		showConfirmDialog(title, message, listener);
	}

	public void CMClickManager(View v)
	{
		// Dispatches by view id. Destructive actions go through a confirmation, while clearing
		// buffs and setting day or night act at once. The item, NPC, events, buff and teleport
		// buttons open their own activities, and ids not listed do nothing.
		switch (v.getId())
		{
			case R.id.cm_clearworld_btn: { showConfirmDialog(CONFIRM_DIALOG_CLEAR_WORLD); break; }
			case R.id.cm_revealmap_btn: { showConfirmDialog(CONFIRM_DIALOG_REVEAL_MAP); break; }
			case R.id.cm_killplayer_btn: { showConfirmDialog(CONFIRM_DIALOG_TO_SPAWN_POINT); break; }
			case R.id.cm_hardmode_btn: { showConfirmDialog(CONFIRM_DIALOG_ACTIVATE_HARDMODE); break; }
			case R.id.cm_opencrafts_btn: { showConfirmDialog(CONFIRM_DIALOG_OPEN_CRAFTS); break; }
			case R.id.cm_clearinv_btn: { showConfirmDialog(CONFIRM_DIALOG_CLEAR_INVENTORY); break; }
			case R.id.cm_clearbuffs_btn: { PlayerAPI.clearBuffs(); break; }
			case R.id.cm_spawnmeteor_btn: { showConfirmDialog(CONFIRM_DIALOG_SPAWN_METEOR); break; }
			case R.id.cm_setDay_btn: { TimeAPI.setDay(); break; }
			case R.id.cm_setNight_btn: { TimeAPI.setNight(); break; }
			case R.id.cm_additem_btn: { startActivity(new Intent(this, CMAddItemActivity.class)); break; }
			case R.id.cm_spawnnpc_btn: { startActivity(new Intent(this, CMSpawnNpcActivity.class)); break; }
			case R.id.cm_events_btn: { startActivity(new Intent(this, CMEventsActivity.class)); break; }
			case R.id.cm_addbuff_btn: { startActivity(new Intent(this, CMAddBuffActivity.class)); break; }
			case R.id.cm_teleport_btn: { startActivity(new Intent(this, CMTeleportActivity.class)); break; }
			// The chat button only leaves a Crashlytics log line.
			case R.id.cm_chat_btn: { Crashlytics.log("Chat button pressed while chat is disabled"); break; }
		}
	}

	public static void OnUiThread(Runnable action) {
		// Requires that onCreate has set act and that the activity is still alive; otherwise act
		// or its referent is null and this throws.
		act.get().runOnUiThread(action);
	}

	private FloatingButton createFloatingButton()
	{
		return new FloatingButton(this, () -> {
			// Reads act when clicked rather than capturing this, so it acts on whichever activity
			// is live then, or does nothing if none is.
			final OctarineActivity activity = act != null ? act.get() : null;

			if (activity != null)
				activity.showCheatMenu();
		});
	}

	public FloatingButton getFloatingButton()
	{
		// Normally the button is created at the end of onCreate. An earlier access builds it here
		// and records a non-fatal report.
		if (floatingButton == null)
		{
			floatingButton = createFloatingButton();
			Crashlytics.logException(new Throwable("floating button is accessed before onCreate"));
		}

		return floatingButton;
	}


	public boolean hasFloatingPermissions()
	{
		// Overlay permission is a runtime setting from API 23 on; below that it is granted at
		// install, so this returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			return Settings.canDrawOverlays(this);
		else
			return true;
	}

	public void requestFloatingPermission()
	{
		if (hasFloatingPermissions())
			return;

		// Opens the system overlay settings for this package without waiting for a result, so
		// callers check hasFloatingPermissions again later, as onResume does.
		startActivity(
			new Intent(
				Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse(new StringBuilder().append("package:").append(getPackageName()).toString())
			)
		);
	}

	public boolean isFloatingButtonEnabled() {
		return floatingButtonEnabled;
	}

	public void setFloatingButtonEnabled(boolean floatingButtonEnabled) {
		this.floatingButtonEnabled = floatingButtonEnabled;
	}

	File[] getModsInDirectory()
	{
		// A mod is a non-empty subdirectory of modsDir that contains ModFiles/config.json, for
		// example mods/Foo/ModFiles/config.json. listFiles returns null when modsDir is missing or
		// unreadable, and that null becomes an empty array.
		File[] fArgs = modsDir.listFiles(file -> file.isDirectory() && file.list().length > 0 && new File(file.getPath() + "/ModFiles/config.json").exists());

		return fArgs == null? new File[0] : fArgs;
	}

	private void loadMods()
	{
		try
		{
			final File[] mods = getModsInDirectory();

			if (mods.length <= 0)
				return;

			for (File mod : mods)
			{
				// A missing "enabled" or "main" key throws JSONException. Because the try wraps
				// the whole loop, the first error stops the remaining mods and is reported.
				final JSONObject config = new JSONObject(ResourceUtils.getStringFromFile(new File(mod.getPath() + "/ModFiles/config.json")));
				// Java mods run through JavaModsManager
				if (!config.getBoolean("enabled") || config.optBoolean("isJava"))
					continue;

				// Runs ModFiles/scripts/<main>, where main comes from the mod's config.
				ModsManager.loadScript(mod.getPath() + "/ModFiles/scripts/" + config.getString("main"));
			}
		}
		catch (Throwable error) { reportError(error); }
	}

	public void showCheatMenu()
	{
		// Hides the floating button first. The menu is then posted to the UI thread, so this can
		// be called from other threads such as the native bridge.
		getFloatingButton().dismiss();

		runOnUiThread(() -> new CheatMenu(this).show(getWindow().getDecorView()));
	}

	/*
	 * Error and Debugging Handlers
	 */

	public static void reportError(final Throwable error)
	{
		OnUiThread(() ->
		{
			// For Rhino script errors the script stack comes first, followed by the full Java
			// trace; other throwables show only the Java trace.
			final String js = error instanceof RhinoException? ((RhinoException) error).getScriptStackTrace() : null;
			String data;

			final StringWriter stringWriter = new StringWriter();
			error.printStackTrace(new PrintWriter(stringWriter));
			data = js != null ? new StringBuilder()
				.append("JS STACK TRACE:\n")
				.append(js)
				.append("\n\nFULL STACK TRACE:\n")
				.append(stringWriter.toString()).toString() : stringWriter.toString();

			// Resolves act when the runnable runs, so the activity must still be alive at that
			// moment.
			final MaterialDialog.Builder dialog = new MaterialDialog.Builder(OctarineActivity.act.get());
			dialog.title("Error");
			dialog.content(data);
			dialog.positiveText("Ok");
			dialog.show();
		});
	}

	public void scriptPrintCallback(String text)
	{
		// Script callbacks can arrive off the UI thread, so the toast is posted to it.
		runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
	}

	public void scriptErrorCallback(final Throwable error)
	{
		runOnUiThread(() ->
		{
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);

			pw.println("Script Error: ");
			if (error instanceof RhinoException)
			{
				final RhinoException re = (RhinoException) error;
				// lineSource can be null when Rhino has no source text, so it is printed only when
				// present.
				final String s = re.lineSource();

				if (s != null)
					pw.println(s);
			}
			error.printStackTrace(pw);

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Script exec error:")
				.setMessage(sw.toString())
				.setPositiveButton(android.R.string.ok, null)
				.setNeutralButton(android.R.string.copy, (dialog, which) -> {
					// Copies the same text the dialog shows.
					final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(sw.toString());
				}).show();
		});
	}

	public void scriptTooManyErrorsCallback()
	{
		runOnUiThread(() -> new AlertDialog.Builder(OctarineActivity.this)
		.setTitle("Error:")
		.setMessage("Too Many Errors").setPositiveButton(android.R.string.ok, null).show());
	}


	@Override
	public void onBackPressed() {
		if (!FoundMusic)
			super.onBackPressed();
	}

	public void KeyboardShow(String curValue) {
		virtualKeyboard.ShowWithString(curValue);
	}

	public void KeyboardHide() {
		virtualKeyboard.Hide();
	}

	// Loads the native library named by the "TL.LIB" meta-data of any installed package signed with this app's key
	public void loadNatives()
	{
		final List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

		for (ApplicationInfo appInfo : packages)
		{
			// Packages without any meta-data are skipped before the key lookup.
			if (appInfo.metaData == null)
				continue;

			final String libName = appInfo.metaData.getString("TL.LIB");

			// Only packages signed with this app's key are loaded. The path is
			// nativeLibraryDir/lib<name>.so, so a TL.LIB value of "foo" loads .../libfoo.so.
			if (libName != null && getPackageManager().checkSignatures(getPackageName(), appInfo.packageName) == PackageManager.SIGNATURE_MATCH)
			{
				try
				{
					System.load(appInfo.nativeLibraryDir + "/lib" + libName + ".so");
					loadedNatives.add(appInfo.packageName);
				}
				catch (Exception | UnsatisfiedLinkError e)
				{
					// A failure is only printed. That package is not recorded in loadedNatives,
					// and the remaining packages are still tried.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Takes the parent of the app's external files directory. This throws if external storage
		// is unavailable and getExternalFilesDir returns null.
		String apkfile = getExternalFilesDir(null).getParent();
		super.onCreate(savedInstanceState);

		// Both native libraries must be loaded before any OctarineBridge native method is called.
		NativeBridge.loadTerraria();
		NativeBridge.loadTL();
		OctarineBridge.nativeOnCreateActivity(getApplicationContext().getAssets(), android.os.Build.VERSION.SDK_INT, apkfile, "com/bellemex/terraria", Locale.getDefault().getISO3Language());
		// The bridge fields are set before the view is built, because native callbacks and the
		// renderer read them.
		OctarineBridge.activity = this;
		OctarineBridge.context = this;
		OctarineBridge.view = new OctarineView(this);
		OctarineBridge.metrics = new DisplayMetrics();
		OctarineBridge.imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		OctarineBridge.nativeOnExpansionFileExtracted(apkfile);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(OctarineBridge.view);
		virtualKeyboard = new VirtualKeyboard(this);

		// Fills the metrics the renderer reads in onSurfaceChanged to compute physical screen
		// size.
		getWindowManager().getDefaultDisplay().getMetrics(OctarineBridge.metrics);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Set before mods load, because loadMods reports failures through reportError, which needs
		// act.
		act = new WeakReference<>(this);

		/*
		 * Init Mods & Engine
		 */

		loadNatives();
		ContextContainer.initialize(getApplicationContext());
		loadMods();
		JavaModsManager.initialize();

		// Created last; onResume shows it when it is enabled and permitted.
		this.floatingButton  = createFloatingButton();
	}


	@Override
	public void attachBaseContext(Context newBase) {
		// Every later context lookup by this activity goes through the wrapped base context.
		super.attachBaseContext(ContextHelper.wrapContext(newBase));

	}


	@Override
	public void onDestroy()
	{
		// Removes the overlay button together with the activity.
		getFloatingButton().dismiss();

		super.onDestroy();
	}


	@Override
	public void onResume() {
		// Native code resumes before the GL view restarts its render thread.
		OctarineBridge.nativeOnResume();
		OctarineBridge.view.onResume();

		super.onResume();

		// Shown only when the button is both enabled and permitted.
		if (isFloatingButtonEnabled() && hasFloatingPermissions())
			getFloatingButton().show();

		hideUiHelper.onResume();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The virtual keyboard sees each key first; its result is ignored and normal handling
		// still runs.
		virtualKeyboard.OnKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		virtualKeyboard.OnKeyUp(keyCode, event);

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPause()
	{
		// Native code is paused, then one nativeOnUpdate(0, 0) call is made before the GL view
		// pauses; the renderer passes (1, 1) on every frame.
		OctarineBridge.nativeOnPause();
		OctarineBridge.nativeOnUpdate(0, 0);
		OctarineBridge.view.onPause();
		super.onPause();

		// Hides the overlay whenever the activity leaves the foreground; onResume shows it again.
		getFloatingButton().dismiss();
	}

	@Override
	public void onStop()
	{
		OctarineBridge.nativeOnStop();
		super.onStop();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		hideUiHelper.onWindowFocusChanged(hasFocus);
	}

}
