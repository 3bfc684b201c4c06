/*
 * Tests the comments screen of a franchise the way a user reaches it: openCard from ScreenTest
 * loads a franchise card, the test clicks the card's comments button, and the intent that click
 * started is built into a Comments activity. The helpers pull the CommentsAdapter out from behind
 * the ListView's header wrapper and find rows by their exact text. served asks the backend
 * directly through API.getComments, so a test can compare what the screen shows with what is
 * stored. The tests cover a signed-out reader who lists comments and adds one after the form's
 * checks, the first comment on an empty list, and an owner who answers, hides and deletes a
 * comment. Loads and sends finish asynchronously, so most steps wait in idleUntil.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.galrivik.franchising.adapters.CommentsAdapter;
import ru.galrivik.franchising.models.Comment;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;

/** J12: a franchise's comments, adding one with its checks, and the owner's actions on a comment. */
@RunWith(RobolectricTestRunner.class)
public class JobBCommentsTest extends ScreenTest {

    /** As the franchise card opens it: franchise 101's comments button. */
    private static Comments open() throws Exception {
        // Waits until the first load has filled the adapter, so callers can look up rows as soon
        // as this returns.
        Comments comments = open(101);
        idleUntil(() -> adapter(comments).getCount() > 0);
        return comments;
    }

    /** The comments of franchise id, as its card's comments button starts them. */
    private static Comments open(int id) throws Exception {
        Franchises card = openCard(id);
        // The comments button gets its listener only after the card's data has loaded, so a click
        // before that would start nothing.
        idleUntil(() -> card.findViewById(R.id.franchise_comments).hasOnClickListeners());
        card.findViewById(R.id.franchise_comments).performClick();
        // Robolectric records started activities instead of launching them, so the test takes the
        // recorded intent and builds the screen from it; setup() runs it through create, start and
        // resume.
        Intent started = shadowOf(card).getNextStartedActivity();
        assertEquals(Comments.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Comments.class, started).setup().get();
    }

