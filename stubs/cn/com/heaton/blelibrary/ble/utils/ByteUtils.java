/*
 * Stands in for the byte helpers of the heaton Android-BLE library (cn.com.heaton.blelibrary,
 * served by no registry).
 */
package cn.com.heaton.blelibrary.ble.utils;

import java.nio.charset.StandardCharsets;

public class ByteUtils {

    public static int toUnsigned(byte b) {
        return b & 0xff;
    }

    /** Big endian. */
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) value = value << 8 | (b & 0xff);
        return value;
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
