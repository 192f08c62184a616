/*
 * Slot keys an armor-set condition can test. Each key pairs the native id passed to
 * ArmorSetCondition with the lowercase name accepted in condition strings. Constructors fill id
 * and name maps whose getters create them on first use, because constants are built before static
 * initializers run.
 */
package com.cyvatra.tlauncher.api.mod.item.enums;

import java.util.HashMap;

@SuppressWarnings("unused")
public enum ArmorSetConditionKey {

    HEAD(0, "head"),
    BODY(1, "body"),
    BOOTS(2, "boots"),
    HEAD_VANITY(3, "head_vanity"),
    BODY_VANITY(4, "body_vanity"),
    BOOTS_VANITY(5, "boots_vanity"),
    HOTBAR(6, "hotbar"),
    HAND(7, "hand"),
    ACCESSORY(8, "accessory");

    public static HashMap<Integer, ArmorSetConditionKey> typeById;
    public static HashMap<String, ArmorSetConditionKey> typeByName;

    public final int nativeId;
    public final String name;

    ArmorSetConditionKey(int nativeId, String name) {
        this.nativeId = nativeId;
        this.name = name;
        getTypeById().put(nativeId, this);
        getTypeByName().put(name, this);
    }

    public static ArmorSetConditionKey fromId(int id) {
        return getTypeById().get(id);
    }

    /**
     * Lowercases the input, so "HEAD" and "head" both resolve to HEAD.
     */
    public static ArmorSetConditionKey fromName(String name) {
        return getTypeByName().get(name.toLowerCase());
    }

    public static HashMap<Integer, ArmorSetConditionKey> getTypeById() {
        if (typeById == null) {
            typeById = new HashMap<>();
        }
        return typeById;
    }

    public static HashMap<String, ArmorSetConditionKey> getTypeByName() {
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
