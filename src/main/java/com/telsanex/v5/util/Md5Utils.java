/*
 * Hashing and AES helpers. Several MD5 routines turn a string, byte array or file into a
 * 32-character lowercase hex digest. encrypt and decrypt run AES in CBC mode with PKCS7 padding
 * over Base64 text, and two small helpers build a timestamped hash and a URL-encoded parameter.
 * The string overload of getMD5ofStr feeds string2Bytes into the byte overload, which shares
 * toHexString with getFileMD5, while the other digests carry their own hex loops. No state is kept
 * between calls, and caught failures become null or an empty string rather than an exception.
 */
package com.telsanex.v5.util;

import android.text.TextUtils;

import com.telsanex.networkmodule.Base64Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5及AES工具
 */
public class Md5Utils {
    public static final String MD5 = "MD5";

    /**
     * MD5加密
     */
    public static String getMD5ofStr(String strSrc) {
        try {
            // A null string makes string2Bytes return null, MessageDigest.update then throws
            // inside the byte overload, and that overload turns the failure into null.
            return getMD5ofStr(string2Bytes(strSrc));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMD5ofStr(byte[] source) {
        try {
            MessageDigest md = MessageDigest.getInstance(MD5);
            md.update(source);
            return toHexString(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] string2Bytes(String source) {
        if (source != null) {
            try {
                return source.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {}
        }
        return null;
    }

    private static String toHexString(byte[] encryBytes) {
        if (encryBytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < encryBytes.length; i++) {
            // Masking with 0xff maps each signed byte to 0–255 so negative bytes don't print as
            // "ffffff..". A single hex digit gets a leading zero so every byte takes exactly two
            // characters, for example 0x0a becomes "0a".
            String tmp = Integer.toHexString(encryBytes[i] & 0xff);
            if (tmp.length() == 1) {
                sb.append("0");
                sb.append(tmp);
            } else {
                sb.append(tmp);
            }

        }
        return sb.toString();
    }

    /**
     * 字节转字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input gives null rather than an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();

    }


    /**
     * AES 加密
     * @param src 要加密的字符串
     * @param key 密钥
     * @param iv 偏移量
     */
    public static String encrypt(String src, String key, String iv) {
        try {
            // AES needs the UTF-8 key to be 16, 24 or 32 bytes and the CBC IV to be 16 bytes; any
            // other length makes init throw and the method return null.
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec key2 = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key2, zeroIv);
            // The plaintext is encoded with the platform default charset, and decrypt rebuilds the
            // string with that same default.
            byte[] encrypted = cipher.doFinal(src.getBytes());
            return Base64Encoder.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES 解密
     */
    public static String decrypt(String text, String key, String iv) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec key2 = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key2, zeroIv);
            // The text is Base64-decoded before the cipher runs; a wrong key, IV or padding makes
            // doFinal throw, and the method returns null.
            byte[] encrypted1 = android.util.Base64.decode(text, android.util.Base64.DEFAULT);
            byte[] original = cipher.doFinal(encrypted1);
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 返回字符串的MD5十六进制表示
    public static String getStringMD5(String val) {
        // Null input gives "" here, whereas getMD5ofStr gives null for the same input.
        if (val == null) {
            return "";
        }
        MessageDigest md5 = null;
        StringBuilder sb = new StringBuilder();
        // The do/while(false) runs once so that break can leave early. Digits are appended only
        // after the digest succeeds, so any failure returns an empty string.
        do {
            try {
                md5 = MessageDigest.getInstance("MD5");
                if (md5 == null) {
                    break;
                }
                md5.update(val.getBytes("UTF-8"));
                byte[] m = md5.digest();
                if (m == null) {
                    break;
                }

                for (int i = 0; i < m.length; i++) {
                    if (Integer.toHexString(0xFF & m[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & m[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & m[i]));
                    }
                }

            } catch (NoSuchAlgorithmException e) {
                break;
            } catch (UnsupportedEncodingException e) {
                break;
            }
        } while (false);
        return sb.toString();
    }

    /**
     * A null file gives null, but an open or read failure gives "", so the two cases come back
     * differently.
     */
    public static String getFileMD5(File file) {
        if(file == null) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len = 0;
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so memory use stays flat for large files; the loop
            // ends when read returns 0 or -1.
            while ((len = fis.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            return toHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives the same digest as getFileMD5 but takes a path and returns null on any failure, such
     * as a missing file.
     */
    public static String encodeFile (String path) {

        MessageDigest messagedigest = null;
        FileInputStream input = null;
        String md5 = null;
        try {
            File file = new File(path);
            messagedigest = MessageDigest.getInstance("md5");
            input = new FileInputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = input.read(buf)) != -1) {
                messagedigest.update(buf, 0, len);
            }
            byte[] md5sum = messagedigest.digest();

            StringBuffer buffer = new StringBuffer();
            for (byte b: md5sum) {
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                if (str.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(str);
            }
            md5 = buffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }

    public static String encodedText(String text) {
        // The current millisecond time is appended so the same text hashes differently on each
        // call. For "abc" at time 1000, the hash of "abc1000" is followed by "A", giving 33
        // characters in all.
        String temp = String.valueOf(text + System.currentTimeMillis());
        return getStringMD5(temp)+"A";
    }

    public static String getURLEncoded(String param) {
        if (TextUtils.isEmpty(param))
            return "";
        try {
            // Null or empty input gives "". URLEncoder percent-encodes in UTF-8 and turns spaces
            // into "+", so "a b" becomes "a+b".
            return URLEncoder.encode(new String(param.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