    private static CommentsAdapter adapter(Comments comments) {
        ListView list = comments.findViewById(R.id.list);
        // The list has header views, so getAdapter returns a HeaderViewListAdapter and the
        // CommentsAdapter is the adapter it wraps. The method returns null until the list has an
        // adapter.
        return list.getAdapter() == null ? null : (CommentsAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int find(CommentsAdapter adapter, String text) {
        // Compares the whole comment text and returns the position of the first match, or -1. The
        // tests add a nanoTime suffix to their texts so that a match can only be their own
        // comment.
        for (int i = 0; i < adapter.getCount(); i++) if (text.equals(adapter.getComment(i).getComment())) return i;
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static Comment served(String text) {
        // Reads franchise 101's comments straight from the backend and does not use the screen. A
        // null result means nothing with that text is stored, which the tests use both for refused
        // sends and for deleted comments.
        for (Comment c : (List<Comment>) API.getComments(101, RuntimeEnvironment.getApplication(), "Franchises").getData()) {
            if (text.equals(c.getComment())) return c;
        }
        return null;
    }

    /**
     * Fills all four fields of the form and calls its send handler directly. A message of 0 marks
     * input that should be accepted, so no toast is checked. Any other message must be the latest
     * toast, and the form must still be open.
     */
    private static void refused(CommentsAdd add, String name, String email, String phone, String text, int message) {
        ((EditText) add.findViewById(R.id.comments_add_name)).setText(name);
        ((EditText) add.findViewById(R.id.comments_add_email)).setText(email);
        ((EditText) add.findViewById(R.id.comments_add_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.comments_add_comment)).setText(text);
        add.sendComment(null);
        if (message != 0) {
            // The latest toast is compared, so each refusal must raise its own toast. A stale
            // toast from an earlier call would not match the new message.
            assertEquals(add.getString(message), ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
    }

    @Test
    public void listsCommentsAndAddsAValidOneAfterRefusingBadInput() throws Exception {
        // Clears any signed-in user so that the list is the one a signed-out reader gets.
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        Comments comments = open();
        // What the backend serves a signed-out reader: the hidden comment 3 is not among them.
        @SuppressWarnings("unchecked")
        List<Comment> servedList = (List<Comment>) API.getComments(101, RuntimeEnvironment.getApplication(), "Franchises").getData();
        // The screen shows exactly as many comments as the backend serves, and the next line
        // checks that each served comment has a row.
        assertEquals(servedList.size(), adapter(comments).getCount());
        for (Comment c : servedList) assertTrue(find(adapter(comments), c.getComment()) >= 0);
        // The hidden comment's text must not appear on screen for a signed-out reader.
        assertEquals(-1, find(adapter(comments), "Реклама чужого сайта."));

        comments.findViewById(R.id.btn_add).performClick();
        Intent started = shadowOf(comments).getNextStartedActivity();
        assertEquals(CommentsAdd.class.getName(), started.getComponent().getClassName());
        CommentsAdd add = Robolectric.buildActivity(CommentsAdd.class, started).setup().get();

        // The nanoTime suffix keeps this comment apart from those left by earlier runs against the
        // same backend.
        String text = "Отзыв " + System.nanoTime();
        // Each call breaks one field and keeps the others valid, in this order: empty name, bad
        // e-mail, empty phone, a phone that is not a number, empty comment. Each refusal therefore
        // shows which check fired.
        refused(add, "", "petr@example.ru", "89123456789", text, R.string.comments_add_error_name);
        refused(add, "Пётр", "petr@", "89123456789", text, R.string.signIn_error_email2);
        refused(add, "Пётр", "petr@example.ru", "", text, R.string.comments_add_error_phone);
        refused(add, "Пётр", "petr@example.ru", "телефон", text, R.string.comments_add_error_phone2);
        refused(add, "Пётр", "petr@example.ru", "89123456789", "", R.string.comments_add_error_comment);
        // None of the refused attempts reached the backend.
        assertNull(served(text));

        // A phone written with spaces and a dash passes the check, so separators are allowed in
        // it.
        refused(add, "Пётр", "petr@example.ru", "8 912 345-67-89", text, 0);
        // The send is asynchronous, and the form finishes only after it completes.
        idleUntil(add::isFinishing);
        assertEquals(CommentsAdd.COMMENT_ADD, shadowOf(add).getResultCode());

        // Robolectric does not deliver activity results by itself. The form's result code and
        // intent are handed to Comments here as it would receive them, and that should make it
        // reload the list.
        shadowOf(comments).receiveResult(started, CommentsAdd.COMMENT_ADD, shadowOf(add).getResultIntent());
        idleUntil(() -> find(adapter(comments), text) >= 0);
        // The stored comment carries the name typed into the form.
        assertEquals("Пётр", served(text).getName());
    }

    @Test
    public void aFirstCommentOnAnEmptyListBringsTheAddButtonBack() throws Exception {
        // Franchise 104 has no comments: the first load removes the list's add buttons.
        Comments comments = open(104);
        ListView list = comments.findViewById(R.id.list);
        // A visible add button is the sign that the empty first load has finished and the screen
        // has changed its layout.
        idleUntil(() -> comments.findViewById(R.id.btn_add).isShown());
        assertEquals(0, adapter(comments).getCount());
        comments.findViewById(R.id.btn_add).performClick();
        // The form this click started is never built; the next line sends the comment through the
        // API, as the form would.
        Intent add = shadowOf(comments).getNextStartedActivity();
        // as CommentsAdd sends it and returns
        assertNotNull(API.sendComment(104, "Ольга", "olga@example.ru", "+79120000000", "Первый вопрос", comments, "Franchises"));
        // The result carries no data intent, so the reload here depends on the result code alone.
        shadowOf(comments).receiveResult(add, CommentsAdd.COMMENT_ADD, null);
        idleUntil(() -> adapter(comments).getCount() == 1);
        idleUntil(() -> true);
        // One short row fits on screen, so the footer goes and the header's add button stays.
        assertEquals(1, list.getHeaderViewsCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.btn_add).isShown());
    }

    @Test
    public void theOwnerAnswersHidesAndDeletesAComment() throws Exception {
        // Starts signed out, so that the two comments below are added as a guest before the
        // sign-in.
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        String text = "Вопрос " + System.nanoTime();
        // Seeds two comments: one with a phone, and one with an empty phone and only an e-mail.
        // The row-reuse check below needs both kinds.
        assertNotNull(API.sendComment(101, "Ольга", "olga@example.ru", "+79120000000", text, RuntimeEnvironment.getApplication(), "Franchises"));
        assertNotNull(API.sendComment(101, "Пётр", "petr@example.ru", "", "Только почта " + text, RuntimeEnvironment.getApplication(), "Franchises"));
        // Signs in with the account the test uses as the franchise owner, so the rows offer the
        // answer, hide and delete actions.
        assertNotNull(API.signIn("owner@example.ru", "owner123", RuntimeEnvironment.getApplication()));
        Comments comments = open();
        CommentsAdapter adapter = adapter(comments);
        ListView list = comments.findViewById(R.id.list);
        // The position is kept in a one-element array so the lambdas below can read it; a local
        // they capture must be effectively final.
        int[] pos = {find(adapter, text)};
        assertTrue(pos[0] >= 0);

        // Contacts: the row that showed Ольга's phone, reused for a comment with only an e-mail
        View reused = adapter.getView(pos[0], null, list);
        // A fresh row for the comment with a phone shows the call entry.
        assertEquals(View.VISIBLE, reused.findViewById(R.id.comments_communication_call_txt).getVisibility());
        // Passing the same view back as convertView makes the adapter rebind it. The call entry
        // must turn INVISIBLE and must not keep the previous comment's phone, and the e-mail text
        // must be the new comment's.
        adapter.getView(find(adapter, "Только почта " + text), reused, list);
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.comments_communication_call_txt).getVisibility());
        assertEquals("petr@example.ru", ((TextView) reused.findViewById(R.id.comments_communication_email_txt)).getText().toString());

        // Answer
        adapter.getView(pos[0], null, list).findViewById(R.id.comments_action_answer).performClick();
        // The answer action opens an AlertDialog whose custom view is the EditText that receives
        // the answer.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Спасибо за вопрос");
        // Confirming sends the answer asynchronously. The wait below checks the adapter's own
        // Comment, then a freshly bound row, then the backend.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Спасибо за вопрос".equals(adapter.getComment(pos[0]).getAnswer()));
        View row = adapter.getView(pos[0], null, list);
        assertEquals("Спасибо за вопрос", ((TextView) row.findViewById(R.id.answer_text)).getText().toString());
        assertEquals("Спасибо за вопрос", served(text).getAnswer());

        // Hide
        row.findViewById(R.id.comments_action_hide).performClick();
        // Hiding also asks for confirmation first. Once hidden, the comment's flag reads 1 and the
        // action's label switches to the show string.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> adapter.getComment(pos[0]).getIs_hidden() == 1);
        assertEquals(comments.getString(R.string.comments_action_show),
                ((TextView) adapter.getView(pos[0], null, list).findViewById(R.id.comments_action_hide_text)).getText().toString());
        // The hidden flag is stored on the backend as well; an owner still sees the comment in the
        // list.
        assertEquals(1, served(text).getIs_hidden());

        // Delete
        int before = adapter.getCount();
        // Deleting asks for confirmation, and the row is then removed from the adapter.
        adapter.getView(pos[0], null, list).findViewById(R.id.comments_action_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count falls by exactly one, so only this comment was removed.
        idleUntil(() -> adapter.getCount() == before - 1);
        assertEquals(-1, find(adapter, text));
        // The comment is gone from the backend too.
        assertNull(served(text));
    }
}
