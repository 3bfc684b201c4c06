/*
 * Shows ArticleListFragment for the news list, checks its two rows, and checks that tapping the
 * first one opens ArticleActivity for news 201.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleListFragmentTest extends ScreenTest {

    @Test
    public void listsNewsAndOpensOne() throws Exception {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        // The name argument selects which list the fragment loads, and it is passed on with the
        // tapped item.
        args.putString("name", "NewsList");
        fragment.setArguments(args);
        ScreenHost host = show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() > 0);

        // News 201 and 202, newest first, and no loading row after the short page
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("В каталоге появились новые франшизы",
                ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), started.getComponent().getClassName());
        // The id must travel as a long. If it were put as an int, getLongExtra would return the
        // default 0 and the check would fail.
        assertEquals(201L, started.getLongExtra("id", 0));
        assertEquals("NewsList", started.getStringExtra("name"));
    }
}
