/*
 * Groups the native player controls as static JNI methods with no Java-side state. Health,
 * HealthMaximum, Mana and ManaMaximum each expose the same get, bound, set, increase and decrease
 * methods. HealthInfinite and ManaInfinite, along with the flat free-craft, infinite-fly and
 * extra-damage methods, are on/off features with a query. The remaining methods act on position,
 * buffs, items and chat. Every value lives on the native side, so callers such as CheatMenu
 * re-query the getIsEnabled-style methods after each change rather than caching anything.
 */
package com.dravivan.tlengine.Engine.API;

public class PlayerAPI
{
    //HEALTH
    public static class Health
    {
        /**
         * Its member set matches HealthMaximum, Mana and ManaMaximum, so a change to one signature
         * usually means changing all four.
         */
        public native static int get();
        public native static int getMaximum();
        public native static int getMinimum();
        public native static void set(int v);
        public native static void setMinimum();
        public native static void setMaximum();
        public native static void increaseBy(int v);
        public native static void decreaseBy(int v);
    }

    /**
     * CheatMenu calls setMaximum here just before HealthInfinite.enable.
     */
    public static class HealthMaximum
    {
        public native static int get();
        public native static int getMaximum();
        public native static int getMinimum();
        public native static void set(int v);
        public native static void setMinimum();
        public native static void setMaximum();
        public native static void increaseBy(int v);
        public native static void decreaseBy(int v);
    }
    /**
     * CheatMenu reads getIsEnabled both to choose enable or disable and to colour its indicator,
     * and never calls toggle.
     */
    public static class HealthInfinite
	{
		public native static boolean getIsEnabled();
		public native static void enable();
		public native static void disable();
		public native static void toggle();
	}
    /**
     * The position is returned as floats, while setToTilePosition below takes integer tile
     * coordinates.
     */
    public native static float getPositionX();
    public native static float getPositionY();
    public native static int getDirection();
    public native static void setToTilePosition(int tilex, int tiley);
    public native static void Hurt(int damage, int direction, long seed);
    public native static void HealEffect(int value);
    public native static void ManaEffect(int value);
    public native static void AddBuff(int id, int time, boolean quiet);
    public native static void clearBuffs();
    public native static void dead();
    public native static void SpawnBoss(int bossId);
    /**
     * _stack and prefix are forwarded as given, with no range check on the Java side.
     */
    public native static void SpawnItem(int itemId, int  _stack , int  prefix);
    public native static void dropItems();
    public native static void clearInventory();
    /**
     * Free craft has enable, disable and toggle. CheatMenu only enables it through a confirm
     * dialog on the activity.
     */
    public native static void freeCraftEnable();
	public native static void freeCraftDisable();
	public native static void freeCraftToggle();
	public native static boolean getIsFreeCraftEnabled();
    public native static void openAllCrafts();
    /**
     * CheatMenu picks enable or disable from getIsInfiniteFlyEnabled rather than calling
     * infiniteFlyToggle.
     */
    public native static void infiniteFlyEnable();
    public native static void infiniteFlyDisable();
    public native static void infiniteFlyToggle();
	public native static boolean getIsInfiniteFlyEnabled();
    /**
     * Unlike free craft and infinite fly, extra damage has no toggle method.
     */
    public native static void extraDamageEnable();
    public native static void extraDamageDisable();
	public native static boolean getIsExtraDamageEnabled();
    /**
     * a2, a3 and a4 are passed to native code unchanged.
     */
    public native static void sendChatMessage(String text, int a2, int a3, int a4);
    /**
     * Mirrors Health member for member.
     */
    public static class Mana
    {
        public native static int get();
        public native static int getMaximum();
        public native static int getMinimum();
        public native static void set(int v);
        public native static void setMinimum();
        public native static void setMaximum();
        public native static void increaseBy(int v);
        public native static void decreaseBy(int v);
    }
    /**
     * CheatMenu raises this to its maximum before ManaInfinite.enable.
     */
    public static class ManaMaximum
    {
        public native static int get();
        public native static int getMaximum();
        public native static int getMinimum();
        public native static void set(int v);
        public native static void setMinimum();
        public native static void setMaximum();
        public native static void increaseBy(int v);
        public native static void decreaseBy(int v);
    }
    /**
     * Used like HealthInfinite: CheatMenu queries it, then calls enable or disable.
     */
    public static class ManaInfinite
	{
		public native static boolean getIsEnabled();
		public native static void enable();
		public native static void disable();
		public native static void toggle();
	}
}
