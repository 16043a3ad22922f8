package allelin.kmall.util;

import java.security.SecureRandom;

/**
 * Builds a random string of the set length from the set characters, e.g.
 * {@code new RandomStringBuilder().putLimitedChar("abc").setLength(7).build()}.
 */
public class RandomStringBuilder {

    private static final SecureRandom random = new SecureRandom();

    private String limitedChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private int length = 8;

    /** Only these characters are used. */
    public RandomStringBuilder putLimitedChar(String chars) {
        this.limitedChar = chars;
        return this;
    }

    public RandomStringBuilder setLength(int length) {
        this.length = length;
        return this;
    }

    /**
     * Empty chars make nextInt(0) throw, a negative length throws, and length 0 gives "". A
     * character listed twice is drawn twice as often.
     */
    public String build() {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(limitedChar.charAt(random.nextInt(limitedChar.length())));
        }
        return sb.toString();
    }
}
