/*
 * Robolectric tests for the journal. One opens MassMedia from the drawer and switches to its
 * interviews and articles tabs. The other sends a comment on article 211 and checks it appears
 * both in the list and in the API's comment data. openTab clicks a tab entry in MassMedia and
 * returns the ArticleListFragment then in the content frame; firstTitle reads the title of the
 * first laid-out row. The comment test builds Comments and CommentsAdd in turn and hands
 * CommentsAdd's result back to Comments by hand.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.models.Comment;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;

/** J20: the journal's tabs from the drawer, and a comment sent on an article. */
@RunWith(RobolectricTestRunner.class)
public class JobCJournalTest extends JobCScreen {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static ArticleListFragment openTab(Main main, MassMedia media, int entry) {
        media.getView().findViewById(entry).performClick();
        // executePendingTransactions runs the pending fragment change now, so the content frame
        // already holds the new fragment when it is looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        return (ArticleListFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private static String firstTitle(RecyclerView list) {
        // getChildAt(0) is the first attached row view, which is adapter position 0 only while the
        // list is unscrolled.
        return ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void journalRowOpensInterviewsAndArticles() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        MassMedia media = openDrawerRow(main, MassMedia.class);

        RecyclerView interviews = openTab(main, media, R.id.clickable_media_3).getView().findViewById(R.id.recycler_view);
        idleUntil(() -> interviews.getChildCount() > 0);
        assertEquals(1, interviews.getAdapter().getItemCount());
        assertEquals("Ольга Смирнова: «Кофе — бизнес на каждый день»", firstTitle(interviews));

        // Popping the back stack brings MassMedia back. It is looked up again from the content
        // frame rather than reusing the earlier reference.
        main.getSupportFragmentManager().popBackStackImmediate();
        MassMedia back = (MassMedia) main.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        RecyclerView articles = openTab(main, back, R.id.clickable_media_1).getView().findViewById(R.id.recycler_view);
        idleUntil(() -> articles.getChildCount() > 0);
        assertEquals(2, articles.getAdapter().getItemCount());
        assertEquals("Как выбрать франшизу кофейни", firstTitle(articles));
    }

    @Test
    public void commentSentOnAnArticleIsListed() throws Exception {
        User.getInstance(ctx).clearAll();
        // Comments takes the item id and the kind of item, here "Article", as extras.
        Intent toComments = new Intent(ctx, Comments.class).putExtra("id", 211).putExtra("fromComments", "Article");
        Comments comments = Robolectric.buildActivity(Comments.class, toComments).setup().get();
        ListView list = comments.findViewById(R.id.list);
        // The wait ends only when the add button is both present and shown.
        idleUntil(() -> findButtonById(comments) != null);
        findButtonById(comments).performClick();
        Intent toAdd = shadowOf(comments).getNextStartedActivity();
        assertEquals(CommentsAdd.class.getName(), toAdd.getComponent().getClassName());

        CommentsAdd add = Robolectric.buildActivity(CommentsAdd.class, toAdd).setup().get();
        // nanoTime makes the comment text unique, so it cannot match a comment left by an earlier
        // run.
        String text = "Полезная статья " + System.nanoTime();
        ((EditText) add.findViewById(R.id.comments_add_name)).setText("Мария");
        ((EditText) add.findViewById(R.id.comments_add_email)).setText("maria@example.ru");
        ((EditText) add.findViewById(R.id.comments_add_phone)).setText("9161234567");
        ((EditText) add.findViewById(R.id.comments_add_comment)).setText(text);
        // sendComment is invoked directly, with null for the View it takes.
        add.sendComment(null);
        idleUntil(add::isFinishing);

        // receiveResult hands CommentsAdd's result code and intent to Comments by hand, so the
        // list can show the new comment.
        shadowOf(comments).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idleUntil(() -> findText(list, text) != null);
        boolean listed = false;
        // The API's own comment list for 211 must hold the text too; listed stays true once any
        // comment matches.
        for (Comment c : (List<Comment>) API.getComments(211, ctx, "Article").getData()) listed |= text.equals(c.getComment());
        assertTrue(listed);
    }

    private static android.view.View findButtonById(Comments comments) {
        // Returns null both when the button is missing and when it is not shown, so the wait
        // treats both as not ready.
        android.view.View v = comments.findViewById(R.id.btn_add);
        return v != null && v.isShown() ? v : null;
    }
}
