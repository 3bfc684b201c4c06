package ru.galrivik.franchising.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

/**
 * Groups the digits of an EditText number with spaces while typing, e.g. 1234567 shows as "1 234
 * 567".
 */
public class NumberTextWatcherForThousand implements TextWatcher {

	EditText editText;

	public NumberTextWatcherForThousand(EditText editText) {
		this.editText = editText;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// Detached while calling setText so its own edits don't re-enter; it is re-attached on
			// both the normal and the exception path.
			editText.removeTextChangedListener(this);
			String value = editText.getText().toString();

			if (value != null && !value.equals("")) {

				if(value.startsWith(".")) {
					editText.setText("0.");
				}
				// A leading zero not followed by "." clears the field, e.g. "05" becomes empty.
				if(value.startsWith("0") && !value.startsWith("0.")){
					editText.setText("");

				}

				// Spaces are stripped before regrouping: "1 2345" becomes "12345", then "12 345".
				String str = editText.getText().toString().replaceAll(" ", "");
				if (!value.equals(""))
					editText.setText(getDecimalFormattedString(str));
				editText.setSelection(editText.getText().toString().length());
			}
			editText.addTextChangedListener(this);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			editText.addTextChangedListener(this);
		}

	}

	/**
	 * For example, "1234567.89" becomes "1 234 567.89". Only the first two "."-separated tokens
	 * are used.
	 */
	public static String getDecimalFormattedString(String value) {
		StringTokenizer lst = new StringTokenizer(value, ".");
		String str1 = value;
		String str2 = "";
		if (lst.countTokens() > 1) {
			str1 = lst.nextToken();
			str2 = lst.nextToken();
		}
		String str3 = "";
		int i = 0;
		int j = -1 + str1.length();
		// A trailing "." is kept: "1234." becomes "1 234.".
		if (str1.charAt(str1.length() - 1) == '.') {
			j--;
			str3 = ".";
		}
		// walk the integer part from the end, inserting a space every three digits
		for (int k = j;; k--) {
			if (k < 0) {
				if (str2.length() > 0)
					str3 = str3 + "." + str2;
				return str3;
			}
			if (i == 3) {
				str3 = " " + str3;
				i = 0;
			}
			str3 = str1.charAt(k) + str3;
			i++;
		}
	}

	/**
	 * Removes every space, e.g. "1 234 567" becomes "1234567".
	 */
	public static String trimCommaOfString(String paramString) {
		while (true) {
			if (!paramString.contains(" "))
				return paramString;
			paramString = paramString.replace(" ", "");
		}
	}
}
