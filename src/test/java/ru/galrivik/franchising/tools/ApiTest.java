/*
 * Robolectric tests that call the data layer directly against the backend StubServer runs. They
 * cover the static API methods, APIparser and APIparserFunction on hand-written JSON, and
 * AppRepository's Retrofit call run under runBlocking. Each test starts signed out through the
 * @Before method, and signs in with the helper signIn where an account is needed. Where a test
 * changes data on the server, such as comments or messages, its checks compare against counts read
 * earlier in the same test.
 */
package ru.galrivik.franchising.tools;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.ScreenTest;
import ru.galrivik.franchising.models.Article;
import ru.galrivik.franchising.models.Banner;
import ru.galrivik.franchising.models.Comment;
import ru.galrivik.franchising.models.Dialog;
import ru.galrivik.franchising.models.DialogShort;
import ru.galrivik.franchising.models.Franchise;
import ru.galrivik.franchising.models.FranchiseHomeResponse;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.NewApiText;
import ru.galrivik.franchising.models.Rating;
import ru.galrivik.franchising.models.RatingDetailed;
import ru.galrivik.franchising.models.RatingYear;
import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.repository.AppRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The data layer (tools/API + APIparser, and Retrofit through AppRepository) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest extends ScreenTest {

    private Context context;

    /**
     * Runs before every test, so each one begins with a cleared User, whatever the previous test
     * left behind.
     */
    @Before
    public void signedOut() {
        context = RuntimeEnvironment.getApplication();
        User.getInstance(context).clearAll();
    }

    /**
     * Asserts a non-null User, so a failed sign-in stops the test here and not at some later, less
     * clear step.
     */
    private User signIn(String login, String password) {
        User user = API.signIn(login, password, context);
        assertNotNull(user);
        return user;
    }

    @Test
    public void categoryListIsFilteredAndPaged() {
        Bundle filters = new Bundle();
        filters.putInt("limit", 2);
        // first is the total count as a String, and second is the page of results. With a limit of
        // 2, the page holds 2 items, and a total above 2 guarantees that a second page exists.
        Pair<String, List<Issue>> first = API.getFranchiseFromCategory(0, context, filters);
        assertEquals(2, first.second.size());
        assertTrue(Integer.parseInt(first.first) > 2);
        // Moving the offset to 2 gives the next page, whose first id must differ from the first
        // page's.
        filters.putInt("offset", 2);
        List<Issue> second = API.getFranchiseFromCategory(0, context, filters).second;
        assertFalse(second.get(0).getId() == first.second.get(0).getId());

        filters = new Bundle();
        filters.putString("invest", "300000");
        for (Issue issue : API.getFranchiseFromCategory(0, context, filters).second) {
            // replaceAll strips every non-digit before parsing. For example, "250 000" becomes
            // 250000, which passes the 300000 bound.
            assertTrue(Integer.parseInt(issue.getInvest().replaceAll("\\D", "")) <= 300000);
        }
    }

    @Test
    public void keywordSearchFindsByName() {
        List<Issue> found = API.getFranchiseMatchesKeyword(context, 0, 10, "Кофе");
        assertFalse(found.isEmpty());
        assertTrue(found.get(0).getName().contains("Кофе"));
        // A word with no match gives an empty list, not null.
        assertTrue(API.getFranchiseMatchesKeyword(context, 0, 10, "нетакогослова").isEmpty());
    }

    @Test
    public void franchiseDetailCarriesItsParts() {
        Franchise franchise = API.getFranchiseFrom(101, context);
        assertNotNull(franchise);
        assertEquals(101, franchise.getId());
        assertFalse(franchise.getPhotos().isEmpty());
        assertFalse(franchise.getReviews().isEmpty());
        assertFalse(franchise.getShops().isEmpty());
        assertFalse(franchise.getFaq().isEmpty());
        assertNotNull(franchise.getFranchDescr());
    }

    @Test
    public void favouritesAreKeptPerUser() {
        signIn("maria@example.ru", "maria123");
        assertTrue(API.addFrInFavorite(102, "на заметку", context));
        // getFrInFavoriteIds maps each franchise id to its note, so the note saved with the
        // favourite is read back by id.
        assertEquals("на заметку", API.getFrInFavoriteIds(context).get(102));
        assertTrue(API.removeFrInFavorite(102, context));
        assertFalse(API.getFrInFavoriteIds(context).containsKey(102));
    }

    @Test
    public void likeIsCountedOnce() throws Exception {
        signIn("ivan@example.ru", "ivan123");
        Franchise franchise = API.getFranchiseFrom(103, context);
        // The like state is refreshed from the server first, so before holds the current count.
        // For example, 5 likes before the like means 6 after it.
        API.updateFrLike(franchise, context);
        int before = franchise.getLikesCount();
        assertTrue(API.changeFrLike(true, 103, context));
        API.updateFrLike(franchise, context);
        assertTrue(franchise.isLiked());
        assertEquals(before + 1, franchise.getLikesCount());
        // Removing the like also leaves franchise 103 as it was for other tests.
        assertTrue(API.changeFrLike(false, 103, context));
        API.updateFrLike(franchise, context);
        assertFalse(franchise.isLiked());
    }

    @Test
    public void signUpThenSignIn() {
        User user = API.signUp("Пётр", "Петров", "petr@example.ru", "+79001234567", context);
        assertNotNull(user);
        assertEquals(Response.DONE, user.getStatus());
        assertNotNull(user.getToken());
        // A wrong password gives null, not a User with an error status.
        assertNull(API.signIn("petr@example.ru", "wrong", context));
        // A second sign-up with the same email is refused with null.
        assertNull(API.signUp("Пётр", "Петров", "petr@example.ru", "+79001234567", context));
    }

    @Test
    public void signOutWhenSignedOutIsDone() {
        // signOut returns true even when no one is signed in.
        assertTrue(API.signOut(context));
    }

    @Test
    public void commentsListAddAndOwnerHide() {
        signIn("owner@example.ru", "owner123");
        Response list = API.getComments(101, context, "Franchises");
        assertEquals(Response.DONE, list.getStatus());
        // The count is taken first, so the check after the new comment does not depend on what
        // earlier runs added.
        int count = ((List<?>) list.getData()).size();
        assertNotNull(API.sendComment(101, "Анна", "anna@example.ru", "+79001112233", "Хорошая франшиза", context, "Franchises"));
        Response asOwner = API.getComments(101, context, "Franchises");
        List<?> comments = (List<?>) asOwner.getData();
        assertEquals(count + 1, comments.size());
        // The new comment is expected at the end of the list.
        Comment added = (Comment) comments.get(comments.size() - 1);
        // The argument 1 hides the comment. When the owner reads the list again, it still lists
        // the comment, now with is_hidden set to 1.
        assertEquals(Response.DONE, API.visibleComment(101, added.getId(), 1, context).getStatus());
        Comment hidden = null;
        for (Object c : (List<?>) API.getComments(101, context, "Franchises").getData()) {
            if (((Comment) c).getId() == added.getId()) hidden = (Comment) c;
        }
        assertEquals(1, hidden.getIs_hidden());
    }

    @Test
    public void dialogsNeedSignInAndMessagesAreSent() {
        // Without signing in, the dialogs call must not come back DONE.
        assertFalse(API.getDialogs(0, 10, context).getStatus() == Response.DONE);
        signIn("ivan@example.ru", "ivan123");
        Response dialogs = API.getDialogs(0, 10, context);
        assertEquals(Response.DONE, dialogs.getStatus());
        DialogShort first = (DialogShort) ((List<?>) dialogs.getData()).get(0);
        String id = first.getDialog_id();
        Dialog dialog = (Dialog) API.getDialog(id, context).getData();
        int messages = dialog.getMessages().size();
        assertEquals(Response.DONE, API.sendMessage("Здравствуйте", id, context).getStatus());
        // Sending one message adds exactly one to the dialog's message count.
        assertEquals(messages + 1, ((Dialog) API.getDialog(id, context).getData()).getMessages().size());
    }

    @Test
    public void requestsStopAtTheLimit() {
        signIn("maria@example.ru", "maria123");
        User user = null;
        // The loop sends requests while each one comes back DONE, for at most 10 attempts. The
        // final status must be ACTION_EMPTY, which shows the limit was reached within those 10
        // requests.
        for (int i = 0; i < 10 && (user == null || user.getStatus() == Response.DONE); i++) {
            user = API.sendRequest(101, "Мария", "maria@example.ru", "+79005556677", "Москва", "Заявка",
                    "no", "no", "no", "no", context);
            assertNotNull(user);
        }
        assertEquals(Response.ACTION_EMPTY, user.getStatus());
    }

    @Test
    public void ratingByYearAndDetailed() {
        List<RatingYear> years = API.getRatingYears(context, true);
        assertFalse(years.isEmpty());
        List<Rating> top = API.getTop100(years.get(0).getYear(), context, true);
        assertFalse(top.isEmpty());
        // The first entry of the top-100 list must hold position 1.
        assertEquals(1, top.get(0).getPosition());
        RatingDetailed detailed = API.getDetailedRating(context, top.get(0).getId_franchise());
        assertFalse(detailed.getSections().isEmpty());
    }

    @Test
    public void bannerAndPush() {
        Banner banner = API.getBannerInfo(context);
        assertTrue(banner.getId() > 0);
        assertNotNull(banner.getImage());
        assertEquals(Response.DONE, API.pushGet("7", context).getStatus());
        signIn("ivan@example.ru", "ivan123");
        // The push token is bound after signing in, while pushGet above succeeds while signed out.
        assertTrue(API.bindPushTokenToUser("push-token-1"));
    }

    @Test
    public void journalListsAndArticle() {
        List<?> news = (List<?>) API.getNews(0, 10, context).getData();
        assertFalse(news.isEmpty());
        Article article = API.getArticle(211, context);
        assertEquals(211, article.getId());
        assertFalse(article.getTitle().isEmpty());
        // Article 211 is fetched as raw JSON and parsed directly, so attach_fr is checked as the
        // list the parser builds, here with 2 entries.
        JSONObject json = APIparser.newsParseToJson(API.readJsonFromUrl(context.getString(R.string.api_link_articles_detail, 211), true), context);
        assertEquals(2, ((List<?>) json.opt("attach_fr")).size());
    }

    /** Forms the server may send that the stand-in does not: one plain year, a speech without its user, a description without blocks. */
    @Test
    public void parsersTakeTheShorterForms() throws Exception {
        // A single year sent as an object rather than an array still gives a list of one.
        assertEquals("2024", APIparser.ratingYearsParse(new JSONObject("{years:{year:'2024'}}"), context).get(0).getYear());
        // A speech block that has only post and text, with no user, still yields its text.
        NewApiText speech = new APIparserFunction().parseText(new JSONObject(
                "{text:[{vars:{name:'speech',type:'speech',value:{post:{p0:'Основатель'},text:{p0:'Мы начинали'}}}}]}"));
        assertEquals("Мы начинали", speech.getValueText().get(0));
        APIparserFunction parser = new APIparserFunction();
        NewApiText before = parser.parseInlines(new JSONObject("{inlines:[{vars:{name:'photo',type:'photo',value:'a.png'}}]}"));
        // Parsing an empty object on the same parser must not change the NewApiText that the first
        // call returned, so its data list keeps its single photo.
        parser.parseInlines(new JSONObject());
        assertEquals(1, before.getData().size());
    }

    @Test
    public void retrofitHomeThroughRepository() throws Exception {
        // The lambda is the body of a suspend function. Its continuation is passed straight to
        // getFranchiseHome, so runBlocking waits for the Retrofit answer.
        retrofit2.Response<FranchiseHomeResponse> home = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new AppRepository().getFranchiseHome(continuation));
        assertTrue(home.isSuccessful());
        assertFalse(home.body().getBlocks().isEmpty());
    }
}
