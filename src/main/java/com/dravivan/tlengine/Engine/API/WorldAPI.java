/*
 * Native world operations addressed by integer tile coordinates or float positions. They cover
 * tile reads and writes, item and projectile spawns, hard mode, map reveal and meteors.
 */
package com.dravivan.tlengine.Engine.API;

public class WorldAPI
{
    public native static int getTile(int X, int Y);
    public native static void setTile(int X, int Y, int BlockID);
    public native static void StartHardMode();
    public native static void clearWord();
    public native static void spawnItem(int x, int y, int w, int h, int ItemID, int _stack, boolean doInstance, int prefix , boolean AddToLocalPlayerLager);
    public native static void RevealMap();
    public native static void spawnProjectile(float x, float y, float x2, float y2, int ProjectileID);
    public native static void dropMeteor();
}
