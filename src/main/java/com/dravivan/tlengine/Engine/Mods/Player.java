/*
 * Script-facing Player class whose static functions pass straight through to PlayerAPI. They cover
 * health and mana reads and changes, buffs, heal and mana effects, damage, chat messages, boss and
 * item spawning, moving to a tile, reading the position, death and dropping items. No function
 * here checks its arguments, and every value reaches PlayerAPI unchanged.
 */
package com.dravivan.tlengine.Engine.Mods;

import com.dravivan.tlengine.Engine.API.PlayerAPI;

import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSStaticFunction;

public class Player extends ScriptableObject {
    public Player() {
    }

    public static void defineClasses(Scriptable scope) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // sealed and mapInheritance are both false. Scripts can add properties to Player objects,
        // and the Java superclass chain is not mirrored as JS prototypes.
        ScriptableObject.defineClass(scope, Player.class, false, false);
    }

    public String getClassName() {
        return "Player";
    }

    @JSStaticFunction
    public static int getHealth() {
        // Health and Mana are nested accessors on PlayerAPI, and each get, set, maximum, increase
        // and decrease function here maps one-to-one onto them.
        return PlayerAPI.Health.get();
    }

    @JSStaticFunction
    public static void setHealth(int health) {
        PlayerAPI.Health.set(health);
    }

    @JSStaticFunction
    public static int getMaximumHealth() {
        return PlayerAPI.Health.getMaximum();
    }

    @JSStaticFunction
    public static void increaseHealth(int value) {
        PlayerAPI.Health.increaseBy(value);
    }

    @JSStaticFunction
    public static void decreaseHealth(int value) {
        PlayerAPI.Health.decreaseBy(value);
    }

    @JSStaticFunction
    public static int getMana() {
        return PlayerAPI.Mana.get();
    }

    @JSStaticFunction
    public static void setMana(int mana) {
        PlayerAPI.Mana.set(mana);
    }

    @JSStaticFunction
    public static int getMaximumMana() {
        return PlayerAPI.Mana.getMaximum();
    }

    @JSStaticFunction
    public static void increaseMana(int value) {
        PlayerAPI.Mana.increaseBy(value);
    }

    @JSStaticFunction
    public static void decreaseMana(int value) {
        PlayerAPI.Mana.decreaseBy(value);
    }

    @JSStaticFunction
    public static void addBuff(int id, int duration) {
        // The third PlayerAPI argument is always true here, so scripts cannot choose it.
        PlayerAPI.AddBuff(id, duration, true);
    }

    @JSStaticFunction
    public static void healEffect(int health) {
        PlayerAPI.HealEffect(health);
    }

    @JSStaticFunction
    public static void manaEffect(int mana) {
        PlayerAPI.ManaEffect(mana);
    }

    @JSStaticFunction
    public static void hurt(int damage, int knockBack, int hitDirection) {
        // Damage, knockback and hit direction pass in the same order they arrive.
        PlayerAPI.Hurt(damage, knockBack, hitDirection);
    }

    @JSStaticFunction
    public static void sendChatMessage(String message, int r, int g, int b) {
        // r, g and b are passed on as given, with no clamping here.
        PlayerAPI.sendChatMessage(message, r, g, b);
    }

    @JSStaticFunction
    public static void spawnBoss(int monsterId) {
        PlayerAPI.SpawnBoss(monsterId);
    }

    @JSStaticFunction
    public static void spawnItem(int itemId, int stackCount, int itemPrefix) {
        PlayerAPI.SpawnItem(itemId, stackCount, itemPrefix);
    }

    @JSStaticFunction
    public static void setToTilePosition(int x, int y) {
        PlayerAPI.setToTilePosition(x, y);
    }
    @JSStaticFunction
    public static double getPositionX(){return PlayerAPI.getPositionX();}
    @JSStaticFunction
    public static double getPositionY(){return PlayerAPI.getPositionY();}

    @JSStaticFunction
    public static void dead(){PlayerAPI.dead();}

    @JSStaticFunction
    public static void dropItems(){PlayerAPI.dropItems();}
}
