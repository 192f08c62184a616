/*
 * Stand-in for the native game engine (libTerraria) and its hook library (libsubstrate).
 * It is not the game: it keeps the state that Java reads back (toggles, health and mana, tiles,
 * the player's position, object handles, localization text), prints one line per call through
 * System.out ("engine: SpawnItem 22 5 0") so a run shows what the game was told, and makes the
 * upcalls a real engine makes: NativeCallback.initialize and onStartGame when the game first
 * resumes, tick on every frame, and OctarineBridge.ShareScreenshot when the game's share button
 * (the top-right corner of the screen) is tapped.
 * Built twice by the build: libTerraria with every game native, and with -DSUBSTRATE libsubstrate
 * with the hook library's own (NativeBridge.initializeNative, NativeFunction.invokeInt).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void say(JNIEnv *env, const char *fmt, ...) {
    char line[1024];
    va_list ap;
    va_start(ap, fmt);
    strcpy(line, "engine: ");
    vsnprintf(line + 8, sizeof line - 8, fmt, ap);
    va_end(ap);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jclass stream = (*env)->GetObjectClass(env, out);
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"), text);
    (*env)->DeleteLocalRef(env, text);
}

#define FN(cls, name) JNICALL Java_##cls##_##name

#ifdef SUBSTRATE

JNIEXPORT void FN(com_dravivan_tlengine_Engine_API_NativeBridge, initializeNative)(JNIEnv *env, jclass c) {
    say(env, "initializeNative");
}

/* calls a game function by its symbol: the stand-in has none, so the default comes back */
JNIEXPORT jint FN(com_dravivan_ffi_NativeFunction, invokeInt)(JNIEnv *env, jclass c, jstring symbol, jint def, jobjectArray args) {
    const char *s = (*env)->GetStringUTFChars(env, symbol, NULL);
    say(env, "invokeInt %s (%d arguments) -> %d", s, args ? (*env)->GetArrayLength(env, args) : 0, def);
    (*env)->ReleaseStringUTFChars(env, symbol, s);
    return def;
}

#else

/* ---- upcalls ---- */

static void upcall(JNIEnv *env, const char *cls, const char *name) {
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) { (*env)->ExceptionClear(env); return; }
    jmethodID m = (*env)->GetStaticMethodID(env, c, name, "()V");
    if (m == NULL) { (*env)->ExceptionClear(env); return; }
    if (strcmp(name, "tick") != 0) say(env, "calls %s.%s", strrchr(cls, '/') + 1, name);
    (*env)->CallStaticVoidMethod(env, c, m);
}
#define CALLBACK "com/cyvatra/tlauncher/api/mod/NativeCallback"

/* ---- the game's state ---- */

typedef struct { int value, min, max; } Stat;
static Stat health = {100, 0, 100}, healthMaximum = {100, 100, 500};
static Stat mana = {20, 0, 20}, manaMaximum = {20, 20, 200};
static int healthInfinite, manaInfinite, freeCraft, infiniteFly, extraDamage;
static float positionX = 4200 * 8, positionY = 300 * 16;
static int started;

static int clamp(Stat *s, int v) { return v < s->min ? s->min : v > s->max ? s->max : v; }
static void maximumChanged(void) {
    health.max = healthMaximum.value; health.value = clamp(&health, health.value);
    mana.max = manaMaximum.value; mana.value = clamp(&mana, mana.value);
}

#define MAX_TILES 4096
static int tiles[MAX_TILES][3], tileCount;

static jlong nextHandle = 1;
#define MAX_OBJECTS 1024
static int itemIds[MAX_OBJECTS], projectileIds[MAX_OBJECTS];
static jlong itemHandles[MAX_OBJECTS], projectileHandles[MAX_OBJECTS];
static int itemCount, projectileCount;

static jlong handleFor(int id, int *ids, jlong *handles, int *count) {
    for (int i = 0; i < *count; i++) if (ids[i] == id) return handles[i];
    if (*count == MAX_OBJECTS) return nextHandle++;
    ids[*count] = id;
    handles[*count] = nextHandle++;
    return handles[(*count)++];
}

