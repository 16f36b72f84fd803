/*
 * Encrypts and decrypts strings with AES in CBC mode, using the UTF-8 bytes of the key and IV
 * strings directly and carrying ciphertext as Base64. Both methods catch every exception, print it
 * and return null, so null covers any failure, from a bad key length to wrong-key decryption.
 */
package com.telsanex.networkmodule;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCBCUtil {

    /**
     * 解密方法
     * @param source 密文（Base64）
     * @param module 密钥
     * @param exponent 初始向量
     * @return 明文
     */
    public static String decrypt(String source, String module, String exponent) {
        try {

            // AES-CBC needs a 16-byte IV, so exponent must encode to exactly 16 UTF-8 bytes or
            // init throws.
            IvParameterSpec zeroIv = new IvParameterSpec(exponent.getBytes("UTF-8"));
            // Key length picks the AES size: 16, 24 or 32 bytes, e.g. a 16-character ASCII key
            // gives AES-128.
            SecretKeySpec key = new SecretKeySpec(module.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);

            byte[] result = cipher.doFinal(Base64.decode(source, Base64.DEFAULT));

            // Plaintext bytes are decoded with the platform default charset, not the UTF-8 used
            // for key and IV.
            String returnString = new String(result);

            return returnString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密方法
     * @param source 明文
     * @param module 密钥
     * @param exponent 初始向量
     * @return 密文（Base64）
     */
    public static String encrypt(String source, String module, String exponent) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(exponent.getBytes("UTF-8"));
            SecretKeySpec key = new SecretKeySpec(module.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING"); //PKCS7PADDING
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

            byte[] result = cipher.doFinal(source.getBytes());
            String returnString = Base64Encoder.encode(result);

            return returnString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
