package com.lordavo.financial.online.util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Digest {

    /**
     * MD5 of the text's bytes in the given charset (16 bytes). An unknown charset or a null
     * text is a programming error and throws IllegalArgumentException.
     */
    public static byte[] digest(String text, String charset) {
        try {
            // A fresh MessageDigest per call, because an instance keeps state between updates. The
            // result is always 16 bytes.
            return MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("不支持的字符集: " + charset, e);
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has MD5
            throw new IllegalStateException(e);
        }
    }
}