/* localization: [0] is the English text, [1] the Russian one */
static char *localization[2];
static const char *builtIn[2] = {
    "ITEMNAME[1]=Iron Pickaxe\nITEMNAME[2]=Dirt Block\nITEMNAME[3]=Stone Block\nITEMNAME[22]=Iron Bar\n"
    "NPCNAME[1]=Blue Slime\nNPCNAME[2]=Demon Eye\nNPCNAME[3]=Zombie\nNPCNAME[22]=Guide\n"
    "BUFFNAME[1]=Obsidian Skin\nBUFFNAME[2]=Regeneration\nBUFFNAME[3]=Swiftness\n",
    "ITEMNAME[1]=Железная кирка\nITEMNAME[2]=Блок земли\nITEMNAME[3]=Блок камня\nITEMNAME[22]=Железный слиток\n"
    "NPCNAME[1]=Синий слизень\nNPCNAME[2]=Демонический глаз\nNPCNAME[3]=Зомби\nNPCNAME[22]=Гид\n"
    "BUFFNAME[1]=Обсидиановая кожа\nBUFFNAME[2]=Регенерация\nBUFFNAME[3]=Быстрота\n"};

static char *text(int russian) {
    if (localization[russian] == NULL) localization[russian] = strdup(builtIn[russian]);
    return localization[russian];
}

/* ---- OctarineBridge ---- */
#define B(name) FN(com_bellemex_terraria_OctarineBridge, name)

JNIEXPORT void B(nativePrint)(JNIEnv *env, jclass c, jstring s) {
    const char *t = (*env)->GetStringUTFChars(env, s, NULL);
    say(env, "print %s", t);
    (*env)->ReleaseStringUTFChars(env, s, t);
}
JNIEXPORT void B(nativeDone)(JNIEnv *env, jclass c) { say(env, "Done"); }
JNIEXPORT void B(nativeLoadGame)(JNIEnv *env, jclass c, jint a, jint b) { say(env, "LoadGame %d %d", a, b); }
JNIEXPORT jboolean B(nativeIsCharacterValid)(JNIEnv *env, jclass c, jchar ch) { return ch >= 32 && ch != 127; }
JNIEXPORT void B(nativeOnCreateActivity)(JNIEnv *env, jclass c, jobject assets, jint sdk, jstring apk, jstring path, jstring lang) {
    const char *a = (*env)->GetStringUTFChars(env, apk, NULL), *p = (*env)->GetStringUTFChars(env, path, NULL),
               *l = (*env)->GetStringUTFChars(env, lang, NULL);
    say(env, "OnCreateActivity sdk=%d apk=%s classes=%s lang=%s", sdk, a, p, l);
    (*env)->ReleaseStringUTFChars(env, apk, a);
    (*env)->ReleaseStringUTFChars(env, path, p);
    (*env)->ReleaseStringUTFChars(env, lang, l);
}
JNIEXPORT void B(nativeOnExpansionFileExtracted)(JNIEnv *env, jclass c, jstring apk) { say(env, "OnExpansionFileExtracted"); }
JNIEXPORT void B(nativeOnStop)(JNIEnv *env, jclass c) { say(env, "OnStop"); }
JNIEXPORT void B(nativeOnUpdate)(JNIEnv *env, jclass c, jint w, jint h) {
    /* (1,1) is a frame, (0,0) the last update before a pause: only frames tick the game */
    if (w == 0 && h == 0) { say(env, "OnUpdate 0 0"); return; }
    if (started) upcall(env, CALLBACK, "tick");
}
JNIEXPORT void B(nativeGamePadUpdate)(JNIEnv *env, jclass c, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6, jint a7,
        jfloat a8, jint a9, jint a10, jfloat a11, jint a12, jint a13, jint a14, jint a15, jint a16, jfloat a17, jfloat a18,
        jfloat a19, jfloat a20, jint a21) { say(env, "GamePadUpdate %d", a1); }
