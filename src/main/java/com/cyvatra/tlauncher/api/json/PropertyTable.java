/*
 * Maps property names to an offset, value type and default action, and translates JSON objects of
 * name-value pairs into PropertyOverrides. A table is built from an inline JSON string, an asset
 * path or a JSONObject whose keys each hold an array [offset, type, action?]. resolveJson applies
 * every key that names an entry, then any entries in a "raw" array that give offset and type
 * directly.
 */
package com.cyvatra.tlauncher.api.json;

import com.cyvatra.tlauncher.Logger;
import com.cyvatra.tlauncher.resources.ResourceUtils;
import com.cyvatra.tlauncher.util.json.JsonIterator;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyTable {

    public HashMap<String, TableEntry> entries;

    public PropertyTable() {
        entries = new HashMap<>();
    }

    public PropertyTable(String str) {
        this();
        try {
            // A string beginning with "{" is parsed as JSON itself; anything else is read as an
            // asset path. Parse or read failures are logged and leave the table empty, but an
            // invalid entry type throws IllegalArgumentException, which is not caught here.
            addEntriesFromJSON(str.startsWith("{") ?
                    new JSONObject(str) :
                    new JSONObject(ResourceUtils.getAssetAsString(str)));
        } catch (JSONException | IOException e) {
            Logger.e("ERROR", "failed to initialize property table", e);
        }
    }

    public PropertyTable(JSONObject object) {
        this();
        addEntriesFromJSON(object);
    }

    private void addEntriesFromJSON(JSONObject object) {
        for (String key: JsonIterator.iterate(object)){
            // "raw" is reserved because resolveJson reads it as the list of direct offset entries.
            // Keys whose value is not an array are skipped.
            if (key == null || "raw".equals(key)) throw new IllegalArgumentException("invalid json entry name: " + key);
            JSONArray array = object.optJSONArray(key);
            if (array != null) {
                addEntry(key, array);
            }
        }
    }

    class TableEntry {
        public final String name;
        public final int offset;
        public final PropertyType type;
        public final PropertyOverrideAction action;

        private TableEntry(String name, JSONArray array) {
            PropertyType eType = PropertyType.getByName(array.optString(1));
            if (eType == null) {
                throw new IllegalArgumentException("invalid property type given: " + array.optString(1));
            }
            this.name = name;
            this.offset = array.optInt(0);
            this.type = eType;
            // Index 2 is optional, and a missing or unknown action name falls back to OVERRIDE.
            // For example, [8, "int"] and [8, "int", "bogus"] both give OVERRIDE at offset 8.
            PropertyOverrideAction action = PropertyOverrideAction.getByName(array.optString(2));
            if (array.length() > 2 && action != null) {
                this.action = action;
            } else {
                this.action = PropertyOverrideAction.OVERRIDE;
            }
        }

        public TableEntry(JSONArray array) {
            this(null, array);
        }

        public TableEntry(String name, int offset, PropertyType type, PropertyOverrideAction action) {
            this.name = name;
            this.offset = offset;
            this.type = type;
            this.action = action;
        }
    }

    public void addEntry(String name, JSONArray array) {
        entries.put(name, new TableEntry(name, array));
    }

    public void addEntry(String name, int offset, PropertyType type) {
        entries.put(name, new TableEntry(name, offset, type, PropertyOverrideAction.OVERRIDE));
    }

    public void addEntry(String name, int offset, PropertyType type, PropertyOverrideAction action) {
        entries.put(name, new TableEntry(name, offset, type, action));
    }

    public TableEntry getEntry(String name) {
        return entries.get(name);
    }

    public PropertyOverrides resolveJson(PropertyOverrides result, JSONObject object) {
        for (String key: JsonIterator.iterate(object)) {
            // Keys with no matching entry are ignored in this pass.
            Object value = object.opt(key); TableEntry entry;
            if ((entry = getEntry(key)) != null && value != null) {
                result.addOverride(entry.offset, entry.type, value, entry.action);
            }
        }

        JSONArray raw = object.optJSONArray("raw");
        if (raw != null) {
            for (int i = 0; i < raw.length(); i++) {
                JSONArray array = raw.optJSONArray(i);
                PropertyType type;
                if ((type = PropertyType.getByName(array.optString(1))) != null) {
                    int offset = array.optInt(0);
                    PropertyOverrideAction action = PropertyOverrideAction.getByName(array.optString(2));
                    // The value is always the last element, so an action at index 2 only counts
                    // when a value follows it. For example, [16, "float", 2.5] overrides with 2.5,
                    // while [16, "float", "fmul", 2.5] multiplies by 2.5.
                    if (array.length() <= 3 || action == null) action = PropertyOverrideAction.OVERRIDE;
                    result.addOverride(offset, type, array.opt(array.length() - 1), action);
                } else {
                    throw new IllegalArgumentException("invalid property type given: " + array.optString(1));
                }
            }
        }

        return result;
    }

    public PropertyOverrides resolveJson(JSONObject json) {
        return resolveJson(new PropertyOverrides(), json);
    }

    /**
     * Loaded once when the class initializes. A missing asset leaves these tables empty rather
     * than failing.
     */
    public static final PropertyTable ITEM = new PropertyTable("mod/json/item_property_table.json");

    public static final PropertyTable PROJECTILE = new PropertyTable("mod/json/projectile_property_table.json");

    public static final PropertyTable PLAYER = new PropertyTable("mod/json/player_property_table.json");

}
