package ru.galrivik.franchising;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;

import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import stubserver.StubServer;

/**
 * Base of the JobA tests. Other worktrees' test runs serve the same port: when the run that served
 * it has ended, this starts the backend again here.
 */
public abstract class JobATest extends ScreenTest {

    @Before
    public void serveIfNobodyDoes() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base)).getPort();
        try (Socket probe = new Socket("127.0.0.1", port)) {
            return;
        } catch (IOException nobody) {
            Field started = StubServer.class.getDeclaredField("started");
            started.setAccessible(true);
            started.setBoolean(null, false);
            StubServer.ensureStarted(port);
        }
    }

    /** Switches "С видео" on in the activity's filter sheet and applies it. */
    static void applyVideoSwitch(Activity activity) throws Exception {
        SwitchButton video = activity.findViewById(R.id.switch_video);
        video.toggle();
        idleUntil(video::isChecked);
        activity.findViewById(R.id.accept).performClick();
    }

    /** Signs up a new account, so that its favourites are this test's alone. */
    static void signUpNewUser(Context ctx) {
        User.getInstance(ctx).clearAll();
        API.signUp("", "JobA", "joba-" + System.nanoTime() + "@example.ru", "+79990000000", ctx);
    }
}
