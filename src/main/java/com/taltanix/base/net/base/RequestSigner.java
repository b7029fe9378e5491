/*
 * Signs a request. The app key, a millisecond timestamp, a random nonce and the body, when there
 * is one, are sorted as strings and hashed in that order with SHA-1. The hex digest is returned in
 * a SignInfo together with the timestamp and nonce used to build it.
 */
package com.taltanix.base.net.base;

import com.taltanix.base.utils.ByteUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.security.SecureRandom;

public class RequestSigner {

    /**
     * One SecureRandom is shared by every nonce this class makes.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A null body gives a three-element array. A non-null body becomes a fourth element and so
     * takes part in the hash.
     */
    public static SignInfo buildSignInfo(String body) {
        String[] arr = null;
        if (body == null) {
            arr = new String[3];
        } else {
            arr = new String[4];
            arr[3] = body;
        }
        arr[0] = getAppKey();
        arr[1] = getTimestamp();
        arr[2] = getNonce();

        SignInfo info = new SignInfo();
        info.timestamp = arr[1];
        info.nonce = arr[2];
        info.signature = computeSignature(arr);
        return info;

    }

    public static String getTimestamp() {
        return Long.toString(System.currentTimeMillis());
    }
    public static String getNonce() {
        // nextLong can be negative. The leading '-' then sorts ahead of any digit in
        // computeSignature.
        long nonce = RANDOM.nextLong();
        return Long.toString(nonce);
    }

    private static String computeSignature(String[] arr) {
        // 将appKey、timestamp、nonce以及可选的body加入数组，并进行排序
        Arrays.sort(arr);

        // 将各参数字符串依次拼接进行sha1加密
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");

            for(String s : arr)
            {
                // getBytes() uses the platform default charset.
                md.update(s.getBytes());
            }

            byte[] digest = md.digest();
            return ByteUtil.bytesToHex(digest);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when SHA-1 is unavailable, so the signature is then null.
        return null;
    }
    /**
     * The fields are package-private, so only code in this package can read the signature, nonce
     * and timestamp.
     */
    public static class SignInfo{
        String signature;
        String nonce;
        String timestamp;
    }

    private static String getAppKey() {
        return "YOUR_APP_KEY";
    }
}
