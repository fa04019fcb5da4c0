/*
 * Hashes data with MD5 or SHA-1 through MessageDigest and returns lowercase hex; string inputs are
 * taken as UTF-8 bytes.
 */
package com.brabelia.client.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具,结果为小写十六进制字符串
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        return digest("MD5", buffer);
    }

    public static String SHA1(String str) {
        return digest("SHA-1", str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 登录、注册、找回密码时发送的密码
     */
    public static String mmd5(String str) {
        return getMessageDigest(str.getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String algorithm, byte[] buffer) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(buffer)) {
                // Each byte becomes two hex digits, so -1 gives "ff" and 10 gives "0a"; MD5 yields
                // 32 characters and SHA-1 yields 40.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1, so this is not reached on a standard
            // runtime.
            throw new IllegalStateException(e);
        }
    }
}
