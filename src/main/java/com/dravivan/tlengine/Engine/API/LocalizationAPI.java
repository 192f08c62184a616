/*
 * Native hooks that read or add localization text under a DPTMode flag.
 */
package com.dravivan.tlengine.Engine.API;

public class LocalizationAPI
{
    public native static String getLocalization(boolean DPTMode);
    public native static void addLocalization(String locText, boolean DPTMode);
}
