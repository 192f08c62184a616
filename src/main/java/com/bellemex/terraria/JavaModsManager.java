/*
 * Loads BeanShell script mods and calls named callbacks in them. initialize scans the mod folders
 * and keeps those whose config marks them as enabled Java mods. It then sources each main script
 * into that mod's own interpreter. invokeCallback finds methods in a mod's interpreter namespace,
 * so it only reaches a mod after that mod has been executed. The static mods list is the state
 * both paths share.
 */
package com.bellemex.terraria;

import bsh.BshMethod;
import bsh.EvalError;
import bsh.Interpreter;

import com.cyvatra.tlauncher.resources.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class JavaModsManager {

    /**
     * Pairs a script path with its own interpreter, so each mod's variables and methods live in a
     * separate namespace. The copy constructor shares the same interpreter object instead of
     * creating a new one.
     */
    private static class Mod {
        public String path;
        public Interpreter interpreter;

        public Mod(String path) {
            this.path = path;
            this.interpreter = new Interpreter();
        }

        public Mod(Mod mod) {
            this.path = mod.path;
            this.interpreter = mod.interpreter;
        }

        public Interpreter getInterpreter() {
                return interpreter;
        }

        public String getPath() {
                return path;
        }

        public void execute() throws EvalError, IOException {
            // TerrariaContext is bound before sourcing so the script's top-level code can already
            // use it.
            interpreter.set("TerrariaContext",OctarineActivity.act.get());
            interpreter.source(path);
        }
    }

    public static ArrayList<Mod> mods = new ArrayList<>();

    /**
     * Runs every method named callbackName in every mod, in mod order. A throw in one method is
     * reported and does not stop the others.
     */
    public static void invokeCallback(String callbackName, Object... args) {
        for (int i = 0; i < mods.size(); i++) {
            BshMethod[] methods = mods.get(i).getInterpreter().getNameSpace().getMethods();
            for (int j = 0; j < methods.length; j++) {
                BshMethod method = methods[j];
                // Only the name is compared, so every method a script defines under that name is
                // called with the same args.
                if (method.getName().equals(callbackName)) {
                    try {
                        method.invoke(args, mods.get(i).getInterpreter());
                    } catch (Throwable e) {
                        OctarineActivity.reportError(e);
                    }
                }
            }

        }
    }

    public static void addMod(String path) {
        mods.add(new Mod(path));
    }

    public static void initialize() {
        try {
            File[] scriptsFolder = OctarineActivity.act.get().getModsInDirectory();
            if (scriptsFolder.length > 0) {
                for (File modFolder : scriptsFolder) {
                    // For a folder /m/Foo whose config has main set to init.bsh, the path added is
                    // /m/Foo/ModFiles/scripts/init.bsh. A missing or unreadable config, or a
                    // config with no enabled key, throws to the outer catch. That ends the scan,
                    // and no mod is executed.
                    JSONObject config = new JSONObject(ResourceUtils.getStringFromFile(new File(modFolder.getPath() + "/ModFiles/config.json")));
                    if (config.has("isJava") && config.getBoolean("enabled") && config.getBoolean("isJava")) {
                        addMod(modFolder.getPath() + "/ModFiles/scripts/" + config.getString("main"));
                    }
                }

            }
            for (int i = 0; i < mods.size(); i++) {
                mods.get(i).execute();
            }

        } catch (Throwable e) {
            OctarineActivity.reportError(e);
        }
    }
}
