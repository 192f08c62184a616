/*
 * Static entry points that forward each event to Callback.invokeAPICallback under a string key
 * equal to the method's own name, passing the arguments unchanged: tile coordinates x, y, z for
 * destroyTile and five ints for NPCLoot.
 */
package com.cyvatra.tlauncher.api.mod;

import com.dravivan.tlengine.Engine.Mods.Utils.Callback;

@SuppressWarnings("unused")
public class NativeCallback {

    public static void initialize() {
        Callback.invokeAPICallback("initialize");
    }

    public static void onStartGame() {
        Callback.invokeAPICallback("onStartGame");
    }

    public static void destroyTile(int x, int y, int z) {
        Callback.invokeAPICallback("destroyTile", x, y, z);
    }

    public static void tick() {
        Callback.invokeAPICallback("tick");
    }

    public static void NPCLoot(int first, int second, int third, int fourth, int fifth) {
        Callback.invokeAPICallback("NPCLoot", first, second, third, fourth, fifth);
    }

}
