/*
 * Static helpers for drawables, locale, fonts and raw text. Typefaces are loaded from assets on
 * first use and cached in static fields shared by every caller. getMyFont picks Zawgyi when the
 * "language" preference in "KMALL" is "mm" or "my", and Noto Sans otherwise. The span helpers and
 * both setGlobalFont walks apply that chosen typeface, while setGlobalNotoSansFont applies the
 * typeface from getZawgtiFont.
 */
package allelin.kmall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Locale;

public class ResourceUtil {


    public static Typeface mZawgyi_One_Font = null;
    public static Typeface mNotoSans_Regular_Font = null;
    public static Typeface mDaunpenh_Font = null;


    public static Drawable getDrawble(Context c, String fileName){
        final Resources res = c.getResources();
        // getIdentifier returns 0 for an unknown name, and getDrawable with 0 throws
        // Resources.NotFoundException.
        final int resId = res.getIdentifier(fileName, "drawable", c.getPackageName());

        return res.getDrawable(resId);
    }

    public static void setLocale(Context c, String lang) {
        Log.d("==lang==", lang);

        Locale locale   = new Locale(lang);
        // This changes the JVM default locale as well as the resource configuration, so formatting
        // and resource lookups both follow lang.
        Locale.setDefault(locale);

        Configuration config = new Configuration();

        config.locale = locale;
        c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
    }

    public static SpannableString setFont(Context context, String title) {
        SpannableString s = new SpannableString(title);

        // SPAN_EXCLUSIVE_EXCLUSIVE covers the whole title but does not grow over text inserted at
        // either end.
        s.setSpan(new typeFaceCustom(getMyFont(context)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }

    public static void applyFontToMenuItem(MenuItem mi, Context context) {

        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // Unlike setFont, SPAN_INCLUSIVE_INCLUSIVE lets the span extend over text later inserted
        // at its edges.
        mNewTitle.setSpan(new typeFaceCustom(getMyFont(context)), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mi.setTitle(mNewTitle);
    }

    /**
     * Only descendants are restyled, never the root itself. Nested ViewGroups are handled by
     * recursing with the same overload.
     */
    public static void setGlobalFont(Context context, ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);

            if (child instanceof TextView) {
                ((TextView) child).setTypeface(getMyFont(context));
            } else if (child instanceof EditText) {
                ((EditText) child).setTypeface(getMyFont(context));
            } else if (child instanceof ViewGroup) {
                setGlobalFont(context, (ViewGroup) child);
            }
        }
    }

    /**
     * This overload is chosen only when the argument's static type is View. A null root or a
     * non-group view is ignored, so recursing into a leaf child returns at once.
     */
    public static void setGlobalFont(Context context, View root) {
        if (root != null) {
            if (root instanceof ViewGroup) {
                int ccount = ((ViewGroup) root).getChildCount();

                for (int i = 0; i < ccount; i++) {
                    View child = ((ViewGroup) root).getChildAt(i);

                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(getMyFont(context));
                    }

                    setGlobalFont(context, child);
                }
            }
        }
    }

    public static void setGlobalNotoSansFont(Context context, View root) {
        if (root != null) {
            if (root instanceof ViewGroup) {
                int ccount = ((ViewGroup) root).getChildCount();

                for (int i = 0; i < ccount; i++) {
                    View child = ((ViewGroup) root).getChildAt(i);

                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(getZawgtiFont(context));
                    }

                    setGlobalNotoSansFont(context, child);
                }
            }
        }
    }

    public static Typeface getMyFont(Context t) {
        SharedPreferences prefs = t.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        // If the key is missing, the default "kr" is used. So "my" gives Zawgyi, and no stored
        // language gives Noto Sans.
        if ("mm".equals(prefs.getString("language", "kr")) || "my".equals(prefs.getString("language", "kr"))) {
            if (mZawgyi_One_Font == null) {
                mZawgyi_One_Font = Typeface.createFromAsset(t.getAssets(), "ZAWGYI-ONE.ttf");
            }
            return mZawgyi_One_Font;
        } else {
            if (mNotoSans_Regular_Font == null) {
                mNotoSans_Regular_Font = Typeface.createFromAsset(t.getAssets(), "NotoSans-Regular.ttf");
            }
            return mNotoSans_Regular_Font;
        }
    }

    public static Typeface getZawgtiFont(Context t) {
        // This shares mZawgyi_One_Font with getMyFont but loads "zawgyi.ttf". Whichever method
        // fills the field first decides the typeface both return afterwards.
        if (mZawgyi_One_Font == null) {
            mZawgyi_One_Font = Typeface.createFromAsset(t.getAssets(), "zawgyi.ttf");
        }
        return mZawgyi_One_Font;
    }

    public static String getText(Context c, int resId) {
        try {
            InputStream in = c.getResources().openRawResource(resId);
            // The buffer is sized from available() and filled by a single read call. The bytes are
            // then decoded with the platform default charset.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            return new String(buffer);
        } catch (Exception e) {
            // Any failure, including an unknown resource id, yields an empty string instead of an
            // exception.
            return "";
        }
    }




}
