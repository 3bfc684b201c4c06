/*
 * Removes the copy placeholder from an EditText's text after each edit, so text that carries the
 * suffix added by ClipboardListener ends up without it. Only afterTextChanged does any work; the
 * other two callbacks are empty.
 */
package ru.galrivik.franchising.listeners;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ru.galrivik.franchising.R;

public class TextChangedListener implements TextWatcher{

    public EditText mEditText;

    public TextChangedListener (EditText editText){
        mEditText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Resources resources = mEditText.getResources();
        String copyPlaceholder = resources.getString(R.string.copy_placeholder);
        String text = s.toString();

        // Strip the copy placeholder from pasted text
        if (text.contains(copyPlaceholder)) {
            // replace drops every occurrence: with placeholder "P", "abPcP" becomes "abc".
            text = text.replace(copyPlaceholder, "");
            // If this watcher is attached to mEditText, setText fires it again; the new text no
            // longer contains the placeholder, so that second pass changes nothing.
            mEditText.setText(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

}
