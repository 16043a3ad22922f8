package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import java.security.SecureRandom;

public class Utils {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared generator for every random string.
     */
    private static final SecureRandom random = new SecureRandom();

    public static float dpToPx(Context context, int dp) {
        // Uses that context's display metrics. The overload below uses the system's and needs no
        // context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The count as text; with limit, counts over 99 show as "99+".
     */
    public static String getCount(int count, boolean limit) {
        // Counts are only capped when limit is set: 150 gives "99+", 99 gives "99".
        if (limit && count > 99) {
            return "99+";
        }
        return String.valueOf(count);
    }

    public static Spanned getHtmlFormattedText(@Nullable String html) {
        // null gives an empty Spanned rather than failing.
        return Html.fromHtml(html != null ? html : "", Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The pixel size of an image file, read without decoding it; 0 x 0 when it can't be read.
     */
    public static Point getLocalImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixels are allocated. On failure outWidth and outHeight are
        // -1, which the max turns into 0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * The size to show an image at in a chat: its shape kept, at most 200 dp wide (240 dp when
     * large) and 300 dp high; an unknown size gives a 200 dp square.
     */
    public static Point resizeImage(Context context, Point size, boolean large) {
        int maxWidth = (int) dpToPx(context, large ? 240 : 200);
        int maxHeight = (int) dpToPx(context, 300);
        // Any unknown or zero side gives a square of maxWidth by maxWidth.
        if (size == null || size.x <= 0 || size.y <= 0) {
            return new Point(maxWidth, maxWidth);
        }
        // At density 1, a 1000 x 500 image gets scale min(0.2, 0.6) = 0.2, giving 200 x 100. A 100
        // x 50 image gets scale 2, so small images are enlarged. The max keeps thin images at
        // least 1 px.
        float scale = Math.min((float) maxWidth / size.x, (float) maxHeight / size.y);
        return new Point(Math.max(1, Math.round(size.x * scale)), Math.max(1, Math.round(size.y * scale)));
    }

    public static String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 36 characters; a length of 0 gives "".
            builder.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }
}
