/*
 * Lets layouts use a setUserID attribute, which sets the given string as a TextView's text.
 */
package allelin.kmall.adapter;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

public class NavigateBindAdapter {

    //텍스트뷰에 텍스트 삽입하기
    @BindingAdapter("setUserID")
    public static void setUserID(TextView textView, String phoneNo) {
        textView.setText(phoneNo);
    }
}
