/*
 * Launches the app's LAUNCHER activity under Robolectric, against a local stub backend, and
 * records the screen where it settles. The test advances the main looper in steps and passes each
 * newly started intent to start(), which builds the next activity. Once no new activity appears,
 * it draws the final decor view and walks its visible views.
 */
package ru.galrivik.franchising;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part and no more. Starts the stand-in backend, lets Robolectric resolve the
 * LAUNCHER activity from the manifest and start it, follows the activities it opens until one stays on
 * screen, then saves a screenshot to target/start-screen.png and prints the texts shown.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The port comes from the api_base string resource, so the stub server listens where the
        // app sends its requests.
        StubServer.ensureStarted(URI.create(app.getString(R.string.api_base)).getPort());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Only the first match is used; if the package declares no launcher activity, found is
        // empty and get(0) throws.
        launcher.setClassName(app, found.get(0).activityInfo.name);

        Activity activity = start(launcher);
        // At most 600 rounds of 100 ms of looper time, which is 60 s simulated; if the app stays
        // on the launcher, every round runs.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            } else if (i > 50 && activity.getClass() != Class.forName(found.get(0).activityInfo.name)) {
                // Stops after round 50, about 5 s simulated, once no new intent is pending and the
                // app has left the launcher activity.
                break;
            }
            // Real time passes here so that work on other threads can progress between looper
            // steps.
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero size, so an unlaid-out view still yields a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + ", screenshot " + png.getAbsolutePath());
        printTexts(root);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, and that class must extend Activity, or this
        // throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown() is false when any ancestor is hidden, so invisible subtrees are skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
