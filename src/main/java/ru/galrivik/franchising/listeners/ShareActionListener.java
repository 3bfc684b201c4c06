/*
 * Records which app the user picked from a share menu. The constructor stores who and id, and
 * onShareTargetSelected passes them to MainApp.newEvent along with the chosen package name. A null
 * intent, or one without a component, logs nothing.
 */
package ru.galrivik.franchising.listeners;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.ShareActionProvider;

import ru.galrivik.franchising.MainApp;

public class ShareActionListener implements ShareActionProvider.OnShareTargetSelectedListener {
    protected static final String TAG = "SharedListener";
    private Context context;
    private String who;
    private String id;
    
    public ShareActionListener(Context context, String who, String id){
        this.context = context;
        this.who = who;
        this.id = id;
    }
    
    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        if(null != intent && intent.getComponent() != null){
            // String.valueOf on a null id yields the text "null" rather than throwing.
            MainApp.newEvent(String.valueOf(id), who, null, "sharedFrom: " + intent.getComponent().getPackageName());
        }
        return false;
    }
}
