// Replacement for androidx.core's NotificationCompat (no AAR can be used here): a Builder over android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {

    public static final int PRIORITY_MIN = -2;
    public static final int PRIORITY_LOW = -1;
    public static final int PRIORITY_DEFAULT = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_MAX = 2;

    /** Channel used on API 26+ when the caller sets none. */
    static final String DEFAULT_CHANNEL_ID = "default";

    private NotificationCompat() {
    }

    public static class Builder {
        private final Context context;
        private final Notification.Builder builder;
        private String channelId;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            this.context = context;
            this.builder = new Notification.Builder(context);
        }

        public Builder(Context context, String channelId) {
            this(context);
            setChannelId(channelId);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            if (Build.VERSION.SDK_INT >= 26) {
                builder.setChannelId(channelId);
            }
            return this;
        }

        public Builder setStyle(Style style) {
            if (style != null) {
                style.builder = this;
                builder.setStyle(style.platformStyle());
            } else {
                builder.setStyle(null);
            }
            return this;
        }

        public Notification build() {
            // Differs from the library builder, which never creates channels and leaves the
            // channel unset when the caller gives none. On API 26+ this stub creates a channel
            // with id DEFAULT_CHANNEL_ID if the manager has none. That channel is named after the
            // app's label and uses default importance. The stub then assigns the channel to this
            // builder, so later build calls reuse it.
            if (Build.VERSION.SDK_INT >= 26 && channelId == null) {
                NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                    CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                    manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, name,
                            NotificationManager.IMPORTANCE_DEFAULT));
                }
                setChannelId(DEFAULT_CHANNEL_ID);
            }
            return builder.build();
        }
    }

    public abstract static class Style {
        Builder builder;

        abstract Notification.Style platformStyle();

        public Notification build() {
            return builder != null ? builder.build() : null;
        }
    }

    public static class BigTextStyle extends Style {
        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public BigTextStyle() {
        }

        public BigTextStyle(Builder builder) {
            if (builder != null) {
                builder.setStyle(this);
            }
        }

        public BigTextStyle bigText(CharSequence text) {
            style.bigText(text);
            return this;
        }

        public BigTextStyle setBigContentTitle(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        public BigTextStyle setSummaryText(CharSequence text) {
            style.setSummaryText(text);
            return this;
        }

        @Override
        Notification.Style platformStyle() {
            return style;
        }
    }

    public static class BigPictureStyle extends Style {
        private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public BigPictureStyle() {
        }

        public BigPictureStyle(Builder builder) {
            if (builder != null) {
                builder.setStyle(this);
            }
        }

        public BigPictureStyle bigPicture(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }

        public BigPictureStyle setBigContentTitle(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence text) {
            style.setSummaryText(text);
            return this;
        }

        @Override
        Notification.Style platformStyle() {
            return style;
        }
    }
}
