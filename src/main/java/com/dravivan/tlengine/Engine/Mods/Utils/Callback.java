/*
 * Keeps a static map from callback names to Rhino functions and calls each function registered
 * under a name in its parent scope, entering a Rhino context on the current thread if there is
 * none. invokeAPICallback also passes the call on to Java mods and catches script errors. It shows
 * error dialogs while fewer than ten have ever been shown and fewer than two are open. Stack
 * traces are shown as red HTML and include the JavaScript stack for Rhino exceptions.
 */
package com.dravivan.tlengine.Engine.Mods.Utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;

import com.bellemex.terraria.JavaModsManager;
import com.bellemex.terraria.ModsManager;
import com.bellemex.terraria.OctarineActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;

public class Callback {
	
	public static HashMap<String, ArrayList<Function>> callbacks = new HashMap<String, ArrayList<Function>>();
	public static final int MAXIMUM_INSTANT_ERROR_REPORTS = 2;
	public static final int MAXIMUM_TOTAL_ERROR_REPORTS = 10;
	public static int currentInstantErrorReports = 0;
	public static int currentTotalErrorReports = 0;
	
	public static Throwable invokeAPICallback(String name, Object ... args){
		// Java mods get the engine's callbacks by method name
		JavaModsManager.invokeCallback(name, args);
		try{
			invokeCallbackV(name, args);
			return null;
		}catch(Throwable t){
			synchronized(Callback.class){
				// The instant count goes up here and down when a dialog is dismissed, so with two
				// dialogs open any further error is only logged. The total never goes down, so
				// after ten reports every later error is only logged. The Throwable is returned to
				// the caller either way.
				if(currentTotalErrorReports < MAXIMUM_TOTAL_ERROR_REPORTS && currentInstantErrorReports < MAXIMUM_INSTANT_ERROR_REPORTS){
					Log.e("TL-CALLBACK", "error occurred while calling callback " + name, t);
					reportNonFatalError("Non-Fatal error occurred in callback " + name, t);
					
					currentInstantErrorReports += 1;
					currentTotalErrorReports += 1;
				}else{
					Log.e("TL-CALLBACK", "error skipped for callback " + name, t);
				}
			}
			return t;
		}
	}

	/**
	 * Same call without a catch, so script errors reach the caller.
	 */
	public static void invokeAPICallbackUnsafe(String name, Object[] args) {
		invokeCallbackV(name, args);
    }
    
	/**
	 * Functions run in the order they were added, and a function added twice runs twice.
	 */
	public static void addCallback(String name, Function funct){
		if(!callbacks.containsKey(name)){
			callbacks.put(name, new ArrayList<Function>());
		}
		callbacks.get(name).add(funct);
	}
	
	public static Context assureContextForCurrentThread() {
		Context rhinoContext = Context.getCurrentContext();
		if(rhinoContext == null){
			// The context entered here is not exited, so later calls on this thread find it
			// through getCurrentContext.
			rhinoContext = Context.enter();
			ModsManager.setupContext(rhinoContext);
		}
		return rhinoContext;
	}
	
	/**
	 * Calls a callback.
	 */
	public static void invokeCallback(String name, Object ... args){
		invokeCallbackV(name, args);
	}
	
	public static void invokeCallbackV(String name, Object[] args) {
		Context rhinoContext = assureContextForCurrentThread();
        ArrayList<Function> fcall = callbacks.get(name);
        if(fcall != null){
        	for(Function f: fcall){
        		// Each function runs with the scope it was defined in as both its scope and its
        		// this.
        		Scriptable targetScope = f.getParentScope();
        		f.call(rhinoContext, targetScope, targetScope, args);
        	}
        }
	}

	public static void reportNonFatalError(String message, Throwable e){
		openFormattedDialog(message + "\n\n\nSTACKTRACE:\n" + getFormattedStackTrace(e), "NON-FATAL ERROR");
	}
	
	public static void openFormattedDialog(final String text, final String title){
		// With no activity no dialog opens, so the instant count raised by invokeAPICallback is
		// not lowered again.
		if(OctarineActivity.act != null){
			final OctarineActivity ctx = OctarineActivity.act.get();
			if(ctx != null){
				ctx.runOnUiThread(new Runnable(){
					
					@Override
					public void run(){
						AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
						builder.setTitle(title);
						// Newlines become <br> because fromHtml drops plain line breaks, and the
						// HTML keeps the red font markup from getFormattedStackTrace.
						builder.setMessage(Html.fromHtml(text.replace("\n", "<br>")));
						builder.show().setOnDismissListener(new DialogInterface.OnDismissListener(){
	
							@Override
							public void onDismiss(DialogInterface dialog) {
								synchronized(Callback.class){
									// Runs when the dialog closes and frees one of the instant
									// report slots.
									currentInstantErrorReports -= 1;
								}
							}
							
						});
					}
					
				});
			}
		}
	}
	
	public static String getFormattedStackTrace(Throwable e){
		return "<font color='#FF0000'>" + getStackTrace(e) + "</font>";
	}
	
	public static String getStackTrace(Throwable t){
		
		String jsStack = null;
		// Only Rhino exceptions carry a script stack, and it is put before the Java trace; any
		// other throwable gets just the Java trace.
		if(t instanceof RhinoException){
			RhinoException e = (RhinoException)t;
			jsStack = e.getScriptStackTrace();
		}
		
		StringWriter errors = new StringWriter();
	    t.printStackTrace(new PrintWriter(errors));
	    
		String fstack = null;
	    if(jsStack != null){
	    	fstack = "JS STACK TRACE:\n" + jsStack + "\n\nFULL STACK TRACE:\n" + errors.toString();
	    }
	    if(fstack == null){
	    	fstack = errors.toString();
	    }
		return fstack;
	}
	
}
