/*
 * Length limits for user ID, password (current and an older, shorter minimum) and email input.
 */
package allelin.kmall.user;

public class Constants {
    public final static int MIN_ID_LEN = 2;
    public final static int MAX_ID_LEN = 30;
    public final static int OLD_MIN_PW_LEN = 4;
    public final static int MIN_PW_LEN = 6;
    public final static int MAX_PW_LEN = 20;
    public final static int MAX_EMAIL_LEN = 80;
}
