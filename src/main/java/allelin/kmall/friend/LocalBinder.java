/*
 * Gives same-process clients their service through a weak reference; getService returns null once
 * the service is collected.
 */
package allelin.kmall.friend;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class LocalBinder<S> extends Binder {
    private final WeakReference<S> mService;

    public LocalBinder(S service) {
        mService = new WeakReference<S>(service);
    }

    public S getService() {
        return mService.get();
    }
}
