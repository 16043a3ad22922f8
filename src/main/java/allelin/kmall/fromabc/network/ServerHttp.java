/*
 * Builds the main server base address from the chat server host on port 8080.
 */
package allelin.kmall.fromabc.network;

public class ServerHttp {
	public static final String MAIN_URL = "http://" + allelin.kmall.http.ServerHttp.CHAT_SERVER + ":8080";
}
