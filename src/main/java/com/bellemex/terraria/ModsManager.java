/*
 * Loads JavaScript mod files with Rhino and gives each one its own scope, filled with engine
 * classes and constants. Each script runs once, then goes into the shared mods list so that
 * callScriptMethod can later call a named top-level function in every loaded mod. Compiling and
 * running happen on a separate thread while the caller waits on join. Most failures go to
 * OctarineActivity.reportError and are not thrown. init stores the Android context, and destroy
 * clears it and the mod list.
 */
package com.bellemex.terraria;

import android.content.Context;

import com.dravivan.tlengine.Engine.Mods.CallBacks;
import com.dravivan.tlengine.Engine.Mods.Constants.BuffID;
import com.dravivan.tlengine.Engine.Mods.Constants.ItemUseStyleID;
import com.dravivan.tlengine.Engine.Mods.Item;
import com.dravivan.tlengine.Engine.Mods.Localization;
import com.dravivan.tlengine.Engine.Mods.Main;
import com.dravivan.tlengine.Engine.Mods.Player;
import com.dravivan.tlengine.Engine.Mods.Projectile;
import com.dravivan.tlengine.Engine.Mods.Recipes;
import com.dravivan.tlengine.Engine.Mods.Time;
import com.dravivan.tlengine.Engine.Mods.World;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSFunction;

public class ModsManager {

	public static Context androidContext;

	/**
	 * Compiles and starts one script inside a Rhino context that is entered and exited on the
	 * worker thread, because a Rhino context belongs to one thread; any Throwable goes to
	 * reportError.
	 */
	private static class ParseThread implements Runnable {
		public Exception error = null;
		public Reader in;
		public String sourceName;

		public ParseThread(Reader in, String sourceName) {
			this.in = in;
			this.sourceName = sourceName;
		}

		@Override
		public void run() {
			try {
				org.mozilla.javascript.Context rhinoContext = org.mozilla.javascript.Context.enter();
				setupContext(rhinoContext);
				// The line number 0 passed here is where error positions for this source start
				// counting.
				Script script = rhinoContext.compileReader(in, sourceName, 0,
						null);
				initJustLoadedScript(rhinoContext, script, sourceName);
				org.mozilla.javascript.Context.exit();
			} catch (Throwable e) {
				OctarineActivity.reportError(e);
			}
		}
	}

	/**
	 * Name of the mod whose function callScriptMethod is calling, so errors can be tied to it;
	 * after the loop it keeps the last mod's name.
	 */
	public static String currentScript = "Unknown";

	/**
	 * Mods in load order; a script is added only after its top-level code ran without throwing.
	 */
	public static List<ModState> mods = new ArrayList<ModState>();

	/**
	 * Calling a specific method in all loaded scripts
	 */
	public static void callScriptMethod(String name, Object... args) {
		org.mozilla.javascript.Context rhinoContext = org.mozilla.javascript.Context.enter();
		// Level -1 selects Rhino's interpreted mode, the same as setupContext.
		rhinoContext.setOptimizationLevel(-1);
		for (ModState modState : mods) {
			currentScript = modState.name;
			Scriptable itemScope = modState.scope;
			// Looks the name up as a property of the mod's top-level scope; a mod without such a
			// function is skipped, and a mod that throws does not stop the remaining mods.
			Object currentItem = itemScope.get(name, itemScope);
			if (currentItem instanceof Function) {
				try {
					Function op = (Function) currentItem;
					op.call(rhinoContext, itemScope, itemScope, args);
				} catch (Throwable t) {
					OctarineActivity.reportError(t);
				}
			}
		}
		org.mozilla.javascript.Context.exit();
	}

