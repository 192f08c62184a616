/*
 * Accessory slot types, each pairing a native id with a lowercase name and holding a table of
 * named variable codes parsed from "name:code;..." text; only wings defines one, duration → 0.
 * Constructors register each constant in id and name maps. The getters create those maps on first
 * use because enum constants are built before any static field initializer runs. The fields have
 * no initializer, so nothing resets the maps after the constructors fill them.
 */
package com.cyvatra.tlauncher.api.mod.item.enums;

import java.util.HashMap;

@SuppressWarnings("unused")
public enum AccessoryType {

    WINGS(0, "wings", "duration:0"),

    OFF_HAND(1, "offhand"),
    ON_HAND(2, "onhand"),

    BACK(3, "back"),
    FRONT(4, "front"),
    SHOES(5, "shoes"),
    WAIST(6, "waist"),
    NECK(7, "neck"),
    WRIST(8, "wrist"),
    SHIELD(9, "shield");

    public static HashMap<Integer, AccessoryType> typeById;
    public static HashMap<String, AccessoryType> typeByName;

    public final int nativeId;
    public final String name;
    public final HashMap<String, Integer> variables = new HashMap<>();

    AccessoryType(int nativeId, String name) {
        this(nativeId, name, "");
    }

    /**
     * Parsing "duration:0" yields variables {duration=0}. The empty string from the two-argument
     * constructor gives no entries, because blank segments are skipped.
     */
    AccessoryType(int nativeId, String name, String variables) {
        this.nativeId = nativeId;
        this.name = name;
        getTypeById().put(nativeId, this);
        getTypeByName().put(name, this);

        String[] variablesUnparsed = variables.split(";");
        for (String variable : variablesUnparsed) {
            variable = variable.trim();
            if (variable.length() > 0) {
                String[] parts = variable.trim().split(":");
                this.variables.put(parts[0].trim(), Integer.valueOf(parts[1].trim()));
            }
        }
    }

    /**
     * Returns -1 for a name not in the table, which Item.setAccessoryVariable treats as an error.
     */
    public int getVariableCode(String variable) {
        if (variables.containsKey(variable)) {
            return variables.get(variable);
        }
        return -1;
    }

    public static AccessoryType fromId(int id) {
        return getTypeById().get(id);
    }

    /**
     * Input is lowercased and all stored names are lowercase, so "Wings" matches WINGS.
     */
    public static AccessoryType fromName(String name) {
        return getTypeByName().get(name.toLowerCase());
    }

    public static HashMap<Integer, AccessoryType> getTypeById() {
        if (typeById == null) {
            typeById = new HashMap<>();
        }
        return typeById;
    }

    public static HashMap<String, AccessoryType> getTypeByName() {
        if (typeByName == null) {
            typeByName = new HashMap<>();
        }
        return typeByName;
    }

    @Override
    public String toString() {
        return name;
    }
}
