package ru.galrivik.franchising;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * The app as the screen tests start it. Robolectric creates the application for every test in the
 * same class loader, and MainApp.onCreate sets Glide's view tag id, which Glide refuses once an
 * image has gone into a view: the flag is reset just before, so each test's application starts
 * whatever a test before it left running.
 */
public class TestMainApp extends MainApp {

    @Override
    public void onCreate() {
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
