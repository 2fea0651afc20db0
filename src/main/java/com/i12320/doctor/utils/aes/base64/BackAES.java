package com.i12320.doctor.utils.aes.base64;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the "params" field the server decrypts: the Base64 text of the ciphertext.
 */
public class BackAES {

    /**
     * @param type 0 AES/ECB, 1 AES/CBC with the key as IV; PKCS5 padding in both
     * @return the UTF-8 bytes of the Base64 text
     */
    public static byte[] encrypt(String content, String key, int type) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
        Cipher cipher;
        if (type == 1) {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(key.getBytes("utf-8")));
        } else {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        }
        return Base64.encode(cipher.doFinal(content.getBytes("utf-8")), Base64.NO_WRAP);
    }
}
