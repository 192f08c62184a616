package com.cyvatra.tlauncher;

import android.content.Context;

import com.cyvatra.tlauncher.resources.ResourceProvider;
import com.cyvatra.tlauncher.resources.ResourceUtils;
import com.cyvatra.tlauncher.resources.atlas.AtlasEntry;
import com.cyvatra.tlauncher.resources.atlas.AtlasMeta;

import java.io.File;
import java.io.IOException;

/** The app context and the texture resources that mod objects look their textures up in. */
public class ContextContainer {
    public static ResourceProvider resources;
    public static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * Indexes the textures in the resource packs folder (atlas.meta beside them keeps their ids)
     * and hands their redirects to the engine.
     */
    public static void initialize(Context appContext) {
        context = appContext;
        ResourceProvider provider = new ResourceProvider();
        File atlasFile = new File(ResourceUtils.RESOURCE, "atlas.meta");
        ResourceUtils.RESOURCE.mkdirs();
        try {
            atlasFile.createNewFile();
        } catch (IOException e) {
            Logger.e("ERROR", "failed to create " + atlasFile, e);
        }
        AtlasMeta atlas = new AtlasMeta(atlasFile);
        provider.initializeDirectory(ResourceProvider.CUSTOM, ResourceUtils.RESOURCE);
        provider.addAccessInterface(atlas, AtlasEntry.class);
        resources = provider;
        provider.attachResourceWorker(ResourceProvider.CUSTOM, atlas);
        provider.doAllJobs();
        provider.doNativeStuff();
    }
}