JNIEXPORT void B(nativeOnPause)(JNIEnv *env, jclass c) { say(env, "OnPause"); }
JNIEXPORT void B(nativeOnResume)(JNIEnv *env, jclass c) {
    say(env, "OnResume");
    if (!started) {
        started = 1;
        upcall(env, CALLBACK, "initialize");
        upcall(env, CALLBACK, "onStartGame");
    }
}
JNIEXPORT void B(nativeTouchEvent)(JNIEnv *env, jclass c, jint action, jint taps, jfloat x, jfloat y, jfloat pressure) {
    say(env, "TouchEvent %d %d %.0f %.0f", action, taps, x, y);
    if (action != 1) return; /* MotionEvent.ACTION_UP */
    /* the game's share button sits in the top-right corner of the screen */
    jclass bridge = (*env)->FindClass(env, "com/bellemex/terraria/OctarineBridge");
    jobject metrics = (*env)->GetStaticObjectField(env, bridge,
            (*env)->GetStaticFieldID(env, bridge, "metrics", "Landroid/util/DisplayMetrics;"));
    if (metrics == NULL) return;
    jclass dm = (*env)->GetObjectClass(env, metrics);
    int width = (*env)->GetIntField(env, metrics, (*env)->GetFieldID(env, dm, "widthPixels", "I"));
    int height = (*env)->GetIntField(env, metrics, (*env)->GetFieldID(env, dm, "heightPixels", "I"));
    if (x >= width * 0.85f && y <= height * 0.15f) {
        say(env, "share button");
        upcall(env, "com/bellemex/terraria/OctarineBridge", "ShareScreenshot");
    }
}
JNIEXPORT void B(nativeOnResizeSurface)(JNIEnv *env, jclass c, jint w, jint h, jfloat wcm, jfloat hcm, jfloat inches) {
    say(env, "OnResizeSurface %d %d", w, h);
}
JNIEXPORT void B(nativeUnlockGame)(JNIEnv *env, jclass c, jboolean full, jstring key) { say(env, "UnlockGame refused"); }
JNIEXPORT void B(nativeOnSurfaceChanged)(JNIEnv *env, jclass c) { say(env, "OnSurfaceChanged"); }
JNIEXPORT void B(nativeOnSurfaceDestroyed)(JNIEnv *env, jclass c) { say(env, "OnSurfaceDestroyed"); }
JNIEXPORT void B(nativeOnHeadTracking)(JNIEnv *env, jclass c, jboolean a, jboolean r, jfloat x, jfloat y, jfloat z) {}
JNIEXPORT void B(nativeOnPurchase)(JNIEnv *env, jclass c, jstring id) { say(env, "OnPurchase refused"); }
JNIEXPORT void B(nativeOnGesture)(JNIEnv *env, jclass c, jint type, jint fingers, jint x, jfloat angle) {
    say(env, "OnGesture %d %d", type, fingers);
}
JNIEXPORT void B(nativeKeyEvent)(JNIEnv *env, jclass c, jint key, jchar ch, jint action) {
    say(env, "KeyEvent %d %d %d", key, ch, action);
}
JNIEXPORT void B(setMemoryInformation)(JNIEnv *env, jclass c, jdouble total, jdouble max) {}
JNIEXPORT void B(nativeGoogleLoggedInEvent)(JNIEnv *env, jclass c) {}

/* ---- PlayerAPI ---- */
#define P(name) FN(com_dravivan_tlengine_Engine_API_PlayerAPI, name)

