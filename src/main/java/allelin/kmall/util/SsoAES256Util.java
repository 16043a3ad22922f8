package allelin.kmall.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The single sign-on cipher shared with the partner web sites (air booking, GME): AES-256/CBC,
 * as URL-safe Base64 text so that it can stand in a query string or a form body.
 */
public class SsoAES256Util {

    /**
     * Key, IV, padding and Base64 flags must match the partner sites, or neither side can read the
     * other.
     */
    private static final byte[] KEY = "allelin.kmall.sso.aes256.secret!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "allelin.kmall.ss".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain) {
        // URL_SAFE writes - and _ in place of + and /. The '=' padding stays, as NO_PADDING is not
        // set.
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Returns null when the text is not something this cipher made.
     */
    public static String decrypt(String encrypted) {
        try {
            return new String(run(Cipher.DECRYPT_MODE, Base64.decode(encrypted, Base64.URL_SAFE | Base64.NO_WRAP)),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Bad Base64 arrives as IllegalArgumentException, and a bad key or padding as
            // IllegalStateException from run.
            return null;
        }
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
