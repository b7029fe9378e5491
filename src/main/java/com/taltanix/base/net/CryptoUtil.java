/*
 * Encrypts and decrypts text with AES in CBC mode without cipher padding, using aesKey and its
 * first 16 bytes as the IV in both directions. encryptPacked builds the plaintext as a prefix, a
 * 4-byte big-endian content length, the UTF-8 content and apiKey, then pads it with PaddingUtil to
 * a multiple of 32, which also fits the 16-byte block size, and returns Base64 text. decrypt
 * reverses these steps and returns the content only when the trailing bytes equal apiKey. Failures
 * are logged and return null. md5 hashes a file to lowercase hex.
 */
package com.taltanix.base.net;

import com.taltanix.base.utils.GLogger;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CryptoUtil {
    private static final Logger logger = LoggerFactory.getLogger(CryptoUtil.class);

    private static final Charset charset = Charset.forName("utf-8");
    private static String apiKey = "YOUR_API_KEY";
    private static String keySource = "YourBase64EncodedAesKeyPlaceholder000000000";
    /**
     * Both byte arrays are derived once at class load; keySource gets "=" appended before Base64
     * decoding.
     */
    private static byte[] apiKeyBytes = apiKey.getBytes(charset);
    private static byte[] aesKey = Base64Codec.getDecoder().decode(keySource + "=");

    public static String decrypt(String base64Body) {
        byte[] decrypted = null;
        try {
            Cipher deCipher = Cipher.getInstance("AES/CBC/NoPadding");
            deCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(aesKey, 0, 16)));

            // Base64 decoding runs inside the try, so malformed input also returns null.
            decrypted = deCipher.doFinal(Base64Codec.getDecoder().decode(base64Body));
        } catch (Exception e) {
            logger.error("解密失败", e);
            return null;
        }

        try {
            // After the padding is stripped, the first 16 bytes are taken as the prefix and bytes
            // 16–19 as the length. With a length of 5, for example, the content is bytes 20–24,
            // and bytes 25 to the end must equal apiKey.
            decrypted = PaddingUtil.unpad(decrypted);
            int length = bytesToInt(Arrays.copyOfRange(decrypted, 16, 20));
            String content = new String(Arrays.copyOfRange(decrypted, 20, 20 + length), charset);
            String remoteApiKey = new String(Arrays.copyOfRange(decrypted, 20 + length, decrypted.length), charset);
            if (!remoteApiKey.equals(apiKey)) {
                logger.error("apiKey check failed");
                return null;
            }
            return content;
        } catch (Exception e) {
            logger.error("解密失败", e);
            return null;
        }
    }

    /**
     * The prefix is a fresh random 16-character string, so the same content encrypts differently
     * on each call.
     */
    public static String encrypt(String content) {
        String randomString = randomString();
        return encryptPacked(randomString, content);
    }

    /**
     * Uses apiKey itself as the prefix in place of random text.
     */
    public static String encryptWithApiKey(String content) {
        return encryptPacked(apiKey, content);
    }

    /**
     * Reads the first 4 bytes big-endian: {0, 0, 1, 2} gives 258.
     */
    private static int bytesToInt(byte[] b) {
        int ret = 0;
        for (int i = 0; i < 4; ++i) {
            ret = ret << 8;
            ret |= b[i] & 0xFF;
        }
        return ret;
    }

    /**
     * Inverse of bytesToInt: 258 becomes {0, 0, 1, 2}.
     */
    private static byte[] intToBytes(int variable) {
        byte[] b = new byte[4];
        b[3] = (byte) (variable & 0xff);
        b[2] = (byte) (variable >> 8 & 0xff);
        b[1] = (byte) (variable >> 16 & 0xff);
        b[0] = (byte) (variable >> 24 & 0xff);
        return b;
    }

    /**
     * A growable buffer of boxed bytes; size lets encryptPacked work out the padding before
     * flattening.
     */
    private static class ByteBuilder {
        private final ArrayList<Byte> bytes = new ArrayList<>();

        public byte[] toByteArray() {
            final byte[] ret = new byte[bytes.size()];
            for (int i = 0; i < bytes.size(); ++i) {
                ret[i] = bytes.get(i);
            }

            return ret;
        }

        public ByteBuilder append(byte[] bs) {
            for (byte b : bs) {
                bytes.add(b);
            }
            return this;
        }

        public int size() {
            return bytes.size();
        }
    }

    /**
     * Draws 16 indices in 0..61 from SecureRandom, one per character of the 62-character alphabet,
     * so the result is 16 ASCII bytes in UTF-8.
     */
    private static String randomString() {
        String keys = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new SecureRandom();
        StringBuilder randomString = new StringBuilder();
        for (int i = 0; i < 16; ++i) {
            int index = random.nextInt(62);
            randomString.append(keys.charAt(index));
        }
        return randomString.toString();
    }

    private static String encryptPacked(String random, String content) {
        // 明文格式: 前缀 + 4字节内容长度 + 内容 + apiKey + 填充
        ByteBuilder byteBuilder = new ByteBuilder();
        byte[] rbs = random.getBytes(charset);
        byte[] cbs = content.getBytes(charset);
        byte[] lbs = intToBytes(cbs.length);
        byteBuilder.append(rbs).append(lbs).append(cbs).append(apiKeyBytes);
        // The padding depends on the packed length: with 50 bytes so far, 14 bytes of value 14 are
        // added to reach 64.
        byteBuilder.append(PaddingUtil.padding(byteBuilder.size()));

        byte[] data = byteBuilder.toByteArray();

        try {
            Cipher enCipher = Cipher.getInstance("AES/CBC/NoPadding");
            // Uses the same key and IV as decrypt; CBC without padding needs the block-aligned
            // length produced above.
            enCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
                    new IvParameterSpec(aesKey, 0, 16));

            byte[] encrypted = enCipher.doFinal(data);
            return Base64Codec.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            logger.error("加密失败", e);
            return null;
        }
    }

    /**
     * Streams the file through a DigestInputStream, which updates the MD5 as bytes pass; the read
     * loop only drains the stream. Each of the 16 digest bytes becomes two hex digits, 32
     * characters in all. Any exception, such as a missing file, gives null.
     */
    public static String md5(File file) {
        try {
            try (FileInputStream fis = new FileInputStream(file)) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                DigestInputStream dis = new DigestInputStream(fis, md); // 绑定消息摘要
                byte[] buffer = new byte[256 * 1024]; // 每次读取256K内容
                while (dis.read(buffer) > 0)
                    ;
                md = dis.getMessageDigest(); // 获取最终的消息摘要
                byte[] digest = md.digest();// 获取字节数组的消息摘要(长度为16)

                char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                        'a', 'b', 'c', 'd', 'e', 'f'};
                char[] result = new char[digest.length * 2];
                int k = 0;
                // 16byte=128bit
                for (byte byte0 : digest) {
                    // 一个byte(8bit)转换成2个16进制字符
                    result[k++] = hexDigits[byte0 >>> 4 & 0x0f]; // 逻辑右移4位,然后和0000 1111
                                                                 // 相与
                    result[k++] = hexDigits[byte0 & 0x0f];
                }
                return new String(result);
            } catch (Exception e) {
                GLogger.error("get md5 throw out an exception", e);
                return null;
            }
        } catch (Throwable e) {
            // 其他错误同样返回 null
        }
        return null;
    }
}
