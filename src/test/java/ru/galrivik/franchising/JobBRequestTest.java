/*
 * Tests the franchise request forms as a franchise card starts them. RequestActivity comes from
 * the card's request button, FranchiseRequestPopUp from the preferential-terms button, and the
 * report variant of RequestActivity from FranchiseRatingActivity. Each test clears the stored user
 * first, and a fresh e-mail from nanoTime makes every successful request come from a new
 * requester. fill sets the three contact fields, and assertRefused clicks send and expects a toast
 * while the button stays enabled. After a successful send, the tests read API.getUserActionsCount,
 * and for the popup API.getDialogs, to check that the backend recorded the request.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;

/** J9: the request forms as the franchise card opens them; checks, sending, and the daily limit. */
@RunWith(RobolectricTestRunner.class)
public class JobBRequestTest extends ScreenTest {

    /** Opens franchise 101's card and taps its request button; returns the form it starts. */
    private static RequestActivity openForm() throws Exception {
        Franchises card = openCard(101);
        // The request button gets its listener only after the card has loaded, so a click before
        // that would start nothing.
        idleUntil(() -> card.findViewById(R.id.franchise_request) != null && card.findViewById(R.id.franchise_request).hasOnClickListeners());
        card.findViewById(R.id.franchise_request).performClick();
        Intent form = shadowOf(card).getNextStartedActivity();
        assertEquals(RequestActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(RequestActivity.class, form).setup().get();
    }

    private static void fill(RequestActivity form, String name, String email, String phone) {
        ((EditText) form.findViewById(R.id.contactName)).setText(name);
        ((EditText) form.findViewById(R.id.contactEmail)).setText(email);
        ((EditText) form.findViewById(R.id.contactPhone)).setText(phone);
    }

    /**
     * A refusal must show the given toast and leave the send button enabled, so the user can
     * correct the fields and try again.
     */
    private static void assertRefused(RequestActivity form, int message) {
        form.findViewById(R.id.btn_request).performClick();
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.btn_request).isEnabled());
    }

    private static String freshEmail() {
        // nanoTime keeps each address unique across runs, so no request reuses an existing
        // requester.
        return "jobb" + System.nanoTime() + "@example.ru";
    }

    @Test
    public void badInputIsRefusedAndAValidRequestIsSentAndAnswered() throws Exception {
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        RequestActivity form = openForm();
        String email = freshEmail();

        // The fields are broken one at a time: empty name, bad e-mail, empty phone, a phone that
        // is not a number. The same messages are used as in the comment form.
        fill(form, "", email, "8 912 345-67-89");
        assertRefused(form, R.string.comments_add_error_name);
        fill(form, "Пётр", "petr@", "8 912 345-67-89");
        assertRefused(form, R.string.signIn_error_email2);
        fill(form, "Пётр", email, "");
        assertRefused(form, R.string.comments_add_error_phone);
        fill(form, "Пётр", email, "телефон");
        assertRefused(form, R.string.comments_add_error_phone2);
        // No answer dialog was shown while input was being refused.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        fill(form, "Пётр", email, "8 912 345-67-89");
        form.findViewById(R.id.btn_request).performClick();
        // The send is asynchronous. Its success shows an answer dialog, and the form sets result
        // code 1.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(answer.isShowing());
        assertEquals(1, shadowOf(form).getResultCode());
        // The request signed the new requester up and counts against the day's limit.
        assertEquals("1,5", API.getUserActionsCount(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aPreferentialTermsRequestFromTheCardIsCountedAndItsDialogListed() throws Exception {
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        Franchises card = openCard(104);
        idleUntil(() -> card.findViewById(R.id.franchise_prif) != null && card.findViewById(R.id.franchise_prif).hasOnClickListeners());
        card.findViewById(R.id.franchise_prif).performClick();
        // The popup goes through the support FragmentManager. Pending transactions are run so that
        // it can be looked up by its tag at once.
        card.getSupportFragmentManager().executePendingTransactions();
        View popUp = ((FranchiseRequestPopUp) card.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ((EditText) popUp.findViewById(R.id.prif_request_form_contact_name)).setText("Пётр");
        ((EditText) popUp.findViewById(R.id.prif_request_form_contact_email)).setText(freshEmail());
        ((EditText) popUp.findViewById(R.id.prif_request_form_contact_phone)).setText("8 912 345-67-89");
        // The popup's send completes asynchronously; the dialog it shows marks the end of the
        // send.
        popUp.findViewById(R.id.prif_request_form_invest_btn).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("1,5", API.getUserActionsCount(RuntimeEnvironment.getApplication()));
        // The dialogs read back from the API hold exactly one entry after this request.
        assertEquals(1, ((List<?>) API.getDialogs(0, 10, RuntimeEnvironment.getApplication()).getData()).size());
    }

    @Test
    public void pastTheDailyLimitTheRequestLeadsToVip() throws Exception {
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        RequestActivity form = openForm();
        fill(form, "Пётр", freshEmail(), "+7 912 345-67-89");
        Intent[] next = new Intent[1];
        // Sends at most six times and stops as soon as the form starts another activity. Each pass
        // waits for the button to be enabled again before it checks. The test expects the limit to
        // be reached within the loop.
        for (int sent = 0; sent < 6 && next[0] == null; sent++) {
            form.findViewById(R.id.btn_request).performClick();
            idleUntil(() -> form.findViewById(R.id.btn_request).isEnabled());
            next[0] = shadowOf(form).getNextStartedActivity();
        }
        assertEquals("5,5", API.getUserActionsCount(RuntimeEnvironment.getApplication()));
        // Past the limit, the form opens VipPromoActivity with the discharged_battery extra set to
        // true.
        assertEquals(VipPromoActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("discharged_battery", false));
    }

    @Test
    public void aReportRequestFromTheRatingOpensTheReport() throws Exception {
        User.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        Franchises card = openCard(101);
        idleUntil(() -> card.findViewById(R.id.franchise_rating).hasOnClickListeners());
        card.findViewById(R.id.franchise_rating).performClick();
        // The rating screen is built from the intent the card's rating click recorded.
        FranchiseRatingActivity rating = Robolectric.buildActivity(FranchiseRatingActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        rating.findViewById(R.id.btnReport).performClick();
        Intent started = shadowOf(rating).getNextStartedActivity();
        assertEquals(RequestActivity.class.getName(), started.getComponent().getClassName());

        // The report form first shows the report's intro.
        RequestActivity form = Robolectric.buildActivity(RequestActivity.class, started).setup().get();
        // When created for a report, the form starts RequestReportActivity at once.
        assertEquals(RequestReportActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        fill(form, "Пётр", freshEmail(), "8 912 345-67-89");
        form.findViewById(R.id.btn_request).performClick();
        Intent[] next = new Intent[1];
        // After the send, the form starts an ACTION_VIEW intent whose address ends with the
        // franchise's report file. It also sets RESULT_OK and finishes.
        idleUntil(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertTrue(next[0].getDataString(), next[0].getDataString().endsWith("/101/report.pdf"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }
}
