/*
 * Implements RC4 stream encryption with text helpers around it. Encryption turns the string into
 * bytes and runs RC4Base, and the string form wraps the result in Base64. Decryption decodes the
 * Base64 and runs the same RC4Base, because XOR with the same keystream reverses itself. Hex
 * conversion helpers sit alongside.
 */
package com.jaltalor.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class RC4Util {

    public static String KEY1 = "YOUR_RC4_KEY";

    /**
     * Base64.DEFAULT inserts line breaks into long output; decryRC4 uses the same flag to decode
     * it.
     */
    public static String encryRC4String(String data, String key, String charset) throws UnsupportedEncodingException {
            if(data==null||key==null) return null;
            return Base64.encodeToString(encryRC4Byte(data,key,charset),android.util.Base64.DEFAULT);
    }

    public static byte[] encryRC4Byte(String data, String key, String charset) throws UnsupportedEncodingException {
            if(data==null||key==null) return null;
            // A null or empty charset falls back to the platform default encoding.
            if (charset == null || charset.isEmpty()) {
                return  RC4Base(data.getBytes(),key);
            } else {
                return  RC4Base(data.getBytes(charset),key);
            }
    }

    public static String decryRC4(String data, String key,String charset) throws UnsupportedEncodingException{
        if(data==null||key==null) return null;
        byte[] b =Base64.decode(data,android.util.Base64.DEFAULT);
        if (charset == null || charset.isEmpty()) {
            return new String(RC4Base(b,key));
        }
        return new String(RC4Base(b,key),charset);
    }

    /**
     * RC4 key scheduling: fills s with 0..255, then swaps entries driven by the key bytes, which
     * repeat cyclically. Key bytes use the platform default charset.
     */
    private static byte[] initKey(String aKey){
        byte[] bkey = aKey.getBytes();
        byte[] s=new byte[256];
        for(int i = 0; i < 256; i++){
            s[i] = (byte)i;
        }
        // An empty key yields null, which makes RC4Base throw a NullPointerException on its first
        // input byte.
        if(bkey.length==0){
            return null;
        }
        for(int j = 0,i = 0; i < 256; i++){
            j = (j + (s[i] & 0xff)+ (bkey[i % bkey.length] & 0xff)) & 0xff;
            byte tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
        }
        return s;
    }
    /**
     * Two lowercase hex digits per byte, zero-padded; for example 0x0A becomes "0a".
     */
    public static String bytesToHex(byte[] bytes){
        StringBuffer md5str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() < 2){
                md5str.append(0);
            }
            md5str.append(temp);
        }
        return md5str.toString();
    }
    /**
     * Odd-length input is left-padded with '0'; for example "abc" becomes "0abc" and then {0x0a,
     * 0xbc}.
     */
    public static byte[] hexToByte(String inHex) {
        int hexLen = inHex.length();
        byte[] result;
        if (hexLen % 2 == 1) {
            hexLen++;
            result = new byte[(hexLen / 2)];
            inHex = "0" + inHex;
        } else {
            result = new byte[(hexLen / 2)];
        }
        int j = 0;
        for (int i = 0; i < hexLen; i += 2) {
            result[j] = (byte) Integer.parseInt(inHex.substring(i, i + 2), 16);
            j++;
        }
        return result;
    }

    /**
     * RC4 keystream generation, with a fresh key schedule on every call, so each message starts at
     * the beginning of the keystream. Encryption and decryption are this same operation.
     */
    private static byte[] RC4Base(byte[] input,String mKey){
        int x = 0;
        int y = 0;
        byte[] key = initKey(mKey);
        int xorIndex;
        byte[] result= new byte[input.length];

        for(int i = 0; i < input.length; i++){
            x = (x + 1) & 0xff;
            y = ((key[x] & 0xff) + y) & 0xff;
            byte tmp = key[x];
            key[x] = key[y];
            key[y] = tmp;
            xorIndex = ((key[x] & 0xff) + (key[y] & 0xff)) & 0xff;
            result[i] = (byte) (input[i] ^ key[xorIndex]);
        }
        return result;
    }


}
