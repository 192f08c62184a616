/*
 * Native triggers that set day or night or start one of four moon or eclipse events, all without
 * arguments.
 */
package com.dravivan.tlengine.Engine.API;

public class TimeAPI
{
    public native static void setDay();
    public native static void setNight();
    public native static void startBloodMoon();
    public native static void startEclipse();
    public native static void startPumpkinMoon();
    public native static void startFrostMoon();
}
