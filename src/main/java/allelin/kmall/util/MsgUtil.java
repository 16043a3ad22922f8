package allelin.kmall.util;

import android.content.Context;
import android.widget.Toast;

public class MsgUtil {

    /** Shows the message as a short toast. */
    public static void showToast(Context context, String msg) {
        // Needs a Looper thread, so call it from the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
