/*
 * Java handle for an armor-set condition held in native memory. The constructor allocates the
 * native condition and attaches this container's property overrides to it. Callers then add (slot
 * key, item id) pairs, either one at a time, from an int array, or parsed from a text description.
 * isApplied asks native code whether the condition currently holds. Keys are case-insensitive
 * names that ArmorSetConditionKey resolves to native ids, and overrides are resolved against the
 * player property table.
 */
package com.cyvatra.tlauncher.api.mod.item;

import com.cyvatra.tlauncher.api.json.PropertyOverridesContainer;
import com.cyvatra.tlauncher.api.json.PropertyTable;
import com.cyvatra.tlauncher.api.mod.item.enums.ArmorSetConditionKey;

@SuppressWarnings("unused")
public class ArmorSetCondition extends PropertyOverridesContainer {

    public native static long construct();

    public native static void addConditionItem(long conditionPtr, int key, int item);
    public native static void setProperties(long conditionPtr, long propertiesPtr);
    public native static boolean check(long conditionPtr);

    public final long ptr;

    public ArmorSetCondition() {
        this.ptr = construct();
        // Hands the native condition the pointer of the inherited properties object, linking the
        // two for this object's lifetime.
        setProperties(ptr, properties.getPtr());
    }

    public void addConditionItem(String key, int item) {
        // An unknown key throws here, so no native call is made with an invalid slot id.
        ArmorSetConditionKey keyInstance = ArmorSetConditionKey.fromName(key.toLowerCase());
        if (keyInstance == null) {
            throw new IllegalArgumentException("invalid condition key: " + key);
        }

        addConditionItem(this.ptr, keyInstance.nativeId, item);
    }

    /**
     * Parses text of the form "key: id, id; key: id". For example, "head: 5, 6; hand: 7" adds
     * head→5, head→6 and hand→7. Blank segments between semicolons are skipped. A segment without
     * exactly one colon throws IllegalArgumentException, and a non-numeric id throws
     * NumberFormatException from Integer.valueOf.
     */
    public void addConditionItems(String conditionDescription) {
        String[] lines = conditionDescription.split(";");
        for (String line : lines) {
            line = line.trim();
            if (line.length() > 0) {
                String[] keyUnparsed = line.split(":");
                if (keyUnparsed.length != 2) {
                    throw new IllegalArgumentException("failed to parse line '" + line + "'");
                }
                String key = keyUnparsed[0].trim();
                String[] items = keyUnparsed[1].split(",");
                for (String item : items) {
                    addConditionItem(key, Integer.valueOf(item.trim()));
                }
            }
        }
    }

    public void addConditionItems(String key, int[] items) {
        for (int item : items) {
            addConditionItem(key, item);
        }
    }

    public boolean isApplied() {
        return check(ptr);
    }

    @Override
    public PropertyTable getPropertyTable() {
        return PropertyTable.PLAYER;
    }
}
