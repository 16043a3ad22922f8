/*
 * Stateless static helpers, each forwarding one platform or AndroidX call to the instance passed
 * as the first argument. They read the application or context from a SystemJobService and set
 * colour-space fields on BitmapFactory.Options. They also save styleable attribute data for
 * RecyclerView and ViewPager2, finish a job and start a foreground service with a type. Several
 * share the name m and differ only in their parameter types.
 */
package allelin.kmall;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.impl.foreground.SystemForegroundService;

public final class PreActivity$$ExternalSyntheticApiModelOutline0 {
  public static Application m(SystemJobService instance) {
    return instance.getApplication();
  }

  public static Context m_2(SystemJobService instance) {
    return instance.getApplicationContext();
  }

  /**
   * Sets the colour space the decoder is asked to produce.
   */
  public static void m(BitmapFactory.Options instance, ColorSpace value) {
    instance.inPreferredColorSpace = value;
  }

  public static void m(RecyclerView instance, Context context, int[] styleable, AttributeSet attrs,
      TypedArray a, int defStyleAttr, int defStyleRes) {
    instance.saveAttributeDataForStyleable(context, styleable, attrs, a, defStyleAttr, defStyleRes);
  }

  public static void m(ViewPager2 instance, Context context, int[] styleable, AttributeSet attrs,
      TypedArray a, int defStyleAttr, int defStyleRes) {
    instance.saveAttributeDataForStyleable(context, styleable, attrs, a, defStyleAttr, defStyleRes);
  }

  public static void m(SystemJobService instance, JobParameters jobParameters, boolean wantsReschedule) {
    instance.jobFinished(jobParameters, wantsReschedule);
  }

  public static void m(SystemForegroundService instance, int notificationId,
      Notification notification, int foregroundServiceType) {
    // The three-argument startForeground also passes the foreground service type.
    instance.startForeground(notificationId, notification, foregroundServiceType);
  }

  /**
   * Writes the outColorSpace field directly.
   */
  public static void m$1(BitmapFactory.Options instance, ColorSpace outColorSpace) {
    instance.outColorSpace = outColorSpace;
  }
}
