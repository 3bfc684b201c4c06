package ru.galrivik.franchising.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Sharing of plain text through the system share sheet.
 */
public class ShareTool {

    /**
     * Opens a chooser of the apps that can send the text (messengers, mail, notes...).
     */
    public static void Share(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        // Outside an Activity the chooser needs a task of its own.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
