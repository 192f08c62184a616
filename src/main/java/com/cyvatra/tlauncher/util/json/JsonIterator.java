package com.cyvatra.tlauncher.util.json;

import org.json.JSONObject;

public class JsonIterator {
    /** The object's keys, for a for-each loop. */
    public static Iterable<String> iterate(JSONObject object) {
        return object::keys;
    }
}
