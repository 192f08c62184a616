package com.bellemex.terraria;

import c.O;
import c.ba;
import c.ca;

import com.dravivan.tlengine.Engine.Utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONObject;

public class JavaModsManager {

    /**
     * The copy constructor shares the interpreter rather than making a new one, so both copies see
     * the same script state.
     */
    private static class Mod {
        public String path;
        public ca interpreter;

        public Mod(String path) {
            this.path = path;
            this.interpreter = new ca();
        }

        public Mod(Mod mod) {
            this.path = mod.path;
            this.interpreter = mod.interpreter;
        }

        public ca getInterpreter() {
                return interpreter;
        }

        public String getPath() {
                return path;
        }

        public void execute() throws ba, IOException {
            // The context is bound before the script runs, so top-level script code can already
            // use it.
            interpreter.a("TerrariaContext",OctarineActivity.act.get());
            interpreter.a(path, interpreter.i);
        }
    }

    public static ArrayList<Mod> mods = new ArrayList<>();

    /**
     * Runs every method named callbackName in every mod, in mod order. A throw in one method is
     * reported and does not stop the others. A table entry that is neither O nor Vector throws
     * ClassCastException out of this method.
     */
    public static void invokeCallback(String callbackName, Object... args) {
        for (int i = 0; i < mods.size(); i++) {
            Hashtable methodTable = (mods.get(i).getInterpreter()).i.e;
            O[] methods;
            if (methodTable == null) {
                methods = new O[0];
            } else {
                // entries are either single methods or vectors of overloads
                Enumeration entries = methodTable.elements();
                Vector collected = new Vector<>();
                while (entries.hasMoreElements()) {
                    Object entry = entries.nextElement();
                    if (entry instanceof O) {
                        collected.addElement(entry);
                        continue;
                    }
                    Vector overloads = (Vector) entry;
                    for (int k = 0; k < overloads.size(); k++) {
                        collected.addElement(overloads.elementAt(k));
                    }
                }
                methods = new O[collected.size()];
                collected.copyInto(methods);
            }
            for (int j = 0; j < methods.length; j++) {
                O method = methods[j];
                if (method.c_4.equals(callbackName)) {
                    try {
                        method.a(args, mods.get(i).getInterpreter(), null, null, false);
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

    /**
     * One failing config stops the scan and no mod runs. Missing "enabled" or "main" throws, and
     * one mod throwing in execute skips the mods after it. Calling this again appends the same
     * paths again with no duplicate check.
     */
    public static void initialize() {
        try {
            File[] scriptsFolder = OctarineActivity.act.get().getModsInDirectory();
            if (scriptsFolder.length > 0) {
                for (File modFolder : scriptsFolder) {
                    JSONObject config = new JSONObject(FileUtils.getStringFromFile(modFolder.getPath() + "/ModFiles/config.json"));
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
