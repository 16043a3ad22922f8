/*
 * Rewrites an EditText as the user types. After each single-character insertion the whole text is
 * lowercased and trimmed, a leading digit is dropped, and the cursor is restored.
 */
package allelin.kmall.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class IdTextWatcher implements TextWatcher {

    private static final String TAG = "IdTextWatcher";

    private EditText editText;

    public IdTextWatcher(EditText editText){
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only one inserted character with nothing replaced triggers a rewrite; pastes and
        // deletions pass through unchanged.
        if (before == 0 && count == 1){
            String str = s.toString();

            if (str != null && str.length() > 0){
                StringBuffer newStr = new StringBuffer();

                // 첫 글자가 숫자면 제거하고 소문자로 바꾼다
                if (AllelinUtil.isNumeric(str.substring(0,1))){
                    newStr.append(str.substring(1).toLowerCase().trim());
                } else {
                    newStr.append(str.toLowerCase().trim());
                }

                // Detaching first stops setText from calling onTextChanged on this watcher again.
                editText.removeTextChangedListener(this);
                editText.setText(newStr.toString());

                // The cursor goes after the typed character, clamped to the new length. Typing "1"
                // into an empty field leaves "" with the cursor at 0.
                if(start+1 <= editText.getText().toString().length()){
                    editText.setSelection(start+1);
                }else{
                    editText.setSelection(editText.getText().toString().length());
                }


                editText.addTextChangedListener(this);

            } else {
                editText.removeTextChangedListener(this);

                editText.setText("");

                editText.addTextChangedListener(this);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Deletes the character at pos, so ("abc", 1, 3) gives "ac". When edtLen is not greater than
     * pos, only the prefix is kept.
     */
    public static String removeCharAt(String s, int pos, int edtLen) {
        String off = "";
        if(edtLen > pos)  off = s.substring(pos + 1);
        return s.substring(0, pos) + off;
    }

}
