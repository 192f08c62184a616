/*
 * Script-facing Item class whose static functions hand back new item-definition and
 * armor-set-condition objects from the modding API. Failures while building an item are reported
 * and returned to the script as null.
 */
package com.dravivan.tlengine.Engine.Mods;

import com.bellemex.terraria.OctarineActivity;
import com.cyvatra.tlauncher.api.mod.item.ArmorSetCondition;

import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSStaticFunction;

public class Item extends ScriptableObject {
    public Item() {
    }

    public static void defineClasses(Scriptable scope) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        ScriptableObject.defineClass(scope, Item.class, false, false);
    }

    public String getClassName() {
        return "Item";
    }

    @JSStaticFunction
    public static ArmorSetCondition addSetCondition() {
        // Each call makes a new condition object, and nothing here keeps or registers it.
        ArmorSetCondition fn = new ArmorSetCondition();
        return fn;
    }

    @JSStaticFunction
    public static com.cyvatra.tlauncher.api.mod.item.Item init(int id) {
        // Any Throwable from the constructor, errors included, is reported through
        // OctarineActivity and the script receives null, so callers must check for null before
        // using the result.
        try {
            com.cyvatra.tlauncher.api.mod.item.Item fn = new com.cyvatra.tlauncher.api.mod.item.Item(id);
            return fn;
        } catch (Throwable e) {
            OctarineActivity.reportError(e);
            return null;
        }
    }
}
