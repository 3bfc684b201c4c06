/*
 * Robolectric tests that follow a site link through the app's launch chain. view builds a
 * browsable VIEW intent limited to this package and asks the package manager which activity takes
 * it, requiring exactly one match. follow then builds ParseDeepLinkActivity, Splash and Main in
 * turn, each from the intent the previous one started. Each test checks what Main shows or starts
 * for its path: the rating list, the journal with an article, or a franchise card.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: a site URL goes ParseDeepLinkActivity -> Splash -> Main -> the screen its path names. */
@RunWith(RobolectricTestRunner.class)
public class JobCDeepLinkTest extends JobCScreen {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The VIEW intent for url as the system delivers it: to the activity the manifest's filter names. */
    private Intent view(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(ctx.getPackageName());
        // Exactly one match is required: zero means no manifest filter covers the URL, and two
        // would make the route ambiguous.
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, found.size());
        // The intent gets the chosen activity as its explicit class, so it can be built directly
        // the way the system would deliver it.
        return intent.setClassName(ctx, found.get(0).activityInfo.name);
    }

    private Main follow(Intent link) throws Exception {
        ParseDeepLinkActivity parse = Robolectric.buildActivity(ParseDeepLinkActivity.class, link).setup().get();
        // The parser must finish itself after handing the link on.
        assertTrue(parse.isFinishing());
        Intent toSplash = shadowOf(parse).getNextStartedActivity();
        assertEquals(Splash.class.getName(), toSplash.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, toSplash).setup().get();
        // A one-element array lets the lambda store the started intent, because a lambda cannot
        // assign a local variable.
        Intent[] toMain = new Intent[1];
        // The condition is retried until Splash has started an activity, storing the intent as it
        // checks.
        idleUntil(() -> (toMain[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(Main.class.getName(), toMain[0].getComponent().getClassName());
        return Robolectric.buildActivity(Main.class, toMain[0]).setup().get();
    }

    @Test
    public void ratingLinkOpensTop100() throws Exception {
        Intent link = view("https://franchise-site.example/rating/");
        assertEquals(ParseDeepLinkActivity.class.getName(), link.getComponent().getClassName());
        Main main = follow(link);
        // A /rating/ path must put Top100ListFragment in the content frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof Top100ListFragment);
    }

    @Test
    public void articleLinkOpensTheJournalAndTheArticle() throws Exception {
        // The expected article id, 211, is the number that opens the last path segment.
        Main main = follow(view("https://franchise-site.example/journal/franchise/articles/211-kak-vybrat-franshizu/"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof MassMedia);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // The id travels as a long extra, so it is read with getLongExtra and compared with 211L.
        assertEquals(211L, article.getLongExtra("id", 0));
        // The article's own text, loaded by the article call
        ArticleActivity page = Robolectric.buildActivity(ArticleActivity.class, article).setup().get();
        android.view.ViewGroup blocks = page.findViewById(R.id.article_blocks);
        // The text block checked is child 1, so the wait needs more than one child before reading
        // it.
        idleUntil(() -> blocks.getChildCount() > 1);
        assertEquals("Начните с расчётов", ((android.widget.TextView) blocks.getChildAt(1)).getText().toString());
    }

    @Test
    public void franchiseLinkOpensItsCard() throws Exception {
        Main main = follow(view("https://franchise-site.example/franchise/109-slug/"));
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(Franchises.class.getName(), card.getComponent().getClassName());
        // The card receives an Issue whose id, 109, is the number that starts the franchise
        // segment of the path.
        assertEquals(109, ((ru.galrivik.franchising.models.Issue) card.getSerializableExtra("Issue")).getId());
    }
}