#define STAT(cls, label, s, after)                                                                        \
    JNIEXPORT jint FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, get)(JNIEnv *e, jclass c) { return s.value; } \
    JNIEXPORT jint FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, getMaximum)(JNIEnv *e, jclass c) { return s.max; } \
    JNIEXPORT jint FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, getMinimum)(JNIEnv *e, jclass c) { return s.min; } \
    JNIEXPORT void FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, set)(JNIEnv *e, jclass c, jint v) { \
        s.value = clamp(&s, v); after; say(e, label ".set %d -> %d", v, s.value); }                   \
    JNIEXPORT void FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, setMinimum)(JNIEnv *e, jclass c) { \
        s.value = s.min; after; say(e, label ".setMinimum -> %d", s.value); }                          \
    JNIEXPORT void FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, setMaximum)(JNIEnv *e, jclass c) { \
        s.value = s.max; after; say(e, label ".setMaximum -> %d", s.value); }                          \
    JNIEXPORT void FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, increaseBy)(JNIEnv *e, jclass c, jint v) { \
        s.value = clamp(&s, s.value + v); after; say(e, label ".increaseBy %d -> %d", v, s.value); }   \
    JNIEXPORT void FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, decreaseBy)(JNIEnv *e, jclass c, jint v) { \
        s.value = clamp(&s, s.value - v); after; say(e, label ".decreaseBy %d -> %d", v, s.value); }

STAT(Health, "Health", health, if (healthInfinite) health.value = health.max)
STAT(HealthMaximum, "HealthMaximum", healthMaximum, maximumChanged())
STAT(Mana, "Mana", mana, if (manaInfinite) mana.value = mana.max)
STAT(ManaMaximum, "ManaMaximum", manaMaximum, maximumChanged())

