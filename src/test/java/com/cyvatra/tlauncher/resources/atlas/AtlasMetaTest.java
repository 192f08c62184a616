package com.cyvatra.tlauncher.resources.atlas;

import static org.junit.Assert.assertEquals;

import com.cyvatra.tlauncher.resources.ResourceDirectory;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtlasMetaTest {
    /** The start of a PNG file of that size: its signature and header chunk, as much as the atlas reads. */
    private static byte[] png(int width, int height) {
        return ByteBuffer.allocate(33).put(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'})
                .putInt(width).putInt(height).put(new byte[]{8, 6}).array();
    }

    @Test
    public void aPackTextureRedirectsTheGamesEntryAndTheAtlasReadsItBack() throws Exception {
        // the game's texture 5, 16x16
        File meta = new File(Files.createTempDirectory("meta").toFile(), "atlas.meta");
        AtlasMeta game = new AtlasMeta(meta);
        AtlasMeta.Entry original = new AtlasMeta.Entry(game);
        original.setIndex(5);
        original.setPath("Item_5.png");
        original.setSize(16, 16);
        game.addEntry(original);
        // a texture with a non-ASCII name the pack leaves alone, and a wide one it gives at the same size
        AtlasMeta.Entry named = new AtlasMeta.Entry(game);
        named.setIndex(6);
        named.setPath("Щит_6.png");
        named.setSize(16, 16);
        game.addEntry(named);
        AtlasMeta.Entry wide = new AtlasMeta.Entry(game);
        wide.setIndex(7);
        wide.setPath("Item_7.png");
        wide.setSize(32, 16);
        game.addEntry(wide);
        game.store();

        // a pack gives it at 16x64: drawn at a quarter of its size
        File pack = Files.createTempDirectory("pack").toFile();
        Files.write(new File(pack, "Item_5.png").toPath(), png(16, 64));
        Files.write(new File(pack, "Item_7.png").toPath(), png(32, 16));
        AtlasMeta atlas = new AtlasMeta(meta);
        atlas.onAttachedTo(new ResourceDirectory(pack));
        atlas.getResourceJob(atlas.getDirectory()).execute();
        AtlasMeta.Entry entry = atlas.getEntryByIndex(5);
        assertEquals(0.25f, entry.scale, 0f);
        assertEquals(1f, atlas.getEntryByIndex(7).scale, 0f);
        assertEquals(3, atlas.count());

        AtlasMeta read = new AtlasMeta(meta);
        read.prepare();
        AtlasMeta.Entry back = read.getEntryByIndex(5);
        assertEquals(entry.getNameInAtlas(), back.getPath());
        assertEquals(16, back.getWidth());
        assertEquals(64, back.getHeight());
        assertEquals("Щит_6.png", read.getEntryByIndex(6).getPath());
        assertEquals(16, read.getEntryByIndex(6).getWidth());
    }
}
