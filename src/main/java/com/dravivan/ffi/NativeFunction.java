/*
 * Declares one native static call that takes a symbol name, a default int and an argument array.
 */
package com.dravivan.ffi;

public class NativeFunction {

    public native static int invokeInt(String symbol, int defaultValue, Object[] args);
}
