/*
 * Plays the default notification ringtone, then a 200 ms one-shot vibration at default strength,
 * each only when the device provides it.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class AlarmCenter {

    /**
     * Rings the notification sound and vibrates briefly, for a new message shown in a popup.
     */
    public static void alarm(Context context) {
        // A runtime failure, such as a refused vibrate permission, is logged and swallowed, so the
        // caller never sees it.
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (RuntimeException e) {
            L.e("Alarm failed: " + e.getMessage());
        }
    }
}
