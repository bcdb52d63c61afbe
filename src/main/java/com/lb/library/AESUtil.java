/*
 * Converts strings to uppercase hex ciphertext and back. It passes their bytes, with a fixed key,
 * to native encrypt and decrypt routines from the "encrypt" library, and toHex and hexToBytes
 * handle the text form.
 */
package com.lb.library;

import android.text.TextUtils;

public class AESUtil {

    static {
        // This runs when the class initializes, so the native methods below resolve before any
        // call.
        System.loadLibrary("encrypt");
    }

    private static native byte[] encrypt(byte[] content, byte[] key);

    private static native byte[] decrypt(byte[] content, byte[] key);

    private static final byte[] KEY = "REPLACE_WITH_KEY".getBytes();

    public static String encryptString(String str) {
        // Null or empty input comes back unchanged; any exception prints its stack trace and
        // yields null.
        if (TextUtils.isEmpty(str))
            return str;
        try {
            byte[] b = encrypt(str.getBytes(), KEY);
            return toHex(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toHex(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(buffer.length * 2);
        for (byte aBuffer : buffer) {
            appendHexByte(sb, aBuffer);
        }
        return sb.toString();
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        // The mask undoes sign extension: for b = -1, b >> 4 is -1 and & 0x0f gives 15, so 'F' is
        // written.
        sb.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f)).append("0123456789ABCDEF".charAt(b & 0x0f));
    }

    public static String decryptString(String str) {
        if (TextUtils.isEmpty(str))
            return str;
        try {
            byte[] b = decrypt(hexToBytes(str), KEY);
            return new String(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] hexToBytes(String hex) {
        if (hex.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                // Each digit pair becomes one byte: "1A" gives 1 * 16 + 10 = 26; a lone trailing
                // digit falls outside the halved length and is dropped.
                int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }
}
