/*
 * Robolectric tests for messaging. They host the dialog list alone through show, read and answer a
 * dialog in Messages, and copy one message from its context menu. One test keeps a draft written
 * by an older database schema; another checks the sign-in prompt when no user is signed in. The
 * first two tests sign in as the same user before the fragment is created. Messages' result is
 * passed back to the list's host with receiveResult, so the list can show the answer.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.DBHelper;

/** J14: the dialog list, a dialog read and answered, and the list asking to sign in when signed out. */
@RunWith(RobolectricTestRunner.class)
public class JobCMessagesTest extends JobCScreen {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void dialogIsReadAndAnsweredAndTheListShowsTheAnswer() throws Exception {
        User.getInstance(ctx).clearAll();
        // Signing in comes before the fragment is created and shown.
        API.signIn("ivan@example.ru", "ivan123", ctx);
        DialogListFragment fragment = new DialogListFragment();
        ScreenHost host = show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals("Заявка на франшизу «Кофе Лайн»",
                ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        // The row click starts Messages from the host activity, so the intent is read from the
        // host's shadow.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Messages.class.getName(), started.getComponent().getClassName());

        ActivityController<Messages> controller = Robolectric.buildActivity(Messages.class, started).setup();
        Messages messages = controller.get();
        // The view is a PullToRefreshListView; its inner ListView holds the adapter and the
        // message rows.
        ListView thread = ((com.handmark.pulltorefresh.library.PullToRefreshListView) messages.findViewById(R.id.list)).getRefreshableView();
        idleUntil(() -> thread.getAdapter() != null && thread.getAdapter().getCount() >= 2);
        // Opening the dialog marks the owner's answer read
        assertEquals(0, (int) (Integer) API.getNewMessagesCount(ctx).getData());

        // "Копировать" on the long-pressed second message copies that message
        View second = null;
        // Only attached child views are scanned. getPositionForView maps each one to its list
        // position, and the one at position 2 is kept.
        for (int i = 0; i < thread.getChildCount(); i++) {
            if (thread.getPositionForView(thread.getChildAt(i)) == 2) second = thread.getChildAt(i);
        }
        messages.openContextMenu(second);
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Item 0 of the context menu's list is the copy action.
        shadowOf(menu.getListView()).performItemClick(0);
        String copied = ctx.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard must hold position 2's text and not position 1's, which ties the copy to
        // the pressed row.
        assertTrue(copied.contains(((ru.galrivik.franchising.models.Message) thread.getItemAtPosition(2)).getText()));
        assertTrue(!copied.contains(((ru.galrivik.franchising.models.Message) thread.getItemAtPosition(1)).getText()));

        String text = "Сколько стоит аренда? " + System.nanoTime();
        ((EditText) messages.findViewById(R.id.message_box_input)).setText(text);
        messages.sendMessage(null);
        // An emptied input box is the sign that the send went through.
        idleUntil(() -> ((EditText) messages.findViewById(R.id.message_box_input)).getText().length() == 0);

        // Messages is finished and its result handed to the host. The list should then show the
        // sent text as the first row's description.
        messages.finish();
        shadowOf(host).receiveResult(started, shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        idleUntil(() -> list.getChildCount() > 0
                && text.equals(((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString()));
    }

    @Test
    public void aDraftSavedBeforeAnAppUpdateIsInItsDialogAfterIt() throws Exception {
        User.getInstance(ctx).clearAll();
        API.signIn("ivan@example.ru", "ivan123", ctx);
        // The database of an older version of the app, with a draft for dialog 1
        java.lang.reflect.Field helper = DBHelper.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        // The database is created with mode 0 and no cursor factory.
        SQLiteDatabase old = ctx.openOrCreateDatabase("ru.galrivik.franchising", 0, null);
        old.execSQL("CREATE TABLE franchising (id INTEGER, favorite INTEGER DEFAULT 0, request INTEGER DEFAULT 0, note TEXT DEFAULT '')");
        old.execSQL("CREATE TABLE messages_not_send (dialog_id TEXT NOT NULL, text TEXT DEFAULT '')");
        old.execSQL("INSERT INTO messages_not_send VALUES ('1', 'Черновик ответа')");
        // Setting the version to 10 marks the file as written by that schema version. The draft
        // for dialog '1' must survive whatever happens when the app opens it.
        old.setVersion(10);
        old.close();
        DialogListFragment fragment = new DialogListFragment();
        ScreenHost host = show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Messages messages = Robolectric.buildActivity(Messages.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The draft must appear in the input box of the first dialog in the list, the one expected
        // to be dialog 1.
        assertEquals("Черновик ответа", ((EditText) messages.findViewById(R.id.message_box_input)).getText().toString());
    }

    @Test
    public void signedOutTheListAsksToSignIn() throws Exception {
        User.getInstance(ctx).clearAll();
        DialogListFragment fragment = new DialogListFragment();
        ScreenHost host = show(fragment);
        View[] button = new View[1];
        // A one-element array carries the button out of the lambda; the wait ends once findButton
        // returns one.
        idleUntil(() -> (button[0] = findButton(fragment.getView())) != null);
        button[0].performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // Signed out, the button starts SignCombined from the host.
        assertEquals(SignCombined.class.getName(), started.getComponent().getClassName());
    }
}
