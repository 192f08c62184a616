/*
 * Exposes the Callback registry to scripts as a Rhino class with two static functions: one
 * registers a script function under a name, and one invokes what is registered under a name.
 */
package com.dravivan.tlengine.Engine.Mods;

import com.dravivan.tlengine.Engine.Mods.Utils.Callback;

import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSStaticFunction;

public class CallBacks extends ScriptableObject {
    public CallBacks() {
    }

    public static void defineClasses(Scriptable scope) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // defineClass builds the prototype with the public no-argument constructor and names the
        // JS constructor from getClassName, so scripts see Callbacks and not CallBacks.
        ScriptableObject.defineClass(scope, CallBacks.class, false, false);
    }

    public String getClassName() {
        return "Callbacks";
    }

    @JSStaticFunction
    public static void invokeCallback(String name, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10) {
        // The argument array always has ten slots, however many arguments the script passed, and
        // an eleventh argument is dropped.
        Callback.invokeCallbackV(name, new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10});
    }

    @JSStaticFunction
    public static void addCallback(String name, Function callback) {
        Callback.addCallback(name, callback);
    }
}
