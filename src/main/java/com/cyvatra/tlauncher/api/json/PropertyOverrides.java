/*
 * Collects typed value overrides into a native object whose handle is created at construction and
 * passed to every native call. Numeric values are encoded into a reusable direct buffer in native
 * byte order and handed over with their offset, byte size and action id. String and char values
 * skip the buffer and go through a separate native call as text.
 */
package com.cyvatra.tlauncher.api.json;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PropertyOverrides {
    public final static int MAX_VALUE_SIZE = 32;

    public final long ptr = construct();
    public final ByteBuffer buffer = ByteBuffer.allocateDirect(MAX_VALUE_SIZE);

    public static native long construct();
    public static native void addOverride(long ptr, int offset, int length, ByteBuffer value, int action);
    public static native void addOverrideS(long ptr, int offset, String value, boolean isString);
    public static native void clear(long ptr);

    /**
     * Synchronized because every numeric call reuses the one shared buffer.
     */
    public synchronized void addOverride(int offset, PropertyType type, Object value, PropertyOverrideAction action) {
        if (type == PropertyType.CHARS || type == PropertyType.STRING) {
            addOverrideS(ptr, offset, value.toString(), type == PropertyType.STRING);
        } else {
            buffer.clear();
            buffer.order(ByteOrder.nativeOrder());

            // Booleans and the strings "true" and "false" become 1 and 0 so they pass the Number
            // cast below. Any other non-numeric value throws ClassCastException there.
            value = "true".equals(value) || Boolean.TRUE.equals(value) ? 1 : value;
            value = "false".equals(value) || Boolean.FALSE.equals(value) ? 0 : value;
            Number number = (Number) value;

            switch (type) {
                case BYTE:
                case UBYTE:
                    // convertInt first folds unsigned values into signed range, so 255 for UBYTE
                    // becomes -1 and is stored as the byte 0xFF.
                    buffer.put(type.convertInt(number).byteValue());
                    break;
                case SHORT:
                case USHORT:
                    buffer.putShort(type.convertInt(number).shortValue());
                    break;
                case INTEGER:
                case UINTEGER:
                    buffer.putInt(type.convertInt(number).intValue());
                    break;
                case LONG:
                    buffer.putLong(number.longValue());
                    break;
                case FLOAT:
                    buffer.putFloat(number.floatValue());
                    break;
                case DOUBLE:
                    buffer.putDouble(number.doubleValue());
                    break;
            }

            addOverride(ptr, offset, type.size, buffer, action.id);
        }
    }
    public void addOverride(PropertyTable table, String name, Object value) {
        PropertyTable.TableEntry entry = table.getEntry(name);
        if (entry != null) {
            addOverride(entry.offset, entry.type, value, entry.action);
        }
    }

    public void clear() {
        clear(ptr);
    }

    public long getPtr() {
        return ptr;
    }

}
