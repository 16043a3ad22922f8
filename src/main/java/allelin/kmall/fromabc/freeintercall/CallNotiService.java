/*
 * Shows the connect-guide layout as a small overlay window near the top of the screen for three
 * seconds, then removes it and stops the service. Each start command first clears the popup and
 * pending timer left by the previous start, and onDestroy removes whatever is still shown. The
 * fields view, wm and h carry that state between these paths.
 */
package allelin.kmall.fromabc.freeintercall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import allelin.kmall.R;

public class CallNotiService extends Service {
	WindowManager.LayoutParams params = null;

	View view = null;
	WindowManager wm = null;
	Handler h = null;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent_start, int flags, int startId) {
		try {
			// Wrap-content, translucent toast-type window; FLAG_NOT_FOCUSABLE leaves input focus
			// with the window underneath.
			params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			// Pushes the popup down from the top edge by 20% of the screen height.
			params.verticalMargin = 0.2f;

			wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			if (h != null) h.removeCallbacksAndMessages(null);
			if (view != null) wm.removeView(view);
			view = null;
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popup_connect_guide, null);
			wm.addView(view, params);

			// Remove the guide popup after three seconds and stop the service
			h = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
					// Each start removes the previous popup and its timer, so only the current
					// popup is removed here.
					wm.removeView(view);
					view = null;
					CallNotiService.this.stopSelf();
				}
			};
			// Message 0 fires after 3000 ms and runs the removal in handleMessage.
			h.sendEmptyMessageDelayed(0, 3000);

		} catch (Exception e) {
			System.out.println("error " + e.toString());
		}

		// If the process is killed, the system does not restart the service until another start
		// command arrives.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (h != null) h.removeCallbacksAndMessages(null);
		if (view != null) wm.removeView(view);
		view = null;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
}
