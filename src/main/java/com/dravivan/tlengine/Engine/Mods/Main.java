/*
 * Top-level Rhino scope class whose instance functions give scripts the UI context, printing, the
 * mod list, and script loading and removal, all through OctarineActivity and ModsManager.
 */
package com.dravivan.tlengine.Engine.Mods;

import android.content.Context;

import com.bellemex.terraria.ModsManager;
import com.bellemex.terraria.OctarineActivity;

import java.io.IOException;
import java.util.List;

import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.annotations.JSFunction;

public class Main extends ImporterTopLevel {
    public Main() {
    }

    public String getClassName() {
        return "Main";
    }

    @JSFunction
    public Context getUIContext() {
        return OctarineActivity.act.get();
    }

    @JSFunction
    public void print(String msg) {
        ModsManager.scriptPrint(msg);
    }

    @JSFunction
    public List<ModsManager.ModState> getMods() {
        // Returns ModsManager.mods itself and not a copy.
        return ModsManager.mods;
    }

    @JSFunction
    public void loadScript(String path) {
        try {
            // An IOException while loading is reported and not rethrown, so the script that called
            // loadScript keeps running.
            ModsManager.loadScript(path);
        } catch (IOException e) {
            OctarineActivity.reportError(e);
        }
    }

    @JSFunction
    public void removeScript(String path) {
        ModsManager.removeScript(path);
    }
}
