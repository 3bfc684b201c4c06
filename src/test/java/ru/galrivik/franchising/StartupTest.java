/*
 * Robolectric tests of the launch path. The launcher intent starts Splash, which must start Main
 * with a non-empty ShowCase list and then finish itself. The offline test sets the
 * stubserver.offline property so that Splash's load fails, and waits for a Button to appear in
 * Splash's main view. It then clears the property and clicks that Button to reach Main.
 * ScreenTest's @After clears the property as well.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.galrivik.franchising.fragment.FranchiseHomeFragment;

/** J1: the launcher starts Splash, which loads the show case and opens Main on the home catalog. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends ScreenTest {

    @Test
    public void splashOpensMainOnTheHomeCatalog() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class, launcher()).setup().get();
        assertTrue(splash.findViewById(R.id.main).isShown());
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it polls for.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(Main.class.getName(), next[0].getComponent().getClassName());
        // ShowCase is the list Splash loaded from the backend, and it has to be non-empty before
        // Main opens.
        assertFalse(((List<?>) next[0].getSerializableExtra("ShowCase")).isEmpty());
        assertTrue(splash.isFinishing());

        Main main = Robolectric.buildActivity(Main.class, next[0]).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof FranchiseHomeFragment);
    }

    @Test
    public void offlineSplashOffersRetry() throws Exception {
        System.setProperty("stubserver.offline", "true");
        Splash splash = Robolectric.buildActivity(Splash.class, launcher()).setup().get();
        Button[] retry = new Button[1];
        // findButton returns the first shown Button under R.id.main. Its appearance is the sign
        // that Splash is offering a retry.
        idleUntil(() -> (retry[0] = findButton(splash.findViewById(R.id.main))) != null);
        // While offline, Splash must not start Main.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The property is cleared before the click so that the retry reaches the backend.
        System.clearProperty("stubserver.offline");
        retry[0].performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(Main.class.getName(), next[0].getComponent().getClassName());
    }
}
