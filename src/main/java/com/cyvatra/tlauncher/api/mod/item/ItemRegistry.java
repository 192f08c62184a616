/*
 * Static map from item id to its Item wrapper. Item's constructor registers itself here, so
 * getOrCreateItem either returns the mapped wrapper or builds a new one that adds itself to the
 * map.
 */
package com.cyvatra.tlauncher.api.mod.item;

import java.util.HashMap;

public class ItemRegistry {

    public static final int CUSTOM_ITEM_ID_OFFSET = 8192;

    public static HashMap<Integer, Item> itemById = new HashMap<>();

    public static Item getItem(int id) {
        return itemById.get(id);
    }

    public static Item getOrCreateItem(int id) {
        Item existing = getItem(id);
        if (existing != null) {
            return existing;
        }
        else {
            return new Item(id);
        }
    }

    public static void registerItem(Item item) {
        itemById.put(item.itemId, item);
    }

}
