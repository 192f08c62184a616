/*
 * Java wrapper for a native item record keyed by item id. The constructor fetches or creates the
 * native item, registers the wrapper in ItemRegistry, stores the pointer back under the id,
 * attaches the property overrides and resets the texture id to -1. Each setter mirrors its value
 * in a public field and pushes it to native code. The string-based setters resolve texture names
 * through the resource atlas and type names through the enum lookups, and throw
 * IllegalArgumentException on an unknown type, layer or variable name.
 */
package com.cyvatra.tlauncher.api.mod.item;

import com.cyvatra.tlauncher.ContextContainer;
import com.cyvatra.tlauncher.api.json.PropertyOverrides;
import com.cyvatra.tlauncher.api.json.PropertyOverridesContainer;
import com.cyvatra.tlauncher.api.json.PropertyTable;
import com.cyvatra.tlauncher.api.mod.item.enums.AccessoryType;
import com.cyvatra.tlauncher.api.mod.item.enums.ArmorTextureLayer;
import com.cyvatra.tlauncher.api.mod.item.enums.ArmorType;
import com.cyvatra.tlauncher.resources.atlas.AtlasEntry;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class Item extends PropertyOverridesContainer {

    public native static long getOrCreateItemForId(int id);
    public native static void setItemForId(int id, long itemPtr);
    public native static void setPropertyOverrides(long ptr, long propertsPtr);
    public native static void setTextureId(long ptr, int textureId);
    public native static void setBaseItemId(long ptr, int baseItemId);
    public native static void setArmorParams(long ptr, int type, int[] textures);
    public native static void setAccessoryVariable(long ptr, int type, int var, int value);
    public native static void addAccessoryTexture(long ptr, int type, int texture);

    /**
     * Returns the atlas index of the first entry registered under the name, or -1 when the
     * resource lookup returns null.
     */
    public static int getTextureId(String textureName) {
        List<AtlasEntry> entryList = ContextContainer.resources.getResource(textureName, AtlasEntry.class);
        if (entryList != null) {
            return entryList.get(0).getIndex();
        }
        return -1;
    }

    public final int itemId;
    public final long ptr;

    public Item(int id) {
        // Because of get-or-create, a second Item built with the same id shares the native record,
        // and registerItem replaces the earlier wrapper in the map.
        this.ptr = getOrCreateItemForId(id);
        this.itemId = id;
        ItemRegistry.registerItem(this);
        setItemForId(itemId, ptr);
        setPropertyOverrides(ptr, properties.getPtr());
        // Starts at -1. setTexture later maps a missing texture to 0, while the armor and
        // accessory paths map one to 1000.
        setTextureId(-1);
    }

    /**
     * Holds only the last name passed to setTexture; it is never sent to native code.
     */
    public String textureFileName = "";
    public String getTexture() {
        return textureFileName;
    }

    public int textureId = -1;
    public void setTextureId(int textureId) {
        this.textureId = textureId;
        setTextureId(ptr, this.textureId);
    }

    public int baseId = -1;
    public void setBaseItemId(int baseId) {
        this.baseId = baseId;
        setBaseItemId(ptr, this.baseId);
    }

    public void setTexture(String textureName) {
        this.textureFileName = textureName;
        int textureId = getTextureId(textureName);
        setTextureId(textureId == -1 ? 0 : textureId);
    }

    /**
     * The type name is matched case-insensitively. Defense is always set. For head, body and
     * boots, the type's slot property (headSlot, bodySlot, legSlot) is set to 45. "none" has a
     * null property, so no slot property is set for it.
     */
    public void setArmorParams(String type, int[] textures, int defense) {
        ArmorType typeInstance = ArmorType.fromName(type);
        if (typeInstance == null) {
            throw new IllegalArgumentException("invalid armor type: " + type);
        }
        setArmorParams(ptr, typeInstance.nativeId, textures);
        setProperty("defense", defense);
        if (typeInstance.property != null) {
            setProperty(typeInstance.property, 45);
        }
    }

    /**
     * Builds an eight-slot array indexed by layer native id, with -1 in unset slots. For example,
     * "default: a; overlay: b" fills slots 0 and 1, and a bare name goes to the default layer.
     * Layer names are case-sensitive, empty names are skipped, and a later entry for the same
     * layer overwrites an earlier one.
     */
    public void setArmorParams(String type, String textures, int defense) {
        int[] textureIds = new int[8];
        Arrays.fill(textureIds, -1);

        String[] textureLines = textures.split(";");
        for (String line : textureLines) {
            String[] params = line.trim().split(":");
            if (params.length > 2) {
                throw new IllegalArgumentException("invalid texture string format: " + line);
            }
            ArmorTextureLayer textureLayer = ArmorTextureLayer.LAYER_DEFAULT;
            String textureName;

            if (params.length == 1) {
                textureName = params[0].trim();
            }
            else {
                textureName = params[1].trim();
                textureLayer = ArmorTextureLayer.fromName(params[0].trim());
                if (textureLayer == null) {
                    throw new IllegalArgumentException("invalid texture layer: " + params[0]);
                }
            }

            if (textureName.length() > 0) {
                int textureId = getTextureId(textureName);
                // A texture name the atlas does not know becomes 1000 rather than -1, so the slot
                // still reads as set.
                textureId = textureId == -1 ? 1000 : textureId;
                textureIds[textureLayer.nativeId] = textureId;
            }
        }

        setArmorParams(type, textureIds, defense);
    }

    /**
     * Each call appends another texture for the accessory type. An unknown texture name sends
     * 1000, as in the armor path.
     */
    public void addAccessoryTexture(String type, String texture) {
        AccessoryType typeInstance = AccessoryType.fromName(type);
        if (typeInstance == null) {
            throw new IllegalArgumentException("invalid accessory type " + type);
        }
        int textureId = getTextureId(texture);
        textureId = textureId == -1 ? 1000 : textureId;
        addAccessoryTexture(ptr, typeInstance.nativeId, textureId);
    }

    /**
     * The variable name is matched exactly against the type's table. For example, "wings" with
     * "duration" sends code 0, and any name the table lacks throws.
     */
    public void setAccessoryVariable(String type, String variable, int value) {
        AccessoryType typeInstance = AccessoryType.fromName(type);
        if (typeInstance == null) {
            throw new IllegalArgumentException("invalid accessory type " + type);
        }
        int varId = typeInstance.getVariableCode(variable);
        if (varId == -1) {
            throw new IllegalArgumentException("invalid accessory variable code " + variable + " for type " + type);
        }
        setAccessoryVariable(ptr, typeInstance.nativeId, varId, value);
    }

    /**
     * Returns the inherited properties instance itself, the one whose pointer was given to native
     * code in the constructor.
     */
    public PropertyOverrides getProperties() {
        return properties;
    }

    @Override
    public PropertyTable getPropertyTable() {
        return PropertyTable.ITEM;
    }

    public long getPtr() {
        return ptr;
    }
}
