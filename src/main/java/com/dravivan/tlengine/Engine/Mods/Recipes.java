/*
 * Script-facing Recipes class whose init builds a RecipesAPI.Recipes for an item id and count. Any
 * construction failure is reported and returned to the script as null.
 */
package com.dravivan.tlengine.Engine.Mods;

import com.dravivan.tlengine.Engine.API.RecipesAPI;
import com.bellemex.terraria.OctarineActivity;

import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSStaticFunction;

public class Recipes extends ScriptableObject {
    public Recipes() {
    }

    public static void defineClasses(Scriptable scope) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        ScriptableObject.defineClass(scope, Recipes.class, false, false);
    }

    public String getClassName() {
        return "Recipes";
    }

    @JSStaticFunction
    public static RecipesAPI.Recipes init(int id, int count) {
        try {
            // count is narrowed to short, so values beyond 32767 wrap, and 70000 becomes 4464.
            RecipesAPI.Recipes rec = new RecipesAPI.Recipes(id, (short) count);
            return rec;
        } catch (Throwable e) {
            OctarineActivity.reportError(e);
            return null;
        }
    }
}
