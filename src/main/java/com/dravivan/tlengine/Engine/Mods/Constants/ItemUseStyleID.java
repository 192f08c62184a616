/*
 * Publishes the five item use-style ids, 1 to 5, to a Rhino scope under the name ItemUseStyleID,
 * built from this class by ModsManager, the same way BuffID does.
 */
package com.dravivan.tlengine.Engine.Mods.Constants;

import com.bellemex.terraria.ModsManager;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ItemUseStyleID {
    public final int SwingThrow = 1;
    public final int EatingUsing = 2;
    public final int Stabbing = 3;
    public final int HoldingUp = 4;
    public final int HoldingOut = 5;
    public static void putProperty(Scriptable scope)
    {
        ScriptableObject.putProperty(scope, "ItemUseStyleID", ModsManager
                .classConstantsToJSObject(ItemUseStyleID.class));
    }
}