	/**
	 * Block of code that converts a class with constants to a javascript object
	 * to use in a context
	 * 
	 * @param clazz
	 *            - class to convert
	 * @return JavaScript object containing the class constants
	 */
	public static ScriptableObject classConstantsToJSObject(Class<?> clazz) {
		// Public fields become read-only properties, instance fields read from a new instance. A
		// field whose read fails is printed and left out.
		ScriptableObject requestedObject = new NativeObject();
		Object constants = null;
		try {
			// The instance is needed only for non-static fields; without a usable no-arg
			// constructor, only static fields are exported.
			constants = clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Field fields[] = clazz.getFields();
		for (Field f : fields) {
			int mod = f.getModifiers();
			// getFields already returns only public fields, inherited ones included.
			if (Modifier.isPublic(mod) && (Modifier.isStatic(mod) || constants != null)) {
				try {
					requestedObject.putConst(f.getName(), requestedObject,
							f.get(Modifier.isStatic(mod) ? null : constants));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return requestedObject;
	}

	public static void destroy() {
		androidContext = null;
		mods.clear();
	}

	public static final String[] blankArray = new String[0];

	/**
	 * Collects the names of public methods, inherited ones included, that carry JSFunction;
	 * defineFunctionProperties binds exactly these names.
	 */
	public static String[] getAllJsFunctions(
			Class<? extends ScriptableObject> scriptableObjectCl) {
		List<String> functions = new ArrayList<String>();

		for (Method m : scriptableObjectCl.getMethods()) {
			if (m.getAnnotation(JSFunction.class) != null) {
				functions.add(m.getName());
			}
		}
		return functions.toArray(blankArray);
	}

	public static void init() {
		androidContext = OctarineActivity.act.get();
	}

	public static void initJustLoadedScript(org.mozilla.javascript.Context rhinoContext, Script script,
			String fileName) {
		try {

			// A fresh Main instance becomes the global scope with the standard JavaScript objects;
			// false leaves them unsealed.
			ScriptableObject requestedObject = rhinoContext.initStandardObjects(
					new Main(), false);
			ModState modState = new ModState(script, requestedObject, fileName);

			// Main's JSFunction methods become global functions, hidden from enumeration.
			requestedObject.defineFunctionProperties(
					getAllJsFunctions(Main.class), Main.class,
					ScriptableObject.DONTENUM);
			ItemUseStyleID.putProperty(requestedObject);
			BuffID.putProperty(requestedObject);
			CallBacks.defineClasses(requestedObject);
			Item.defineClasses(requestedObject);
			Projectile.defineClasses(requestedObject);
			Player.defineClasses(requestedObject);
			World.defineClasses(requestedObject);
			Time.defineClasses(requestedObject);
			Localization.defineClasses(requestedObject);
			Recipes.defineClasses(requestedObject);

			// Running the script defines the top-level functions that callScriptMethod looks up
			// later; if it throws, the mod is never added.
			script.exec(rhinoContext, requestedObject);

			mods.add(modState);
		} catch (Throwable t) {
			OctarineActivity.reportError(t);
		}
	}

	public static void loadScript(File script) throws IOException {
		// The reader is closed only after loadScript(Reader) returns, which happens after the
		// parse thread has finished.
		FileReader fileReader = new FileReader(script);
		try {
			loadScript(fileReader, script.getName());
		} finally {
			fileReader.close();
		}
	}

	public static void loadScript(Reader in, String sourceName) {
		ParseThread r = new ParseThread(in, sourceName);
		// Runs in the caller's thread group with a requested stack of 262144 bytes, and join
		// blocks the caller, so scripts load one after another.
		Thread parseThread = new Thread(Thread.currentThread()
				.getThreadGroup(), r, "parse thread", 1024 * 256);
		parseThread.start();
		try {
			parseThread.join();
		} catch (Throwable t) {
			OctarineActivity.reportError(t);
		}
		Exception exception = r.error;
		// A stored error is rethrown on the caller's thread, and a checked exception is first
		// wrapped in a RuntimeException.
		if (exception != null) {
			if (exception instanceof RuntimeException) {
				throw (RuntimeException) exception;
			} else {
				throw new RuntimeException(exception);
			}
		}
	}

	public static void loadScript(String script) throws IOException {
		loadScript(new File(script));
	}

	public static void removeScript(String fileName) {
		// Searches from the end, so only the most recently loaded mod with this name is removed; a
		// name loaded twice needs two calls.
		for (int i = mods.size() - 1; i >= 0; i--) {
			if (mods.get(i).name.equals(fileName)) {
				mods.remove(i);
				break;
			}
		}
	}

	/**
	 * Passes the specified String to the activity's script print callback
	 */
	public static void scriptPrint(String text) {
		OctarineActivity act = null;
		// Does nothing when the activity reference or its target is null.
		if (OctarineActivity.act != null
				&& (act = OctarineActivity.act.get()) != null) {
			act.scriptPrintCallback(text);
		}
	}

	/**
	 * Setting up the context for script execution
	 */
	public static void setupContext(org.mozilla.javascript.Context rhinoContext) {
		rhinoContext.setOptimizationLevel(-1);
	}

	/**
	 * Holds a compiled script, the scope it ran in and the file name that removeScript matches.
	 */
	public static class ModState {

		public Script script;
		public Scriptable scope;
		public String name;

		public ModState(Script script, Scriptable scope, String fileName) {
			this.script = script;
			this.scope = scope;
			this.name = fileName;
		}
	}
}
