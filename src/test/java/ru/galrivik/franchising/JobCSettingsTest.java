/*
 * Robolectric tests of the settings screens, reached from Main's drawer and from AboutActivity.
 * The first test opens Preferences with openDrawerRow and flips the franchise push switch. It
 * checks the new value both in SharedPreferences and in a Main built afresh, and then taps the VIP
 * and About rows. The second test taps each row of AboutActivity and AgreementsActivity and checks
 * the intent that row starts. Every check reads shadowOf(...).getNextStartedActivity(), so nothing
 * is actually launched.
 */
package ru.galrivik.franchising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrivik.franchising.models.User;

/** J16: Preferences' push switch, VIP and About rows; About's and Agreements' rows. */
@RunWith(RobolectricTestRunner.class)
public class JobCSettingsTest extends JobCScreen {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void pushSwitchIsKept_vipAndAboutRowsOpenTheirScreens() throws Exception {
        User.getInstance(ctx).clearAll();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Preferences prefs = openDrawerRow(main, Preferences.class);
        View root = prefs.getView();

        // switcherFr only becomes visible after the notifications row is clicked, which the
        // isShown check below confirms.
        root.findViewById(R.id.gettingNotification).performClick();
        SwitchCompat fr = root.findViewById(R.id.switcherFr);
        assertTrue(fr.isShown());
        boolean was = fr.isChecked();
        fr.performClick();
        // The default passed to getBoolean is was. If the click wrote nothing, the read would
        // return was and the assertion would fail, so a pass proves that !was was saved under
        // "new-franchises" in the "User" file.
        assertEquals(!was, ctx.getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("new-franchises", was));
        // A new Preferences shows the switch as left
        Main again = Robolectric.buildActivity(Main.class).setup().get();
        // The second Main reads the saved value back, which shows the switch state outlives the
        // first fragment.
        assertEquals(!was, ((SwitchCompat) openDrawerRow(again, Preferences.class).getView().findViewById(R.id.switcherFr)).isChecked());

        // Because clearAll signed the User out, the VIP row reads vip_status_off.
        assertEquals(ctx.getString(R.string.vip_status_off),
                ((TextView) root.findViewById(R.id.vip_status).findViewById(R.id.info)).getText().toString());
        root.findViewById(R.id.vip_status).performClick();
        // The started intent is read from Main, because the fragment starts activities through its
        // host.
        assertEquals(VipPromoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutAndAgreementsRowsStartTheirIntents() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.call).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + ctx.getString(R.string.phone1), call.getDataString());

        about.findViewById(R.id.message).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The check uses startsWith because the mailto data may carry more text after the address.
        assertTrue(mail.getDataString().startsWith("mailto:" + ctx.getString(R.string.preference_email8800)));

        about.findViewById(R.id.addFranchise).performClick();
        assertEquals(ctx.getString(R.string.preference_galrivik_add_link), shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.agreements).performClick();
        Intent agreements = shadowOf(about).getNextStartedActivity();
        assertEquals(AgreementsActivity.class.getName(), agreements.getComponent().getClassName());
        // The intent that About started is handed to a real AgreementsActivity so that its rows
        // can be tapped.
        AgreementsActivity legal = Robolectric.buildActivity(AgreementsActivity.class, agreements).setup().get();
        legal.findViewById(R.id.privacyPolicy).performClick();
        assertEquals(ctx.getString(R.string.preference_privacy_policy_link), shadowOf(legal).getNextStartedActivity().getDataString());
        legal.findViewById(R.id.oferta).performClick();
        assertEquals(ctx.getString(R.string.about_oferta_link), shadowOf(legal).getNextStartedActivity().getDataString());
    }
}
