/*
 * Describes the value kinds an override can write: byte size, signedness, and a long and short
 * name, registered in a case-insensitive lookup like PropertyOverrideAction. STRING and CHARS have
 * size -1 and are sent as text rather than encoded by size.
 */
package com.cyvatra.tlauncher.api.json;

import java.util.HashMap;

public enum PropertyType {
    BYTE("byte", "b", 1),
    UBYTE("ubyte", "ub", 1, true),
    SHORT("short", "s", 2),
    USHORT("ushort", "us", 2, true),
    INTEGER("int", "i", 4),
    UINTEGER("uint", "ui", 4, true),
    FLOAT("float", "f", 4),
    DOUBLE("double", "d", 8),
    LONG("long", "l", 8),
    STRING("string", "st", -1),
    CHARS("chars", "cs", -1),
    ;

    public final String name;
    public final String sName;
    public final int size;
    public final boolean unsigned;
    PropertyType(String name, String sName, int size) {
        this.name = name;
        this.sName = sName;
        this.size = size;
        this.unsigned = false;
        register();
    }
    PropertyType(String name, String sName, int size, boolean unsigned) {
        this.name = name;
        this.sName = sName;
        this.size = size;
        this.unsigned = unsigned;
        register();
    }

    // no initializer: constants register themselves before static initializers run
    public static HashMap<String, PropertyType> byName;

    public static PropertyType getByName(String name) {
        return byName.get(name.toLowerCase());
    }

    private void register() {
        if (byName == null) byName = new HashMap<>();
        byName.put(this.name, this);
        byName.put(this.sName, this);
    }

    /**
     * For unsigned types, values at or above 2^(bits-1) have 2^bits subtracted so the narrowing
     * cast keeps their bit pattern. For example, USHORT 65535 has max 32768 and becomes -1. Signed
     * types return the input unchanged.
     */
    public Number convertInt(Number input) {
        if (unsigned) {
            long val = input.longValue();
            long max = 1L << (size * 8 - 1);
            if (val >= max) {
                val += max * -2L;
            }
            return val;
        }
        return input;
    }
}
