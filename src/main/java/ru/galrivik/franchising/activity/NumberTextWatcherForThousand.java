/*
 * TextWatcher that regroups the digits of an EditText with a space every three places as the user
 * types, plus a helper that strips the spaces again.
 */
package ru.galrivik.franchising.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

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
			// Detaching first stops the setText calls below from re-entering this method; both the
			// normal and the exception path attach it again.
			editText.removeTextChangedListener(this);
			String value = editText.getText().toString();

			if (value != null && !value.equals("")) {

				if(value.startsWith(".")) {
					editText.setText("0.");
				}
				// A leading zero not followed by '.' empties the field.
				if(value.startsWith("0") && !value.startsWith("0.")){
					editText.setText("");

				}

				String str = editText.getText().toString().replaceAll(" ", "");
				if (!value.equals(""))
					editText.setText(getDecimalFormattedString(str));
				// Puts the cursor at the end of the reformatted text.
				editText.setSelection(editText.getText().toString().length());
			}
			editText.addTextChangedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			editText.addTextChangedListener(this);
		}

	}

	/**
	 * Example: "1234567.89" splits into "1234567" and "89" and gives "1 234 567.89". "1234."
	 * yields a single token, so the trailing-dot branch keeps the dot: "1 234.".
	 */
	public static String getDecimalFormattedString(String value) {
		StringTokenizer tokenizer = new StringTokenizer(value, ".");
		String integerPart = value;
		String fractionPart = "";
		if (tokenizer.countTokens() > 1) {
			integerPart = tokenizer.nextToken();
			fractionPart = tokenizer.nextToken();
		}
		String formatted = "";
		int groupLength = 0;
		int lastIndex = -1 + integerPart.length();
		if (integerPart.charAt(integerPart.length() - 1) == '.') {
			lastIndex--;
			formatted = ".";
		}
		// walk the integer part from the end, inserting a space every three digits
		for (int index = lastIndex;; index--) {
			if (index < 0) {
				if (fractionPart.length() > 0)
					formatted = formatted + "." + fractionPart;
				return formatted;
			}
			if (groupLength == 3) {
				formatted = " " + formatted;
				groupLength = 0;
			}
			formatted = integerPart.charAt(index) + formatted;
			groupLength++;
		}
	}

	/**
	 * Removes every space, so "1 234 567" becomes "1234567"; text without spaces comes back
	 * unchanged.
	 */
	public static String trimCommaOfString(String value) {
		while (true) {
			if (!value.contains(" "))
				return value;
			value = value.replace(" ", "");
		}
	}
}
