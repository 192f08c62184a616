/*
 * Registers resource overrides with native code. Every Java overload funnels into the single
 * native method. The overloads that take no atlas asset pass "Item_1.png", and those that take no
 * flag pass false. The "Existing" variants pass the original file as its own atlas asset.
 */
package com.cyvatra.tlauncher.resources;

public class NativeResources {

    public static native void addResourceOverride(String originalFile, String originalLocation, String atlasAsset, boolean generateCopy);
    public static void addResourceOverride(String originalFile, String originalLocation, String atlasAsset) {
        addResourceOverride(originalFile, originalLocation, atlasAsset, false);
    }
    public static void addResourceOverride(String originalFile, String originalLocation, boolean generateCopy) {
        addResourceOverride(originalFile, originalLocation, "Item_1.png", generateCopy);
    }
    public static void addResourceOverride(String originalFile, String originalLocation) {
        addResourceOverride(originalFile, originalLocation, "Item_1.png", false);
    }
    public static void addExistingResourceOverride(String originalFile, String originalLocation, boolean generateCopy) {
        addResourceOverride(originalFile, originalLocation, originalFile, generateCopy);
    }
    public static void addExistingResourceOverride(String originalFile, String originalLocation) {
        addResourceOverride(originalFile, originalLocation, originalFile, false);
    }
}
