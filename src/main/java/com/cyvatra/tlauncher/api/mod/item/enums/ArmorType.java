/*
 * Armor slot types. Each pairs the native id sent by Item.setArmorParams with the lowercase name
 * accepted there, plus the property set to 45 when that type is applied. ARMOR_NONE carries a null
 * property, so no slot property is set for it. Constants register in lazily created id and name
 * maps.
 */
package com.cyvatra.tlauncher.api.mod.item.enums;

import java.util.HashMap;

@SuppressWarnings("unused")
public enum ArmorType {

    ARMOR_NONE(0, "none", null),
    ARMOR_HEAD(1, "head", "headSlot"),
    ARMOR_BODY(2, "body", "bodySlot"),
    ARMOR_BOOTS(3, "boots", "legSlot");

    public static HashMap<Integer, ArmorType> typeById;
    public static HashMap<String, ArmorType> typeByName;

    public final int nativeId;
    public final String name;
    public final String property;

    ArmorType(int nativeId, String name, String property) {
        this.nativeId = nativeId;
        this.name = name;
        this.property = property;
        getTypeById().put(nativeId, this);
        getTypeByName().put(name, this);
    }

    public static ArmorType fromId(int id) {
        return getTypeById().get(id);
    }

    /**
     * Lowercases the input, so "Body" resolves to ARMOR_BODY.
     */
    public static ArmorType fromName(String name) {
        return getTypeByName().get(name.toLowerCase());
    }

    public static HashMap<Integer, ArmorType> getTypeById() {
        if (typeById == null) {
            typeById = new HashMap<>();
        }
        return typeById;
    }

    public static HashMap<String, ArmorType> getTypeByName() {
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
