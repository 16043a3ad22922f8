/*
 * Single-method callback that receives an int result value.
 */
package allelin.kmall.fromabc.freeintercall.ifserver;

public interface ServerCommHandler {
    public void onResult(int isSent);
}
