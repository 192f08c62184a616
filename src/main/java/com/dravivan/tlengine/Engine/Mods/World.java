/*
 * Script-facing World class whose static functions forward to WorldAPI: revealing the map,
 * starting hard mode, dropping a meteor, reading and writing tiles, spawning items and
 * projectiles, and clearing. spawnProjectile alone reorders and narrows its arguments, and the
 * others pass theirs through unchanged.
 */
package com.dravivan.tlengine.Engine.Mods;

import com.dravivan.tlengine.Engine.API.WorldAPI;

import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSStaticFunction;

public class World extends ScriptableObject {
    public World() {
    }

    public static void defineClasses(Scriptable scope) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        ScriptableObject.defineClass(scope, World.class, false, false);
    }

    public String getClassName() {
        return "World";
    }

    @JSStaticFunction
    public static void revealMap() {
        WorldAPI.RevealMap();
    }

    @JSStaticFunction
    public static void startHardMode() {
        WorldAPI.StartHardMode();
    }

    @JSStaticFunction
    public static void dropMeteor() {
        WorldAPI.dropMeteor();
    }

    @JSStaticFunction
    public static void setTile(int x, int y, int id) {
        // The tile id comes after the coordinates, and x, y are in the same order that getTile
        // takes.
        WorldAPI.setTile(x, y, id);
    }

    @JSStaticFunction
    public static void spawnItem(int x, int y, int width, int height, int id, int stack, boolean noBroadcast, int prefix, boolean createIfNoSpace) {
        // All nine arguments pass through in the order they arrive.
        WorldAPI.spawnItem(x, y, width, height, id, stack, noBroadcast, prefix, createIfNoSpace);
    }

    @JSStaticFunction
    public static void spawnProjectile(int id, double x, double y, double vx, double vy) {
        // Script numbers arrive as doubles and are narrowed to float, and id moves from first
        // place to last to fit WorldAPI's order.
        WorldAPI.spawnProjectile((float) x, (float) y, (float) vx, (float) vy, id);
    }

    @JSStaticFunction
    public static int getTile(int x, int y) {
        return WorldAPI.getTile(x, y);
    }

    @JSStaticFunction
    public static void clear() {
        // The WorldAPI method is named clearWord, and scripts reach it as clear.
        WorldAPI.clearWord();
    }
}
