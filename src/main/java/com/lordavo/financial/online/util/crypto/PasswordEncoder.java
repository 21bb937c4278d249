package com.lordavo.financial.online.util.crypto;

/**
 * 把密码摘要转成接口上传的文本形式
 */
public class PasswordEncoder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex of the digest, two characters a byte: the 16 bytes of an MD5 become 32
     * characters.
     */
    public static String encode(byte[] digest) {
        char[] chars = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // Bytes are signed, so the shift sign-extends. For 0xAB the shift gives -6, and the
            // mask turns it back into 10, "a". The full byte encodes as "ab". An empty digest
            // gives "".
            chars[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(chars);
    }
}
