/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters. If the algorithm or the encoding is unavailable, it returns an empty string.
 */
package com.example.kulangxiaoyu.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static String getMD5(String plainText) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(plainText.getBytes("UTF-8"));
            byte messageDigest[] = algorithm.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255, e.g. -1 becomes "ff". A
                // single digit is padded, so 5 becomes "05".
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    hexString.append("0").append(
                            Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e){
        }
        return "";
    }
}
