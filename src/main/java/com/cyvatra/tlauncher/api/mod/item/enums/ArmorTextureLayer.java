/*
 * Armor texture layers whose native ids 0 to 2 index the eight-slot texture array that
 * Item.setArmorParams builds. Constants register in lazily created id and name maps, as in the
 * other item enums.
 */
package com.cyvatra.tlauncher.api.mod.item.enums;

import java.util.HashMap;

@SuppressWarnings("unused")
public enum ArmorTextureLayer {

    LAYER_DEFAULT(0, "default"),
    LAYER_OVERLAY(1, "overlay"),
    LAYER_FEMALE(2, "female");

    public static HashMap<Integer, ArmorTextureLayer> typeById;
    public static HashMap<String, ArmorTextureLayer> typeByName;

    public final int nativeId;
    public final String name;

    ArmorTextureLayer(int nativeId, String name) {
        this.nativeId = nativeId;
        this.name = name;
        getTypeById().put(nativeId, this);
        getTypeByName().put(name, this);
    }

    public static ArmorTextureLayer fromId(int id) {
        return getTypeById().get(id);
    }

    /**
     * Unlike the other item enums, this lookup does not lowercase, so "Overlay" returns null and
     * setArmorParams throws.
     */
    public static ArmorTextureLayer fromName(String name) {
        return getTypeByName().get(name);
    }

    public static HashMap<Integer, ArmorTextureLayer> getTypeById() {
        if (typeById == null) {
            typeById = new HashMap<>();
        }
        return typeById;
    }

    public static HashMap<String, ArmorTextureLayer> getTypeByName() {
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
