package allelin.kmall.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request parameter for the server (AES-256/CBC), as lower-case hex so that it can stand
 * in a URL as it is.
 */
public class KmallParamAES256Util {

    /**
     * A 32-byte key (AES-256) and a 16-byte IV. The server must use the same pair to read the
     * value.
     */
    private static final byte[] KEY = "allelin.kmall.param.aes256.key!!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "allelin.kmall.iv".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
                // Two hex digits per byte: 3 input bytes pad to one 16-byte block, which gives 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
