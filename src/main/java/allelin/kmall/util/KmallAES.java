/*
 * Turns card text into single-line Base64 ciphertext and back, with a fresh Cipher per call so the
 * static methods share no mutable state.
 */
package allelin.kmall.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the card details that PrefUtil keeps on the device (AES-128/CBC, Base64 text).
 */
public class KmallAES {

    /**
     * run uses these bytes as both key and IV, so changing them leaves details stored earlier
     * undecodable.
     */
    private static final byte[] KEY = "allelin.kmall.cd".getBytes(StandardCharsets.UTF_8);

    public static String getEncode(String plain) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String getDecode(String encoded) {
        // Malformed Base64 throws IllegalArgumentException; wrong padding or damaged ciphertext
        // throws IllegalStateException from run.
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(encoded, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
