/*
 * Script-facing Projectile class with one static init that builds a modding-API projectile for an
 * id. Construction failures are reported through OctarineActivity, and the script gets null.
 */
package com.dravivan.tlengine.Engine.Mods;

import com.bellemex.terraria.OctarineActivity;

import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSStaticFunction;

public class Projectile extends ScriptableObject {
    public Projectile() {
    }

    public static void defineClasses(Scriptable scope) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        ScriptableObject.defineClass(scope, Projectile.class, false, false);
    }

    public String getClassName() {
        return "Projectile";
    }

    @JSStaticFunction
    public static com.cyvatra.tlauncher.api.mod.projectile.Projectile init(int id) {
        try {
            // Each call makes a new object and nothing here caches by id, so calling init twice
            // with one id gives two instances.
            com.cyvatra.tlauncher.api.mod.projectile.Projectile proj = new com.cyvatra.tlauncher.api.mod.projectile.Projectile(id);
            return proj;
        } catch (Throwable e) {
            OctarineActivity.reportError(e);
            return null;
        }
    }
}
