/*
 * Robolectric tests for the account flows. Sign-in is tried from the Preferences drawer row with a
 * wrong, then a right password; the row then shows the signed-in state, and signing out goes
 * through a confirm dialog. Other tests register on the sign-up tab, follow the password reminder
 * link, and sign up from the drawer's header row with an email already in use, which opens sign-in
 * instead. Most tests first clear the User singleton so no earlier token is present. page finds a
 * fragment of a given class among SignCombined's fragments and is used by three of the tests.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.models.User;

/** J15: sign in (bad, then good password) from Preferences, the state shown there, sign out; sign up; the reminder link. */
@RunWith(RobolectricTestRunner.class)
public class JobCAccountTest extends JobCScreen {

    /**
     * The application context is used for string resources and the User singleton.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void signInFromPreferencesShowsInPreferencesAndSignOutClearsIt() throws Exception {
        User.getInstance(ctx).clearAll();
        // The controller is kept so Main can be paused and resumed after sign-in to redraw the
        // row.
        ActivityController<Main> mainController = Robolectric.buildActivity(Main.class).setup();
        Main main = mainController.get();
        Preferences prefs = openDrawerRow(main, Preferences.class);
        TextView loginTitle = prefs.getView().findViewById(R.id.login).findViewById(R.id.title);
        // Signed out, the login row's title is the sign-in label.
        assertEquals(ctx.getString(R.string.signIn), loginTitle.getText().toString());

        prefs.getView().findViewById(R.id.login).performClick();
        // Preferences starts SignCombined through its host activity. The intent is therefore taken
        // from Main's shadow, and the activity is built from it by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SignCombined.class.getName(), started.getComponent().getClassName());
        SignCombined sign = Robolectric.buildActivity(SignCombined.class, started).setup().get();
        Fragment signIn = page(sign, SignIn.class);
        EditText email = signIn.getView().findViewById(R.id.signIn_email);
        EditText password = signIn.getView().findViewById(R.id.signIn_password);

        email.setText("ivan@example.ru");
        password.setText("wrong");
        signIn.getView().findViewById(R.id.btn).performClick();
        // The failed attempt is detected only by the bad-sign-in toast: the condition compares the
        // signIn_bad string with the latest toast text.
        idleUntil(() -> ctx.getString(R.string.signIn_bad).equals(ShadowToast.getTextOfLatestToast()));
        // After a failed attempt the password field is emptied, the screen stays open and no token
        // is stored.
        assertEquals("", password.getText().toString());
        assertFalse(sign.isFinishing());
        assertNull(User.getInstance(ctx).getToken());

        password.setText("ivan123");
        signIn.getView().findViewById(R.id.btn).performClick();
        // The correct password makes the activity finish with SIGNIN_DONE as its result code.
        idleUntil(sign::isFinishing);
        assertEquals(SignIn.SIGNIN_DONE, shadowOf(sign).getResultCode());

        // After pause and resume the row must show the user's name as its title and the exit label
        // as its info line.
        mainController.pause().resume();
        assertEquals(User.getInstance(ctx).getName(), loginTitle.getText().toString());
        assertEquals(ctx.getString(R.string.exit),
                ((TextView) prefs.getView().findViewById(R.id.login).findViewById(R.id.info)).getText().toString());

        prefs.getView().findViewById(R.id.login).performClick();
        // With a user signed in, the row opens a confirm dialog. Its positive button signs out,
        // after which the title returns to the sign-in label and the token is null.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ctx.getString(R.string.signIn).equals(loginTitle.getText().toString()));
        assertNull(User.getInstance(ctx).getToken());
    }

    @Test
    public void signUpTabRegistersAndSignsIn() throws Exception {
        User.getInstance(ctx).clearAll();
        SignCombined sign = Robolectric.buildActivity(SignCombined.class).setup().get();
        ((TabHost) sign.findViewById(R.id.tabHost)).setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment signUp = page(sign, SignUp.class);
        // A nanoTime-based address keeps each run's email unknown to the server, so sign-up is not
        // turned into a duplicate case.
        String email = "new" + System.nanoTime() + "@example.ru";
        ((EditText) signUp.getView().findViewById(R.id.signUp_firstName)).setText("Пётр");
        ((EditText) signUp.getView().findViewById(R.id.signUp_lastName)).setText("Петров");
        ((EditText) signUp.getView().findViewById(R.id.signUp_email)).setText(email);
        // Only the names and email are filled in; no password field is set before sending.
        signUp.getView().findViewById(R.id.btn).performClick();
        idleUntil(sign::isFinishing);

        assertEquals(SignUp.SIGNUP_DONE, shadowOf(sign).getResultCode());
        // Registration also signs the user in: the status is DONE and the stored email is the one
        // typed.
        assertEquals(Response.DONE, User.getInstance(ctx).getStatus());
        assertEquals(email, User.getInstance(ctx).getEmail());
    }

    @Test
    public void reminderLinkOpensThePasswordPage() {
        SignCombined sign = Robolectric.buildActivity(SignCombined.class).setup().get();
        page(sign, SignIn.class).getView().findViewById(R.id.btn_remind_password).performClick();
        Intent started = shadowOf(sign).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The reminder opens a VIEW intent whose data is the api_link_pass_remind string resource.
        assertEquals(ctx.getString(R.string.api_link_pass_remind), started.getDataString());
    }

    @Test
    public void headerRowSignUpWithAKnownEmailTurnsToSignInWhichSignsIn() throws Exception {
        User.getInstance(ctx).clearAll();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        android.widget.ListView drawer = main.findViewById(R.id.left_drawer);
        // Clicking position 0 with a throwaway view triggers the header row. Signed out, it shows
        // a SignUpPopUp under the tag "dialog".
        drawer.performItemClick(new android.view.View(main), 0, 0);
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("dialog") instanceof SignUpPopUp);
        android.app.DialogFragment up = (android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) up.getDialog().findViewById(R.id.signUp_email)).setText("ivan@example.ru");
        up.getDialog().findViewById(R.id.btn_sign_up).performClick();

        // The popup is replaced by a SignInPopUp under the same tag. Its Dialog may not exist yet,
        // so the wait also requires getDialog to return non-null.
        idleUntil(() -> main.getFragmentManager().findFragmentByTag("dialog") instanceof SignInPopUp
                && ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("dialog")).getDialog() != null);
        android.app.Dialog in = ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        // The signUp_bad toast reports the email as taken, and that email is carried into the
        // sign-in field.
        assertEquals(ctx.getString(R.string.signUp_bad), ShadowToast.getTextOfLatestToast());
        assertEquals("ivan@example.ru", ((EditText) in.findViewById(R.id.signIn_email)).getText().toString());
        ((EditText) in.findViewById(R.id.signIn_password)).setText("ivan123");
        in.findViewById(R.id.btn_sign_in).performClick();

        // Signed in, the drawer gains the Messages row
        idleUntil(() -> {
            // The Messages row is recognised by its fragment class, DialogListFragment, not by
            // position or label.
            for (int i = 0; i < drawer.getCount(); i++) {
                Object item = drawer.getItemAtPosition(i);
                if (item instanceof ru.galrivik.franchising.models.NavMenu.NavMenuItem
                        && ((ru.galrivik.franchising.models.NavMenu.NavMenuItem) item).getFragment() == DialogListFragment.class) return true;
            }
            return false;
        });
        assertEquals(Response.DONE, User.getInstance(ctx).getStatus());
    }

    /**
     * Scans SignCombined's support fragments in manager order and returns the first one of the
     * given type. If none matches, it throws AssertionError naming the class, so the test fails
     * there.
     */
    static Fragment page(SignCombined sign, Class<?> type) {
        for (Fragment f : sign.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }
}
