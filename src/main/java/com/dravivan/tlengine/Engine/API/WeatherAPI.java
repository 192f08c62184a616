/*
 * Native calls that start or stop rain, with no arguments.
 */
package com.dravivan.tlengine.Engine.API;

public class WeatherAPI
{
    public native static void startRain();
    public native static void stopRain();
}