#define SWITCH(cls, label, flag)                                                                          \
    JNIEXPORT jboolean FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, getIsEnabled)(JNIEnv *e, jclass c) { return flag; } \
    JNIEXPORT void FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, enable)(JNIEnv *e, jclass c) { flag = 1; say(e, label " on"); } \
    JNIEXPORT void FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, disable)(JNIEnv *e, jclass c) { flag = 0; say(e, label " off"); } \
    JNIEXPORT void FN(com_dravivan_tlengine_Engine_API_PlayerAPI_00024##cls, toggle)(JNIEnv *e, jclass c) { flag = !flag; say(e, label " %s", flag ? "on" : "off"); }

SWITCH(HealthInfinite, "HealthInfinite", healthInfinite)
SWITCH(ManaInfinite, "ManaInfinite", manaInfinite)

#define FLAG(enableName, disableName, toggleName, getName, label, flag)                          \
    JNIEXPORT void P(enableName)(JNIEnv *e, jclass c) { flag = 1; say(e, label " on"); }            \
    JNIEXPORT void P(disableName)(JNIEnv *e, jclass c) { flag = 0; say(e, label " off"); }          \
    JNIEXPORT void P(toggleName)(JNIEnv *e, jclass c) { flag = !flag; say(e, label " %s", flag ? "on" : "off"); } \
    JNIEXPORT jboolean P(getName)(JNIEnv *e, jclass c) { return flag; }

FLAG(freeCraftEnable, freeCraftDisable, freeCraftToggle, getIsFreeCraftEnabled, "FreeCraft", freeCraft)
FLAG(infiniteFlyEnable, infiniteFlyDisable, infiniteFlyToggle, getIsInfiniteFlyEnabled, "InfiniteFly", infiniteFly)
FLAG(extraDamageEnable, extraDamageDisable, extraDamageToggle, getIsExtraDamageEnabled, "ExtraDamage", extraDamage)

JNIEXPORT jfloat P(getPositionX)(JNIEnv *e, jclass c) { return positionX; }
JNIEXPORT jfloat P(getPositionY)(JNIEnv *e, jclass c) { return positionY; }
JNIEXPORT jint P(getDirection)(JNIEnv *e, jclass c) { return 1; }
JNIEXPORT void P(setToTilePosition)(JNIEnv *e, jclass c, jint x, jint y) {
    positionX = x * 16; positionY = y * 16;
    say(e, "setToTilePosition %d %d", x, y);
}
JNIEXPORT void P(Hurt)(JNIEnv *e, jclass c, jint damage, jint direction, jlong seed) {
    if (!healthInfinite) health.value = clamp(&health, health.value - damage);
    say(e, "Hurt %d %d -> health %d", damage, direction, health.value);
}
JNIEXPORT void P(HealEffect)(JNIEnv *e, jclass c, jint v) { say(e, "HealEffect %d", v); }
JNIEXPORT void P(ManaEffect)(JNIEnv *e, jclass c, jint v) { say(e, "ManaEffect %d", v); }
JNIEXPORT void P(AddBuff)(JNIEnv *e, jclass c, jint id, jint time, jboolean quiet) { say(e, "AddBuff %d %d %d", id, time, quiet); }
JNIEXPORT void P(clearBuffs)(JNIEnv *e, jclass c) { say(e, "clearBuffs"); }
JNIEXPORT void P(dead)(JNIEnv *e, jclass c) { positionX = 4200 * 8; positionY = 300 * 16; say(e, "dead"); }
JNIEXPORT void P(SpawnBoss)(JNIEnv *e, jclass c, jint id) { say(e, "SpawnBoss %d", id); }
JNIEXPORT void P(SpawnItem)(JNIEnv *e, jclass c, jint id, jint stack, jint prefix) { say(e, "SpawnItem %d %d %d", id, stack, prefix); }
JNIEXPORT void P(dropItems)(JNIEnv *e, jclass c) { say(e, "dropItems"); }
JNIEXPORT void P(clearInventory)(JNIEnv *e, jclass c) { say(e, "clearInventory"); }
JNIEXPORT void P(openAllCrafts)(JNIEnv *e, jclass c) { say(e, "openAllCrafts"); }
JNIEXPORT void P(sendChatMessage)(JNIEnv *e, jclass c, jstring s, jint r, jint g, jint b) {
    const char *t = (*e)->GetStringUTFChars(e, s, NULL);
    say(e, "sendChatMessage \"%s\" %d %d %d", t, r, g, b);
    (*e)->ReleaseStringUTFChars(e, s, t);
}

/* ---- WorldAPI, TimeAPI, WeatherAPI ---- */
#define W(name) FN(com_dravivan_tlengine_Engine_API_WorldAPI, name)
#define SAY(cls, name) JNIEXPORT void FN(cls, name)(JNIEnv *e, jclass c) { say(e, #name); }

JNIEXPORT jint W(getTile)(JNIEnv *e, jclass c, jint x, jint y) {
    for (int i = 0; i < tileCount; i++) if (tiles[i][0] == x && tiles[i][1] == y) return tiles[i][2];
    return 0;
}
JNIEXPORT void W(setTile)(JNIEnv *e, jclass c, jint x, jint y, jint id) {
    int i = 0;
    while (i < tileCount && !(tiles[i][0] == x && tiles[i][1] == y)) i++;
    if (i == MAX_TILES) return;
    if (i == tileCount) tileCount++;
    tiles[i][0] = x; tiles[i][1] = y; tiles[i][2] = id;
    say(e, "setTile %d %d %d", x, y, id);
}
JNIEXPORT void W(clearWord)(JNIEnv *e, jclass c) { tileCount = 0; say(e, "clearWord"); }
SAY(com_dravivan_tlengine_Engine_API_WorldAPI, StartHardMode)
SAY(com_dravivan_tlengine_Engine_API_WorldAPI, RevealMap)
SAY(com_dravivan_tlengine_Engine_API_WorldAPI, dropMeteor)
JNIEXPORT void W(spawnItem)(JNIEnv *e, jclass c, jint x, jint y, jint w, jint h, jint id, jint stack, jboolean inst, jint prefix, jboolean add) {
    say(e, "spawnItem %d %d %d %d %d %d %d %d %d", x, y, w, h, id, stack, inst, prefix, add);
}
JNIEXPORT void W(spawnProjectile)(JNIEnv *e, jclass c, jfloat x, jfloat y, jfloat vx, jfloat vy, jint id) {
    say(e, "spawnProjectile %d %.1f %.1f %.1f %.1f", id, x, y, vx, vy);
}
SAY(com_dravivan_tlengine_Engine_API_TimeAPI, setDay)
SAY(com_dravivan_tlengine_Engine_API_TimeAPI, setNight)
SAY(com_dravivan_tlengine_Engine_API_TimeAPI, startBloodMoon)
SAY(com_dravivan_tlengine_Engine_API_TimeAPI, startEclipse)
SAY(com_dravivan_tlengine_Engine_API_TimeAPI, startPumpkinMoon)
SAY(com_dravivan_tlengine_Engine_API_TimeAPI, startFrostMoon)
SAY(com_dravivan_tlengine_Engine_API_WeatherAPI, startRain)
SAY(com_dravivan_tlengine_Engine_API_WeatherAPI, stopRain)

/* ---- RecipesAPI, LocalizationAPI ---- */
#define R(name) FN(com_dravivan_tlengine_Engine_API_RecipesAPI, name)
JNIEXPORT void R(addIngredient)(JNIEnv *e, jclass c, jint id, jshort n) { say(e, "addIngredient %d %d", id, n); }
JNIEXPORT void R(addRecipe)(JNIEnv *e, jclass c, jint id, jshort n) { say(e, "addRecipe %d %d", id, n); }
JNIEXPORT void R(setRequiredTile)(JNIEnv *e, jclass c, jint id) { say(e, "setRequiredTile %d", id); }

#define L(name) FN(com_dravivan_tlengine_Engine_API_LocalizationAPI, name)
JNIEXPORT jstring L(getLocalization)(JNIEnv *e, jclass c, jboolean russian) { return (*e)->NewStringUTF(e, text(russian != 0)); }
JNIEXPORT void L(addLocalization)(JNIEnv *e, jclass c, jstring s, jboolean english) {
    const char *t = (*e)->GetStringUTFChars(e, s, NULL);
    char *old = text(!english), *now = malloc(strlen(old) + strlen(t) + 2);
    sprintf(now, "%s%s\n", old, t);
    free(old);
    localization[!english] = now;
    say(e, "addLocalization %s %d", t, english);
    (*e)->ReleaseStringUTFChars(e, s, t);
}

/* ---- mod objects: property overrides, items, set conditions, projectiles, resources ---- */
#define PO(name) FN(com_cyvatra_tlauncher_api_json_PropertyOverrides, name)
JNIEXPORT jlong PO(construct)(JNIEnv *e, jclass c) { return nextHandle++; }
JNIEXPORT void PO(addOverride)(JNIEnv *e, jclass c, jlong ptr, jint offset, jint length, jobject buffer, jint action) {
    const unsigned char *v = (*e)->GetDirectBufferAddress(e, buffer);
    char hex[2 * 32 + 1] = "";
    for (int i = 0; i < length && i < 32; i++) sprintf(hex + 2 * i, "%02x", v[i]);
    say(e, "PropertyOverride #%lld offset %d size %d value %s action %d", (long long) ptr, offset, length, hex, action);
}
JNIEXPORT void PO(addOverrideS)(JNIEnv *e, jclass c, jlong ptr, jint offset, jstring s, jboolean isString) {
    const char *t = (*e)->GetStringUTFChars(e, s, NULL);
    say(e, "PropertyOverride #%lld offset %d %s \"%s\"", (long long) ptr, offset, isString ? "string" : "chars", t);
    (*e)->ReleaseStringUTFChars(e, s, t);
}
JNIEXPORT void PO(clear)(JNIEnv *e, jclass c, jlong ptr) { say(e, "PropertyOverride #%lld clear", (long long) ptr); }

#define I(name) FN(com_cyvatra_tlauncher_api_mod_item_Item, name)
JNIEXPORT jlong I(getOrCreateItemForId)(JNIEnv *e, jclass c, jint id) { return handleFor(id, itemIds, itemHandles, &itemCount); }
JNIEXPORT void I(setItemForId)(JNIEnv *e, jclass c, jint id, jlong ptr) { say(e, "Item %d is #%lld", id, (long long) ptr); }
JNIEXPORT void I(setPropertyOverrides)(JNIEnv *e, jclass c, jlong ptr, jlong props) { say(e, "Item #%lld properties #%lld", (long long) ptr, (long long) props); }
JNIEXPORT void I(setTextureId)(JNIEnv *e, jclass c, jlong ptr, jint id) { say(e, "Item #%lld texture %d", (long long) ptr, id); }
JNIEXPORT void I(setBaseItemId)(JNIEnv *e, jclass c, jlong ptr, jint id) { say(e, "Item #%lld base %d", (long long) ptr, id); }
JNIEXPORT void I(setArmorParams)(JNIEnv *e, jclass c, jlong ptr, jint type, jintArray textures) {
    jint t[8] = {0};
    (*e)->GetIntArrayRegion(e, textures, 0, (*e)->GetArrayLength(e, textures) < 8 ? (*e)->GetArrayLength(e, textures) : 8, t);
    say(e, "Item #%lld armor %d textures %d %d %d %d %d %d %d %d", (long long) ptr, type, t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7]);
}
JNIEXPORT void I(setAccessoryVariable)(JNIEnv *e, jclass c, jlong ptr, jint type, jint var, jint value) {
    say(e, "Item #%lld accessory %d variable %d = %d", (long long) ptr, type, var, value);
}
JNIEXPORT void I(addAccessoryTexture)(JNIEnv *e, jclass c, jlong ptr, jint type, jint tex) {
    say(e, "Item #%lld accessory %d texture %d", (long long) ptr, type, tex);
}

