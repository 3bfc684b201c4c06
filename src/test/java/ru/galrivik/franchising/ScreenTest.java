package ru.galrivik.franchising;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.galrivik.franchising.billingNew.BillingDataSource;
import ru.galrivik.franchising.models.User;
import stubserver.StubServer;

/**
 * What the screen tests share: the stand-in backend, a host for fragments and waiting for a
 * worker thread's result.
 */
@Config(application = TestMainApp.class)
public abstract class ScreenTest {

    /** Starts the stand-in backend on the port of R.string.api_base. */
    @Before
    public void startBackend() {
        StubServer.ensureStarted(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base)).getPort());
    }

    /**
     * The billing data source is a process-wide instance that the first test's application makes,
     * and the main looper's reset at a test's end drops its pending store answers. Clearing it lets
     * the next test's application make its own, connected in that test.
     */
    @After
    public void letNextApplicationMakeItsBillingDataSource() throws Exception {
        Field instance = BillingDataSource.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The stand-in is back online after a test that took it offline (stubserver.offline). */
    @After
    public void backOnline() {
        System.clearProperty("stubserver.offline");
    }

    /** The User is a process-wide instance: each test ends with it signed out, as the next one expects. */
    @After
    public void signedOutAfter() {
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    /** The intent the launcher starts the app with. */
    static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return intent.setClassName(RuntimeEnvironment.getApplication(), name);
    }

    /** Shows the fragment in a new host and returns the host. */
    static ScreenHost show(Fragment fragment) {
        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment).commitNow();
        return host;
    }

    /** The card of franchise id, as a list row opens it. */
    static Franchises openCard(int id) {
        ru.galrivik.franchising.models.Issue issue = new ru.galrivik.franchising.models.Issue();
        issue.setId(id);
        return Robolectric.buildActivity(Franchises.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), Franchises.class).putExtra("Issue", issue)).setup().get();
    }

    /** Runs the main looper until done holds, for at most 30 s of real time. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(50);
        }
        assertTrue("timed out", done.call());
    }

    /** The first shown Button under view, or null. */
    static Button findButton(View view) {
        if (view instanceof Button && view.isShown()) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
