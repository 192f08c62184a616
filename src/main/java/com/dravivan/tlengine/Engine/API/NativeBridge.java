/*
 * Loads the native libraries that the engine's JNI declarations bind to.
 */
package com.dravivan.tlengine.Engine.API;

public class NativeBridge
{
    public static void loadTL()
    {
        System.loadLibrary("substrate");
        // Must come after loadLibrary, since an unbound native call throws UnsatisfiedLinkError.
        NativeBridge.initializeNative();
    }

    public native static void initializeNative();

    public static void loadTerraria()
    {
        System.loadLibrary("Terraria");
    }
}
