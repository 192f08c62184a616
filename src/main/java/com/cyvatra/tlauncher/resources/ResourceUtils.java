/*
 * Static helpers for app storage paths, reading Android assets, copying and unpacking files, and
 * simple binary encoding. The static initializer creates the resource_packs folder under the data
 * folder at class load. The integer helpers come in matching read and write pairs, in big-endian
 * and little-endian byte order. The length-prefixed string helpers use one length byte.
 */
package com.cyvatra.tlauncher.resources;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import app.launcher.core.storage.AppDirs;

import com.cyvatra.tlauncher.ContextContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class ResourceUtils {
    public static final String RESOURCE_DIR_NAME = "resource_packs";
    public static final File ROOT = Environment.getExternalStorageDirectory();
    public static final File DATA = AppDirs.tlDir();
    public static final File RESOURCE;

    static {
        RESOURCE = new File(DATA, RESOURCE_DIR_NAME);
        if (!RESOURCE.exists()) {
            RESOURCE.mkdirs();
        }
    }

    /**
     * The array is sized by available() and filled with a single read before the stream is closed.
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        byte[] bytes = new byte[is.available()];
        is.read(bytes);
        is.close();

        return bytes;
    }

    public static void copy(File from, File to) throws IOException {
        FileInputStream inputStream = new FileInputStream(from);
        FileOutputStream outputStream = new FileOutputStream(to);
        ReadableByteChannel source = Channels.newChannel(inputStream);
        WritableByteChannel dest = Channels.newChannel(outputStream);
        ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);

        // Each pass flips the buffer to drain what was read, then compacts it so any bytes that
        // were not yet written move to the front before the next read.
        while (source.read(buffer) != -1) {
            buffer.flip();
            dest.write(buffer);
            buffer.compact();
        }

        // After end of input, the bytes left in the buffer still have to be written.
        buffer.flip();

        while (buffer.hasRemaining()) {
            dest.write(buffer);
        }

        inputStream.close();
        outputStream.close();
    }

    /**
     * Shared counter that grows by one per call. The first id is "_redirect0", then "_redirect1",
     * and so on.
     */
    public static int redirectIndex = 0;

    public static String genRedirectId() {
        return "_redirect" + genRedirectIndex();
    }

    public static int genRedirectIndex() {
        return redirectIndex++;
    }

    public static Bitmap getAssetAsBitmap(String filename) throws IOException {
        try (InputStream inputStream = getAssetInputStream(filename)) {
            return BitmapFactory.decodeStream(inputStream);
        }
    }

    public static String getAssetAsString(String filename) throws IOException {
        return new String(getAssetBytes(filename));
    }

    public static byte[] getAssetBytes(String filename) throws IOException {
        return getBytesFromStream(getAssetInputStream(filename));
    }

    public static InputStream getAssetInputStream(String asset) throws IOException {
        AssetManager assetManager = getAssets();
        return assetManager.open(asset);
    }

    public static AssetManager getAssets() {
        return ContextContainer.getContext().getResources().getAssets();
    }

    public static byte[] getBytesFromStream(InputStream is) throws IOException {
        byte[] bytes = new byte[is.available()];
        is.read(bytes);
        is.close();

        return bytes;
    }

    public static byte[] getFile(String asset) throws IOException {
        InputStream open = getAssetInputStream(asset);
        byte[] bArr = new byte[open.available()];
        open.read(bArr);
        open.close();
        return bArr;
    }

    /**
     * Either separator counts. For example, "a\\b/c.png" gives "c.png". With no separator,
     * lastSeparator is -1, so the whole string is returned.
     */
    public static String getPathFileName(String path) {
        int lastSeparator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(lastSeparator + 1);
    }

    public static int[] getPngImageDimensions(File file) throws IOException {
        int width = -1;
        int height = -1;

        FileInputStream inputStream = new FileInputStream(file);
        // width and height follow the PNG signature and IHDR chunk header
        inputStream.skip(16);

        // The width and height are each read as 4 big-endian bytes.
        width = readInt(inputStream);
        height = readInt(inputStream);

        inputStream.close();

        return new int[]{width, height};
    }

    public static String getStringFromFile(File file) throws IOException {
        return new String(getBytesFromFile(file));
    }

    public static String[] listAssets(String s) throws IOException {
        AssetManager assetManager = getAssets();
        return assetManager.list(s);
    }

    public static String readByteLenString(InputStream inputStream) throws IOException {
        // The first byte gives the length, 0 to 255, and the string is decoded with the platform
        // default charset.
        byte[] bytes = new byte[inputStream.read()];
        inputStream.read(bytes);
        return new String(bytes);
    }

    /**
     * Big-endian. For example, the bytes 00 00 01 00 give 256.
     */
    public static int readInt(InputStream inputStream) throws IOException {
        int value = 0;

        value |= (inputStream.read() << 24);
        value |= (inputStream.read() << 16);
        value |= (inputStream.read() << 8);
        value |= inputStream.read();

        return value;
    }

    /**
     * Little-endian. For example, the bytes 00 01 00 00 give 256.
     */
    public static int readIntLittleEndian(InputStream inputStream) throws IOException {
        int value = 0;

        value |= inputStream.read();
        value |= (inputStream.read() << 8);
        value |= (inputStream.read() << 16);
        value |= (inputStream.read() << 24);

        return value;
    }

    public static File unpackAsset(String assetName, String path) throws IOException {
        return unpackInputStream(getAssetInputStream(assetName), path);
    }

    public static File unpackInputStream(InputStream is, String path) throws IOException {
        File file = new File(path);
        // createNewFile returns false on an existing file, and the stream that follows then
        // overwrites it.
        file.createNewFile();
        FileOutputStream out = new FileOutputStream(file);

        byte[] buf = new byte[1024 * 4];
        int len;
        // Copies in 4 KiB chunks until end of stream, then closes both the output and the given
        // input stream.
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        out.close();
        is.close();

        return file;
    }

    /**
     * The length is that of the encoded bytes. OutputStream.write(int) keeps only its low 8 bits.
     * Length 300 is therefore written as 44.
     */
    public static void writeByteLenString(OutputStream outputStream, String s) throws IOException {
        byte[] bytes = s.getBytes();
        outputStream.write(bytes.length);
        outputStream.write(bytes);
    }

    /**
     * Writes the most significant byte first, matching readInt. For example, 256 is written as 00
     * 00 01 00.
     */
    public static void writeInt(OutputStream outputStream, int i) throws IOException {
        outputStream.write((i >> 24) & 0xFF);
        outputStream.write((i >> 16) & 0xFF);
        outputStream.write((i >> 8) & 0xFF);
        outputStream.write(i & 0xFF);
    }

    /**
     * Writes the least significant byte first, matching readIntLittleEndian. For example, 256 is
     * written as 00 01 00 00.
     */
    public static void writeIntLittleEndian(OutputStream outputStream, int i) throws IOException {
        outputStream.write(i & 0xFF);
        outputStream.write((i >> 8) & 0xFF);
        outputStream.write((i >> 16) & 0xFF);
        outputStream.write((i >> 24) & 0xFF);
    }
}
