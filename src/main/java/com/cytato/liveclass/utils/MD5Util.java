/*
 * MD5 helpers. MD5 gives the lowercase 32-character hex digest of a string, and md5FromFile
 * digests a file in 1 KB chunks. generateFakeUUID turns a string into a non-negative long by
 * running the SDBM string hash over hex text built from its MD5 digest.
 */
package com.cytato.liveclass.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public final static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII input gives the same digest
            // only where that charset is the same; any exception, including one from a null s,
            // returns null.
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte gives two hex characters, high nibble first. The byte is promoted to
                // int, and & 0xf drops the sign bits: byte 0xA3 (-93) gives a then 3.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long generateFakeUUID(final String uuid){
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return 0;
        }
        byte[] md5 = messageDigest.digest(uuid.toString().getBytes());
        StringBuffer sb = new StringBuffer();
        for (byte b : md5) {
            // Only the low nibble of each byte is kept, so the text has 16 hex digits, one per
            // digest byte; byte 0xA3 adds 3.
            sb.append(Integer.toHexString(b & 0x0F));
        }
        return SDBMHash(sb.toString().toCharArray());
    }

    /**
     * Returns the digest as an unsigned decimal string, not hex, and returns "" on error. The
     * input stream is closed before returning.
     */
    public static String md5FromFile(File file){
        try (FileInputStream fis = new FileInputStream(file)) {

            MessageDigest md = MessageDigest.getInstance("MD5");

            byte[] dataBytes = new byte[1024];
            int nread;

            // Only the nread bytes actually read are hashed, so a short final chunk adds no stale
            // bytes from the buffer.
            while ((nread = fis.read(dataBytes, 0, dataBytes.length)) != -1) {
                md.update(dataBytes, 0, nread);
            }
            byte[] digest = md.digest();

            // Signum 1 reads the digest as a positive number, and leading zero digits are dropped,
            // so the length of the decimal text varies.
            BigInteger bigInt = new BigInteger(1, digest);

            return bigInt.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static long SDBMHash(char[] str){
        long hash = 0;

        for (char c : str) {
            // The SDBM step: (hash<<6)+(hash<<16)-hash equals hash*65599, so each step is
            // hash*65599 + c, and overflow wraps. For ab: 97, then 97*65599+98 = 6363201.
            hash = ((int)c) + (hash << 6) + (hash << 16) - hash;
        }

        // Masking clears the sign bit, so the result is always between 0 and Long.MAX_VALUE.
        return (hash & 0x7FFFFFFFFFFFFFFFL);
    }
}
