/*
 * Callback receiving an int outcome: 1 success, 0 failure.
 */
package allelin.kmall.fromabc.freeintercall.ifserver;

public interface ABCMessageListener {
	public void onResult(int isConnected);
}