#define SC(name) FN(com_cyvatra_tlauncher_api_mod_item_ArmorSetCondition, name)
JNIEXPORT jlong SC(construct)(JNIEnv *e, jclass c) { return nextHandle++; }
JNIEXPORT void SC(addConditionItem)(JNIEnv *e, jclass c, jlong ptr, jint key, jint item) {
    say(e, "SetCondition #%lld key %d item %d", (long long) ptr, key, item);
}
JNIEXPORT void SC(setProperties)(JNIEnv *e, jclass c, jlong ptr, jlong props) {
    say(e, "SetCondition #%lld properties #%lld", (long long) ptr, (long long) props);
}
/* the player wears nothing in the stand-in, so no set is complete */
JNIEXPORT jboolean SC(check)(JNIEnv *e, jclass c, jlong ptr) { return JNI_FALSE; }

#define PR(name) FN(com_cyvatra_tlauncher_api_mod_projectile_Projectile, name)
JNIEXPORT jlong PR(getOrCreateProjectileForId)(JNIEnv *e, jclass c, jint id) {
    return handleFor(id, projectileIds, projectileHandles, &projectileCount);
}
JNIEXPORT void PR(setProjectileForId)(JNIEnv *e, jclass c, jint id, jlong ptr) { say(e, "Projectile %d is #%lld", id, (long long) ptr); }
JNIEXPORT void PR(setBaseProjectileType)(JNIEnv *e, jclass c, jlong ptr, jint t) { say(e, "Projectile #%lld base %d", (long long) ptr, t); }
JNIEXPORT void PR(setTextureId)(JNIEnv *e, jclass c, jlong ptr, jint id) { say(e, "Projectile #%lld texture %d", (long long) ptr, id); }
JNIEXPORT void PR(setPropertyOverrides)(JNIEnv *e, jclass c, jlong ptr, jlong props) {
    say(e, "Projectile #%lld properties #%lld", (long long) ptr, (long long) props);
}

JNIEXPORT void FN(com_cyvatra_tlauncher_resources_NativeResources, addResourceOverride)(JNIEnv *e, jclass c, jstring name,
        jstring file, jstring atlas, jboolean copy) {
    const char *n = (*e)->GetStringUTFChars(e, name, NULL), *f = (*e)->GetStringUTFChars(e, file, NULL),
               *a = (*e)->GetStringUTFChars(e, atlas, NULL);
    say(e, "addResourceOverride %s %s %s %d", n, f, a, copy);
    (*e)->ReleaseStringUTFChars(e, name, n);
    (*e)->ReleaseStringUTFChars(e, file, f);
    (*e)->ReleaseStringUTFChars(e, atlas, a);
}

#endif
