package com.cyvatra.tlauncher;

import android.content.Context;

import com.cyvatra.tlauncher.resources.ResourceProvider;

/** The app context and the texture resources that mod objects look their textures up in. */
public class ContextContainer {
    public static ResourceProvider resources;
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
