/*
 * Forwards each outcome as a Message's what value to a Handler bound to the looper of the thread
 * that built this listener.
 */
package allelin.kmall.fromabc.freeintercall.ifserver;

import android.os.Handler;
import android.os.Message;

public class FirstABCMessageListener implements ABCMessageListener {
	private Handler abcMessageHandler = new Handler() {
	};

	@Override
	public void onResult(int isConnected) {
		Message msg = abcMessageHandler.obtainMessage();
		msg.what = isConnected;
		abcMessageHandler.sendMessage(msg);
	}
}
