/*
 * Forwards script localization strings to LocalizationAPI. For writable item-name entries it also
 * records them in one of two static lists, which get returns. Both lists only grow and are shared
 * by every caller.
 */
package com.dravivan.tlengine.Engine.Mods;

import com.dravivan.tlengine.Engine.API.LocalizationAPI;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSStaticFunction;

public class Localization extends ScriptableObject {
    /**
     * Entries take the form id - name. This list is filled when englishLocale is false.
     */
    public static ArrayList<String> moddedItemsRu = new ArrayList<>();
    public static ArrayList<String> moddedItemsEn = new ArrayList<>();

    public Localization() {
    }

    public static void defineClasses(Scriptable scope) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        ScriptableObject.defineClass(scope, Localization.class, false, false);
    }

    public String getClassName() {
        return "Localization";
    }

    @JSStaticFunction
    public static void addLocalization(String key, boolean englishLocale, boolean readonly) {
        // Runs for every key, readonly or not, because the flag only controls the list bookkeeping
        // below.
        LocalizationAPI.addLocalization(key, englishLocale);
        Matcher matcher = Pattern.compile("ITEMNAME\\[([0-9]+)]=(.*)").matcher(key);
        // matches requires the whole key to fit the pattern, so the find loop adds exactly one
        // entry: ITEMNAME[5000]=Sword becomes 5000 - Sword. Repeating a key adds a duplicate
        // entry.
        if (!readonly && key.matches("ITEMNAME\\[([0-9]+)]=(.*)")) {
            if (englishLocale) {
                while(matcher.find()) {
                    moddedItemsEn.add(matcher.group(1) + " - " + matcher.group(2));
                }
            } else {
                while(matcher.find()) {
                    moddedItemsRu.add(matcher.group(1) + " - " + matcher.group(2));
                }
            }
        }

    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in later calls.
     */
    public static ArrayList<String> get(boolean Ru) {
        if (Ru) {
            return moddedItemsRu;
        } else {
            return moddedItemsEn;
        }
    }
}
