/*
 * Robolectric tests that feed data messages into FcmService and follow the notification it posts
 * through to the screen its tap opens. Each test clears the shared User, builds the service and
 * calls onMessageReceived with a map made by push(). It then waits with idleUntil until
 * NotificationManager holds a notification. tap() opens the notification's saved intent as Splash,
 * waits for Splash to start Main and builds that Main, so each test can check what Main shows or
 * starts next. The inherited ScreenTest hooks start the backend before each test and sign the User
 * out after it.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.User;

/** J18: a data message posts a notification (switches respected) whose tap goes Splash -> Main -> the franchise. */
@RunWith(RobolectricTestRunner.class)
public class JobCPushTest extends JobCScreen {

    /**
     * The same application object backs User, the SharedPreferences and NotificationManager, so
     * the values the test sets are the ones the service built on it reads.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds a data-only RemoteMessage. type selects the kind of notification, and subject becomes
     * its title, as the first test checks. key and value add the one field that is specific to the
     * type, such as a franchise id. Every message carries the same id-push, so two pushes differ
     * only in type, subject and that extra field.
     */
    private static RemoteMessage push(String type, String subject, String key, String value) {
        Map<String, String> data = new HashMap<>();
        data.put("message-type", type);
        data.put("message-subject", subject);
        data.put("message-text", subject + ": подробности");
        data.put("id-push", "77");
        // This goes in after the common keys, so a key equal to one of them would replace that
        // entry.
        data.put(key, value);
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build();
    }

    @Test
    public void franchisePushNotifiesAndItsTapOpensTheFranchise_switchedOffTypeIsSkipped() throws Exception {
        // clearAll returns the User, so the switches are set on a fresh state. With articles off
        // and franchises on, only the second push below is expected to notify.
        User user = User.getInstance(ctx).clearAll();
        user.setPushAr(false).setPushFr(true).save();
        FcmService service = Robolectric.buildService(FcmService.class).create().get();
        // An articles push while its switch is off, which should post nothing.
        service.onMessageReceived(push("new-articles", "Новая статья", "articles-id", "211"));
        service.onMessageReceived(push("new-franchise", "Новая франшиза", "franchise-id", "101"));

        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // idleUntil returns as soon as the first notification appears. This extra half second of
        // real time gives a late articles notification the chance to show up, so the count of 1
        // below really proves that push was skipped.
        Thread.sleep(500);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Новая франшиза", shown.extras.getString(Notification.EXTRA_TITLE));

        // Goes Splash, then Main, exactly as a user's tap would.
        Main activity = tap(shown);
        Intent franchise = shadowOf(activity).getNextStartedActivity();
        assertEquals(Franchises.class.getName(), franchise.getComponent().getClassName());
        // Main passes the franchise-id from the push on as an Issue extra, here with id 101.
        assertEquals(101, ((Issue) franchise.getSerializableExtra("Issue")).getId());
    }

    @Test
    public void rateAppPushAfterSomeLaunchesOpensTheRatePrompt() throws Exception {
        User.getInstance(ctx).clearAll();
        // The test ties the rate prompt to an app that has already been launched a few times, so
        // apprater's launch_count is set to 3 before the push arrives.
        ctx.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 3).commit();
        Robolectric.buildService(FcmService.class).create().get()
                .onMessageReceived(push("goRatingApp", "Оцените нас", "message-image", ""));
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        Main main = tap(shadowOf(manager).getAllNotifications().get(0));
        // Main shows the prompt after the tap. Robolectric records the latest AlertDialog, which
        // is how the test reaches it.
        android.app.AlertDialog prompt = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(true, prompt.isShowing());
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work of the click so that the market intent is started before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + ctx.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void messagePushOpensTheDialogThroughTheMessagesRow() throws Exception {
        User.getInstance(ctx).clearAll();
        // The messages screen needs a signed-in account, so the test signs in before the push.
        ru.galrivik.franchising.tools.API.signIn("ivan@example.ru", "ivan123", ctx);
        Robolectric.buildService(FcmService.class).create().get()
                .onMessageReceived(push("new-message", "Новое сообщение", "dialog-id", "1"));
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        Main main = tap(shadowOf(manager).getAllNotifications().get(0));
        // Main first puts DialogListFragment into contentFrame and then starts Messages from it,
        // so both the fragment and the next started activity are checked.
        assertEquals(true, main.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof DialogListFragment);
        Intent dialog = shadowOf(main).getNextStartedActivity();
        assertEquals(Messages.class.getName(), dialog.getComponent().getClassName());
        // The dialog id travels as the String "1", not as a number.
        assertEquals("1", ((ru.galrivik.franchising.models.DialogShort) dialog.getSerializableExtra("dialog")).getDialog_id());
    }

    @Test
    public void premiumPromoPushOpensThePromo() throws Exception {
        User.getInstance(ctx).clearAll();
        Robolectric.buildService(FcmService.class).create().get()
                .onMessageReceived(push("premium-promo", "VIP-статус", "message-image", ""));
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        Main main = tap(shadowOf(manager).getAllNotifications().get(0));
        assertEquals(PremiumPromo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushOfAnotherTypeKeepsTheShownOneTappable() throws Exception {
        User.getInstance(ctx).clearAll();
        FcmService service = Robolectric.buildService(FcmService.class).create().get();
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        // Two top100-anons pushes with different subjects. Each pass waits until the first
        // notification's title equals the new subject, which shows the second push replaced the
        // first instead of adding another.
        for (String subject : new String[]{"Топ-100", "Топ-100 за май"}) {
            service.onMessageReceived(push("top100-anons", subject, "message-image", ""));
            idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty()
                    && subject.equals(shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        }
        // A push of a different type adds a second notification. The size of 2 below therefore
        // means one notification per type.
        service.onMessageReceived(push("premium-promo", "VIP-статус", "message-image", ""));
        idleUntil(() -> shadowOf(manager).getAllNotifications().size() == 2);
        // Posting the promo must leave every notification's PendingIntent uncancelled, including
        // the top100 one posted earlier.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            assertFalse(shadowOf(shown.contentIntent).isCanceled());
        }
    }

    /** Taps the notification: Splash, then the Main it opens. */
    private Main tap(Notification shown) throws Exception {
        // getSavedIntent is the Intent the PendingIntent was built from. It has to name Splash,
        // because a tap goes through the start screen.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, tap).setup().get();
        // A one-element array lets the lambda store the intent it finds, because locals captured
        // by a lambda must be effectively final.
        Intent[] main = new Intent[1];
        idleUntil(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(Main.class.getName(), main[0].getComponent().getClassName());
        return Robolectric.buildActivity(Main.class, main[0]).setup().get();
    }
}
