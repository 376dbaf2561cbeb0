/*
 * Wraps AES in CBC mode with PKCS5 padding around Base64 text, and computes a Base64 HMAC-SHA512
 * digest. Key and vector are the UTF-8 bytes of the given strings, so AES accepts only keys of 16,
 * 24 or 32 bytes and a 16-byte vector. decrypt reverses encrypt only with the same key and vector.
 * Every method catches every exception, prints it and returns null.
 */
package com.welterex.vkvclick.aeps.utility;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {


    public static String encrypt(String key, String initVector, String value) {
        try {
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            // The plaintext uses the platform default charset, UTF-8 on Android, which matches new
            // String in decrypt.
            byte[] encrypted = cipher.doFinal(value.getBytes());
            // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline; decode in
            // decrypt accepts that form.
            return new String(Base64.encode(encrypted, Base64.DEFAULT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String decrypt(String key, String initVector, String encrypted) {
        try {
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

            return new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }


    public static String generateHashWithHmac(String message, String secret) {
        String digest = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA512");

            // Secret and message are read as US-ASCII, so any non-ASCII character becomes a '?'
            // byte before hashing.
            SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes("US-ASCII"), "HmacSHA512");

            mac.init(secret_key);

            byte[] hash = mac.doFinal(message.getBytes("US-ASCII"));

            digest = Base64.encodeToString(hash, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return digest;
    }
}
