package com.tordeto.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    private static Byte DEFAULT_BYTE = new Byte((byte)0);

    public static String encrypt(String msg) throws Exception {
        
        SecretKeySpec sksSpec = new SecretKeySpec(
                "YOUR_AES_KEY_16B".getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, sksSpec);

        byte[] encryptedByte = cipher.doFinal(padString(msg).getBytes());
        String encryptedStr = toHexString(encryptedByte);

        return encryptedStr;
    }

    public static String decrypt(String msg) throws Exception {
        SecretKeySpec sksSpec = new SecretKeySpec(
                "YOUR_AES_KEY_16B".getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, sksSpec);

        byte[] decryptedByte = cipher.doFinal(toBytesFromHexString(msg));
        String decryptedStr = new String(decryptedByte, 0,
                decryptedByte.length);

        return decryptedStr;
    }

    private static String padString(String source) {

        // byte 단위로 자리수가 끊기기 때문에, 한글의 경우를 위해서
        int len = source.getBytes().length;
        int paddingSize = 16 - len % 16;

        for (int i = 0; i < paddingSize; i++) {
            source += " ";
        }

        return source;
    }

    private static byte toByte(String s, byte defaultValue) {
        try {
            defaultValue = Byte.parseByte(s);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /** String을 Byte로 변환 */
    private static Byte toByteObject(String s, Byte defaultValue) {
        try {
            defaultValue = new Byte(s);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /** byte[]를 int로 변환 */
    private static int toInt(byte[] ba, int offset) {
        int intValue = 0;
        for (int i = 0; i < 4; i++) { // Pack 4 bytes into an int starting from
            // offset.
            int shift = (4 - 1 - i) * 8; // 24, 16, 8, 0
            intValue += (ba[i + offset] & 0x000000FF) << shift; // Since 1
            // byte = 8
            // bits, shift
            // it by 24,
            // 16, 8, 0.
        }
        return intValue;
    }

    /** byte[]를 int로 변환 */
    private static int toInt(byte[] ba) {
        return toInt(ba, 0);
    }

    /** byte[]를 long으로 변환 */
    private static long toLong(byte[] ba, int offset) {
        long longValue = 0;
        for (int i = 0; i < 8; i++) { // Pack 8 bytes into a long starting from
            // offset.
            int shift = (8 - 1 - i) * 8; // 56, 48, 40, 32, 24, 16, 8, 0
            longValue += ((long) (ba[i + offset]) & 0x00000000000000FF) << shift; // Since
            // 1
            // byte
            // =
            // 8
            // bits,
            // shift
            // it
            // by
            // 56,
            // 48,
            // 40,
            // 32,
            // 24,
            // 16,
            // 8,
            // 0.
        }
        return longValue;
    }

    /** byte[]를 long으로 변환 */
    private static long toLong(byte[] ba) {
        return toLong(ba, 0);
    }

    /** int를 byte[]로 변환 */
    private static void toBytes(int intValue, byte[] dest, int destOffset) {
        for (int i = 0; i < 4; i++) { // Unpack an int into 4 bytes into dest
            // starting from destOffset.
            int shift = (4 - 1 - i) * 8; // 24, 16, 8, 0
            dest[i + destOffset] = (byte) (intValue >> shift); // Since 1 byte
            // = 8
            // bits, shift
            // it by 24,
            // 16, 8, 0.
        }
    }

    /** int를 byte[]로 변환 */
    private static byte[] toBytes(int intValue) {
        byte[] ba = new byte[4]; // Integer : 4 bytes
        toBytes(intValue, ba, 0);
        return ba;
    }

    /** long을 byte[]로 변환 */
    private static void toBytes(long longValue, byte[] dest, int destOffset) {
        for (int i = 0; i < 8; i++) { // Unpack a long into 8 bytes into dest
            // starting from destOffset.
            int shift = (8 - 1 - i) * 8; // 56, 48, 40, 32, 24, 16, 8, 0
            dest[i + destOffset] = (byte) (longValue >> shift); // Since 1 byte
            // = 8
            // bits,
            // shift
            // it by
            // 56, 48,
            // 40, 32,
            // 24, 16,
            // 8, 0.
        }
    }

    /** long을 byte[]로 변환 */
    private static byte[] toBytes(long longValue) {
        byte[] ba = new byte[8]; // Long : 8 bytes
        toBytes(longValue, ba, 0);
        return ba;
    }

    /**
     * String을 byte[]로 변환
     * 
     * @exception NumberFormatException
     *                If the string does not contain a parsable byte.
     */
    private static byte[] toBytes(String s, int radix)
            throws IllegalArgumentException, NumberFormatException {
        if (s == null)
            return null;

        if (radix != 16 && radix != 10 && radix != 8)
            throw new IllegalArgumentException("For input radix: \"" + radix
                    + "\"");

        int len = 3;

        if (radix == 16)
            len = 2;

        int slen = s.length();

        if ((slen % len) == 1)
            throw new IllegalArgumentException("For input string: \"" + s
                    + "\"");

        byte[] ba = new byte[slen / len];

        for (int i = 0; i < ba.length; i++) {
            int offset = i * len;
            ba[i] = (byte) (Short.parseShort(s.substring(offset, offset + len),
                    radix));
        }
        return ba;
    }

    /**
     * HexaDecimal 문자열을 byte[]로 변환
     * 
     * @exception NumberFormatException
     *                If the string does not contain a parsable byte.
     */
    private static byte[] toBytesFromHexString(String s)
            throws IllegalArgumentException, NumberFormatException {
        if (s == null)
            return null;

        int slen = s.length();

        if ((slen % 2) == 1)
            throw new IllegalArgumentException("For input string: \"" + s
                    + "\"");

        byte[] ba = new byte[slen / 2];

        for (int i = 0; i < ba.length; i++) {
            int offset = i * 2;
            ba[i] = (byte) (Short.parseShort(s.substring(offset, offset + 2),
                    16));
        }
        return ba;
    }

    /** Byte를 HexaDecimal 값으로 변환 */
    private static String toHexString(byte b) {
        StringBuffer sb = new StringBuffer(3);
        sb.append(Integer.toString(((int) b & 0xF0) >> 4, 16));
        sb.append(Integer.toString((int) b & 0x0F, 16));
        return sb.toString();
    }

    /** Byte Array를 HexaDecimal 값으로 변환 */
    private static String toHexString(byte[] ba) {
        if (ba == null)
            return null;

        StringBuffer sb = new StringBuffer();

        for (byte b : ba) {
            sb.append(Integer.toString(((int) b & 0xF0) >> 4, 16));
            sb.append(Integer.toString((int) b & 0x0F, 16));
        }
        return sb.toString();
    }

    /** Byte Array를 HexaDecimal 값으로 변환 */
    private static String toHexString(byte[] ba, int offset, int length) {
        if (ba == null)
            return null;

        StringBuffer sb = new StringBuffer();

        for (int i = offset; i < (offset + length); i++) {
            sb.append(Integer.toString(((int) ba[i] & 0xF0) >> 4, 16));
            sb.append(Integer.toString((int) ba[i] & 0x0F, 16));
        }
        return sb.toString();
    }

    /** byte 배열의 내용이 같은지 비교 */
    private static boolean equals(byte[] ba1, byte[] ba2) {
        if (ba1 == ba2)
            return true;
        if (ba1 == null || ba2 == null)
            return false;
        if (ba1.length != ba2.length)
            return false;

        for (int i = 0; i < ba1.length; i++)
            if (ba1[i] != ba2[i])
                return false;

        return true;
    }

    /** byte를 unsigned byte로 변환 */
    private static int unsignedByte(byte b) {
        return b & 0xFF;
    }
}
