/*
 * Reformats a phone-number EditText as the user types, grouping the digits as 3, then 4, then the
 * rest, separated by hyphens. `onTextChanged` handles only two cases: a single character inserted
 * and a single character deleted. Each case strips all hyphens, regroups the digits, writes the
 * text back and places the cursor. The watcher detaches itself around each `setText` so its own
 * change does not call it again. Pastes and multi-character replacements are left unformatted.
 */
package allelin.kmall.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneNumberTextWatcher implements TextWatcher
{
	private static final String TAG = "PhoneNumberTextWatcher";

	private EditText editText;

	public PhoneNumberTextWatcher(EditText editText)
	{
		this.editText = editText;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		int cursorPoint = 0;

		// Example: with "010" typed, entering "1" at start 3 gives the digits "0101", rebuilt as
		// "010-1". The cursor goes to start + 2 = 5 to step over the new hyphen, and the same
		// applies at start 8 for the second hyphen.
		if (before == 0 && count == 1)
		{
			// 자판을 눌럿을때
			String text = s.toString();
			if (text != null && text.length() > 0)
			{
				text = text.replace("-", "");
				String text1 = "";
				String text2 = "";
				String text3 = "";

				if (text.length() >= 3)
				{
					text1 = text.substring(0, 3);
				}
				else if (text.length() < 3)
				{
					text1 = text.substring(0, text.length());
				}

				if (text.length() >= 7)
				{
					text2 = text.substring(3, 7);
					text3 = text.substring(7, text.length());
				}
				else if (text.length() > 3 && text.length() < 7)
				{
					text2 = text.substring(3, text.length());
				}

				StringBuffer sb = new StringBuffer();
				if (text1 != null && text1.length() > 0)
				{
					sb.append(text1);
				}
				if (text2 != null && text2.length() > 0)
				{
					sb.append("-");
					sb.append(text2);
				}

				if (text3 != null && text3.length() > 0)
				{
					sb.append("-");
					sb.append(text3);
				}

				editText.removeTextChangedListener(this);
				editText.setText(sb.toString());
				if (start == 3 || start == 8)
				{
					cursorPoint = start + 2;
				}
				else
				{
					cursorPoint = start + 1;
				}
				// The cursor is clamped to the text length, because the computed position can pass
				// the end after regrouping.
				if (cursorPoint <= editText.getText().toString().length())
				{
					editText.setSelection(cursorPoint);
				}
				else
				{
					editText.setSelection(editText.getText().toString().length());
				}

				editText.addTextChangedListener(this);
			}
			else
			{
				editText.removeTextChangedListener(this);
				editText.setText("");

				editText.addTextChangedListener(this);
				return;
			}
		}

		// A deletion at start 3 or 8 removed a hyphen, so the digit before it is removed instead.
		if (before == 1 && count == 0)
		{
			// 자판에서 백스페이스를 눌렀을 경우
			String text = s.toString();
			if (text != null && text.length() > 0)
			{
				text = text.replace("-", "");
				int cursorPoint1 = 0;

				// Example: deleting the hyphen in "010-1234" leaves "0101234". `removeCharAt`
				// drops index 2, giving "011234", which is shown as "011-234" with the cursor at
				// 2.
				if (start == 3)
				{
					text = removeCharAt(text, start - 1, s.toString().length() - 1);
				}
				else if (start == 8)
				{
					// Index 8 sits after one hyphen, so the digit before it is at start - 2 in the
					// hyphen-free text.
					text = removeCharAt(text, start - 2, s.toString().length() - 2);
				}

				String text1 = "";
				String text2 = "";
				String text3 = "";

				if (text.length() >= 3)
				{
					text1 = text.substring(0, 3);
				}
				else if (text.length() < 3)
				{
					text1 = text.substring(0, text.length());
				}

				if (text.length() >= 7)
				{
					text2 = text.substring(3, 7);
					text3 = text.substring(7, text.length());
				}
				else if (text.length() > 3 && text.length() < 7)
				{
					text2 = text.substring(3, text.length());
				}



				StringBuffer sb = new StringBuffer();
				if (text1 != null && text1.length() > 0)
				{
					sb.append(text1);
				}
				if (text2 != null && text2.length() > 0)
				{
					sb.append("-");
					sb.append(text2);
				}

				if (text3 != null && text3.length() > 0)
				{
					sb.append("-");
					sb.append(text3);
				}

				editText.removeTextChangedListener(this);
				editText.setText(sb.toString());

				if (start == 3 || start == 8)
				{
					cursorPoint1 = start - 1;
				}
				else
				{
					cursorPoint1 = start;
				}
				if (cursorPoint1 <= editText.getText().toString().length())
				{
					editText.setSelection(cursorPoint1);
				}
				else
				{
					editText.setSelection(editText.getText().toString().length());
				}
				editText.addTextChangedListener(this);
				return;
			}
			else
			{
				editText.removeTextChangedListener(this);
				editText.setText("");

				editText.addTextChangedListener(this);
				return;
			}
		}
	}

	/**
	 * Returns s without the character at pos. When length is not greater than pos, only the first
	 * pos characters are kept.
	 */
	public static String removeCharAt(String s, int pos, int length)
	{
		String temp = "";
		if (length > pos)
		{
			temp = s.substring(pos + 1);
		}

		return s.substring(0, pos) + temp;
	}

	public void afterTextChanged(Editable s)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
}
