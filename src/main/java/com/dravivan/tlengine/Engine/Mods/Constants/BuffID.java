/*
 * Gives script code named integer ids for buffs: each public final int field fixes one id, and the
 * static putProperty installs a JavaScript object under the global name BuffID in a Rhino scope,
 * built by ModsManager.classConstantsToJSObject from this class. The fields are per-instance
 * rather than static, so Java code reading them directly needs a BuffID object, while putProperty
 * works from the Class alone. Ids climb by one from 1 to 192, except that 127 is skipped, and
 * Count closes the list.
 */
package com.dravivan.tlengine.Engine.Mods.Constants;

import com.bellemex.terraria.ModsManager;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class BuffID {
        /**
         * Ids start at 1, so no field here holds 0, and a value of 0 never matches any name in
         * this class.
         */
        public final int ObsidianSkin = 1;
        public final int Regeneration = 2;
        public final int Swiftness = 3;
        public final int Gills = 4;
        public final int Ironskin = 5;
        public final int ManaRegeneration = 6;
        public final int MagicPower = 7;
        public final int Featherfall = 8;
        public final int Spelunker = 9;
        public final int Invisibility = 10;
        public final int Shine = 11;
        public final int NightOwl = 12;
        public final int Battle = 13;
        public final int Thorns = 14;
        public final int WaterWalking = 15;
        public final int Archery = 16;
        public final int Hunter = 17;
        public final int Gravitation = 18;
        public final int ShadowOrb = 19;
        public final int Poisoned = 20;
        public final int PotionSickness = 21;
        public final int Darkness = 22;
        public final int Cursed = 23;
        public final int OnFire = 24;
        public final int Tipsy = 25;
        public final int WellFed = 26;
        public final int FairyBlue = 27;
        public final int Werewolf = 28;
        public final int Clairvoyance = 29;
        public final int Bleeding = 30;
        public final int Confused = 31;
        public final int Slow = 32;
        public final int Weak = 33;
        public final int Merfolk = 34;
        public final int Silenced = 35;
        public final int BrokenArmor = 36;
        public final int Horrified = 37;
        public final int TheTongue = 38;
        public final int CursedInferno = 39;
        public final int PetBunny = 40;
        public final int BabyPenguin = 41;
        public final int PetTurtle = 42;
        public final int PaladinsShield = 43;
        public final int Frostburn = 44;
        public final int BabyEater = 45;
        public final int Chilled = 46;
        public final int Frozen = 47;
        public final int Honey = 48;
        public final int Pygmies = 49;
        public final int BabySkeletronHead = 50;
        public final int BabyHornet = 51;
        public final int TikiSpirit = 52;
        public final int PetLizard = 53;
        public final int PetParrot = 54;
        public final int BabyTruffle = 55;
        public final int PetSapling = 56;
        public final int Wisp = 57;
        public final int RapidHealing = 58;
        public final int ShadowDodge = 59;
        public final int LeafCrystal = 60;
        public final int BabyDinosaur = 61;
        public final int IceBarrier = 62;
        /**
         * 慌乱
         */
        public final int Panic = 63;
        public final int BabySlime = 64;
        public final int EyeballSpring = 65;
        public final int BabySnowman = 66;
        /**
         * 燃烧
         */
        public final int Burning = 67;
        public final int Suffocation = 68;
        public final int Ichor = 69;
        public final int Venom = 70;
        public final int WeaponImbueVenom = 71;
        /**
         * 点金术
         */
        public final int Midas = 72;
        public final int WeaponImbueCursedFlames = 73;
        public final int WeaponImbueFire = 74;
        public final int WeaponImbueGold = 75;
        public final int WeaponImbueIchor = 76;
        public final int WeaponImbueNanites = 77;
        public final int WeaponImbueConfetti = 78;
        public final int WeaponImbuePoison = 79;
        public final int Blackout = 80;
        public final int PetSpider = 81;
        public final int Squashling = 82;
        public final int Ravens = 83;
        public final int BlackCat = 84;
        public final int CursedSapling = 85;
        public final int WaterCandle = 86;
        public final int Campfire = 87;
        public final int ChaosState = 88;
        public final int HeartLamp = 89;
        public final int Rudolph = 90;
        public final int Puppy = 91;
        public final int BabyGrinch = 92;
        public final int AmmoBox = 93;
        public final int ManaSickness = 94;
        /**
         * The three BeetleEndurance ids, then the three BeetleMight ids, are consecutive, so tier
         * n of each is the tier-1 id plus n minus 1; for example, BeetleMight3 = 98 + 2 = 100.
         */
        public final int BeetleEndurance1 = 95;
        public final int BeetleEndurance2 = 96;
        public final int BeetleEndurance3 = 97;
        public final int BeetleMight1 = 98;
        public final int BeetleMight2 = 99;
        public final int BeetleMight3 = 100;
        public final int FairyRed = 101;
        public final int FairyGreen = 102;
        public final int Wet = 103;
        public final int Mining = 104;
        public final int Heartreach = 105;
        public final int Calm = 106;
        public final int Builder = 107;
        public final int Titan = 108;
        public final int Flipper = 109;
        public final int Summoning = 110;
        public final int Dangersense = 111;
        public final int AmmoReservation = 112;
        public final int Lifeforce = 113;
        public final int Endurance = 114;
        public final int Rage = 115;
        public final int Inferno = 116;
        public final int Wrath = 117;
        /**
         * MinecartLeft (118) and MinecartRight (138) are not adjacent, unlike the Mech pair at
         * 166/167 and the Wood pair at 184/185, so for this first pair the right-hand id cannot be
         * found by adding 1 to the left-hand one.
         */
        public final int MinecartLeft = 118;
        public final int Lovestruck = 119;
        public final int Stinky = 120;
        public final int Fishing = 121;
        public final int Sonar = 122;
        public final int Crate = 123;
        public final int Warmth = 124;
        public final int HornetMinion = 125;
        public final int ImpMinion = 126;
        //这里没有127
        public final int BunnyMount = 128;
        public final int PigronMount = 129;
        public final int SlimeMount = 130;
        public final int TurtleMount = 131;
        public final int BeeMount = 132;
        public final int SpiderMinion = 133;
        public final int TwinEyesMinion = 134;
        public final int PirateMinion = 135;
        public final int MiniMinotaur = 136;
        /**
         * 史兰姆
         */
        public final int Slimed = 137;
        public final int MinecartRight = 138;
        public final int SharknadoMinion = 139;
        public final int UFOMinion = 140;
        public final int UFOMount = 141;
        public final int DrillMount = 142;
        public final int ScutlixMount = 143;
        public final int Electrified = 144;
        public final int MoonLeech = 145;
        public final int Sunflower = 146;
        public final int MonsterBanner = 147;
        public final int Rabies = 148;
        /**
         * The solar shield ids and the three Nebula groups (life, mana, damage) each take three
         * consecutive ids, tier 1 first, and the groups follow one another directly; for example,
         * NebulaUpDmg1 = 179 comes right after NebulaUpMana3 = 178.
         */
        public final int Webbed = 149;
        public final int Bewitched = 150;
        public final int SoulDrain = 151;
        public final int MagicLantern = 152;
        public final int ShadowFlame = 153;
        public final int BabyFaceMonster = 154;
        public final int CrimsonHeart = 155;
        public final int Stoned = 156;
        public final int PeaceCandle = 157;
        public final int StarInBottle = 158;
        public final int Sharpened = 159;
        public final int Dazed = 160;
        public final int DeadlySphere = 161;
        public final int UnicornMount = 162;
        public final int Obstructed = 163;
        public final int VortexDebuff = 164;
        public final int DryadsWard = 165;
        public final int MinecartRightMech = 166;
        public final int MinecartLeftMech = 167;
        public final int CuteFishronMount = 168;
        public final int BoneJavelin = 169;
        public final int SolarShield1 = 170;
        public final int SolarShield2 = 171;
        public final int SolarShield3 = 172;
        public final int NebulaUpLife1 = 173;
        public final int NebulaUpLife2 = 174;
        public final int NebulaUpLife3 = 175;
        public final int NebulaUpMana1 = 176;
        public final int NebulaUpMana2 = 177;
        public final int NebulaUpMana3 = 178;
        public final int NebulaUpDmg1 = 179;
        public final int NebulaUpDmg2 = 180;
        public final int NebulaUpDmg3 = 181;
        public final int StardustMinion = 182;
        public final int StardustMinionBleed = 183;
        public final int MinecartLeftWood = 184;
        public final int MinecartRightWood = 185;
        public final int DryadsWardDebuff = 186;
        public final int StardustGuardianMinion = 187;
        public final int StardustDragonMinion = 188;
        public final int Daybreak = 189;
        public final int SuspiciousTentacle = 190;
        public final int CompanionCube = 191;
        public final int SugarRush = 192;
        /**
         * Count is 193, one past the highest id (192), and is not the number of named ids: ids 1
         * to 192 make 192 values, and with 127 skipped, 191 of them have names. An array of length
         * Count has indexes 0 to 192, so every id fits as an index, and slots 0 and 127 match no
         * name.
         */
        public final int Count = 193;
        /**
         * Static, so it can be called on any Rhino scope without a BuffID instance; calling it on
         * several scopes gives each one its own BuffID property.
         */
        public static void putProperty(Scriptable scope)
        {
            // The script-side name is the literal "BuffID", not taken from the class, so renaming
            // the class leaves what scripts see unchanged unless this string is changed too.
            ScriptableObject.putProperty(scope, "BuffID", ModsManager
                    .classConstantsToJSObject(BuffID.class));
        }
}
