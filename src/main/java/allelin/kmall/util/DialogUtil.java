/*
 * Shows an indeterminate ProgressDialog whose loading text carries a typeFaceCustom span over its
 * full length. When the activity is already finishing it shows nothing and returns null, so
 * callers must check for null before dismissing.
 */
package allelin.kmall.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.Spannable;
import android.text.SpannableString;

import allelin.kmall.R;

public class DialogUtil {

    public static ProgressDialog showDataLoading(Activity activity){
        ProgressDialog loading = null;
        if (!activity.isFinishing()) {
            SpannableString spannableString = new SpannableString(activity.getString(R.string.loading));
            spannableString.setSpan(new typeFaceCustom(ResourceUtil.getMyFont(activity)), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            loading = ProgressDialog.show(activity, "", spannableString, true);
        }
        return loading;
    }

}
