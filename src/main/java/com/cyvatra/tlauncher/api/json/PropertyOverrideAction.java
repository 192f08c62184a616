/*
 * Enumerates the operations an override can apply, each with a long name, a short alias and a
 * numeric id that PropertyOverrides passes to native code. Both names map to the constant through
 * one shared lookup table.
 */
package com.cyvatra.tlauncher.api.json;

import java.util.HashMap;

public enum PropertyOverrideAction {
    OVERRIDE("override", "ovd", 0x00),
    INT_ADD("int_add", "iadd", 0x01),
    INT_MUL("int_multiply", "imul", 0x02),
    INT_MASK("int_mask", "im", 0x03),
    INT_UNMASK("int_unmask", "iu", 0x04),
    FLOAT_ADD("float_add", "fadd", 0x05),
    FLOAT_MUL("float_multiply", "fmul", 0x06);

    public final String name;
    public final String sName;
    public final int id;
    PropertyOverrideAction(String name, String sName, int id) {
        this.name = name;
        this.sName = sName;
        this.id =id;
        register();
    }

    // no initializer: constants register themselves before static initializers run
    public static HashMap<String, PropertyOverrideAction> byName;

    public static PropertyOverrideAction getByName(String name) {
        // The query is lowercased before lookup, so "IADD" finds INT_ADD. Unknown names return
        // null.
        return byName.get(name.toLowerCase());
    }

    private void register() {
        if (byName == null) byName = new HashMap<>();
        byName.put(this.name, this);
        byName.put(this.sName, this);
    }

}
