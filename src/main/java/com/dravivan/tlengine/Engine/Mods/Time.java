/*
 * Script-facing Time class with six static, argument-free functions that forward to TimeAPI. They
 * switch between day and night or start an eclipse, blood moon, frost moon or pumpkin moon.
 * Nothing here checks the current time or a running event first, so every call is forwarded.
 */
package com.dravivan.tlengine.Engine.Mods;

import com.dravivan.tlengine.Engine.API.TimeAPI;

import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSStaticFunction;

public class Time extends ScriptableObject {
    public Time() {
    }

    public static void defineClasses(Scriptable scope) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        ScriptableObject.defineClass(scope, Time.class, false, false);
    }

    public String getClassName() {
        return "Time";
    }

    @JSStaticFunction
    public static void setDay() {
        TimeAPI.setDay();
    }

    @JSStaticFunction
    public static void setNight() {
        TimeAPI.setNight();
    }

    @JSStaticFunction
    public static void startEclipse() {
        TimeAPI.startEclipse();
    }

    @JSStaticFunction
    public static void startBloodMoon() {
        TimeAPI.startBloodMoon();
    }
    @JSStaticFunction
    public static void startFrostMoon(){TimeAPI.startFrostMoon();}

    @JSStaticFunction
    public static void startPumpkinMoon(){TimeAPI.startPumpkinMoon();}
}
