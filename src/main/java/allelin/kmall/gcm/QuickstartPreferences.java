/*
 * Holds string keys used to flag registration and token-sent state.
 */
package allelin.kmall.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

}
