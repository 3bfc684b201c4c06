/*
 * Opens ArticleActivity for article 211 under Robolectric and checks that its title, first block
 * and date are shown. It then checks that tapping comments starts Comments for that article.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest extends ScreenTest {

    @Test
    public void showsArticleTextAndOpensItsComments() throws Exception {
        // The id goes in as a long, while Comments is later expected to receive it as an int.
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                        .putExtra("id", 211L).putExtra("name", "ArticlesList")).setup().get();
        ViewGroup blocks = activity.findViewById(R.id.article_blocks);
        // The blocks are added only after loading, so the assertions wait for the first child.
        idleUntil(() -> blocks.getChildCount() > 0);

        // The title, then the first block (a header) of article 211
        assertEquals("Как выбрать франшизу кофейни", ((TextView) blocks.getChildAt(0)).getText().toString());
        assertEquals("Начните с расчётов", ((TextView) blocks.getChildAt(1)).getText().toString());
        assertEquals("2024-03-01 10:00:00", ((TextView) activity.findViewById(R.id.article_date)).getText().toString());

        // The comments tap is checked through the next activity the shadow recorded, without
        // running that activity.
        activity.findViewById(R.id.article_comments).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Comments.class.getName(), started.getComponent().getClassName());
        assertEquals(211, started.getIntExtra("id", 0));
        assertEquals("Article", started.getStringExtra("fromComments"));
    }
}
