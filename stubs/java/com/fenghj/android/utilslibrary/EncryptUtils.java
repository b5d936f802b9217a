// Stand-in for fenghj utilslibrary's EncryptUtils (MD5 as upper-case hex; AES/CBC/PKCS5 to and from Base64).
package com.fenghj.android.utilslibrary;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
    }

    /** MD5 of the UTF-8 bytes as 32 upper-case hex digits; "" for null. */
    public static String encryptMD5ToString(String data) {
        if (data == null) return "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[d.length * 2];
            for (int i = 0; i < d.length; i++) {
                out[2 * i] = HEX[(d[i] >> 4) & 0xF];
                out[2 * i + 1] = HEX[d[i] & 0xF];
            }
            return new String(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC/PKCS5Padding of the UTF-8 text with the key's and iv's UTF-8 bytes, as Base64. */
    public static String encryptAES2Base64(String data, String key, String iv) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key, iv));
    }

    /** The reverse of {@link #encryptAES2Base64}. */
    public static String decryptBase64AES(String base64, String key, String iv) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(base64), key, iv), StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, byte[] in, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(in);
    }
}
