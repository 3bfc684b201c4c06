/*
 * Appends the app's copy placeholder string to text that lands on the system clipboard. When the
 * primary clip changes, onPrimaryClipChanged reads the first item and builds its text plus the
 * placeholder. It passes that to Tools.copyTextToBufer, unless the clip text already contains the
 * placeholder.
 */
package ru.galrivik.franchising.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;

import ru.galrivik.franchising.MainApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.tools.Tools;

public class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
    protected static final String TAG = "ClipboardListener";

    /**
     * Reassigned from MainApp on every clip change, so nothing needs to set it before the listener
     * is registered.
     */
    protected Context context;

    @Override
    public void onPrimaryClipChanged() {
        context = MainApp.getAppContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getText is null for an item without plain text, such as a URI-only clip. That null skips
        // the re-copy below, even though coerceToText can still produce text.
        CharSequence clip = clipboard.getPrimaryClip().getItemAt(0).getText();
        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

        String textToCopy = item.coerceToText(context).toString();

        Resources resources = context.getResources();
        String copyPlaceholder = resources.getString(R.string.copy_placeholder);
        textToCopy += copyPlaceholder;

        // Re-copy the text with the placeholder appended, unless it already carries it
        if (clip != null && !clip.toString().contains(copyPlaceholder)) {
            // If this re-copy changes the primary clip, the listener fires again, and the contains
            // check is what stops a second placeholder being added.
            Tools.copyTextToBufer(context, textToCopy, textToCopy);
        }

    }

}
