/*
 * Builds the settings screen: account, premium status, rating, about and notification rows, each
 * routing its click to the shared onClick switch by view id. The user object comes from
 * showAccountRows, which runs on create and on every resume so the rows follow sign-in changes
 * made elsewhere. The notification row toggles an inflated panel of three switches, each saving
 * its flag and, for two of them, changing a push topic subscription. Signing out asks for
 * confirmation first, then calls the API off the main thread and refreshes the rows on the main
 * thread.
 */
package ru.galrivik.franchising;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.androidquery.AQuery;
import com.google.firebase.messaging.FirebaseMessaging;

import ru.galrivik.franchising.components.BaseFragment;
import ru.galrivik.franchising.models.InApp;
import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;

public class Preferences extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    protected static final String TAG = "Preferences";

    /**
     * mLoginView and mVipView are account rows; view is the root_view_ff container the sign-out
     * preloader is drawn in, not the fragment's root.
     */
    private View mLoginView, mVipView, view;
    private AQuery aq;
    private User user;
    /**
     * Written by the sign-out worker thread and read in the runnable it posts back to the main
     * thread.
     */
    private boolean signout_result = false;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        GA_FRAGMENT_NAME = TAG;
        TITLE = getString(R.string.nav_menu_preferences);
        View view = inflater.inflate(R.layout.preferences, container, false);
        aq = new AQuery(view);
        // The local view declared above shadows this field, so the field must be set through
        // this.view.
        this.view = aq.id(R.id.root_view_ff).getView();
        mLoginView = view.findViewById(R.id.login);
        mLoginView.setVisibility(View.VISIBLE);

        mVipView = view.findViewById(R.id.vip_status);
        mVipView.setVisibility(View.VISIBLE);

        // Must run before the switches below are set up, because it assigns user, which they read.
        showAccountRows();

        initMenuItem(view, R.id.setRating, getString(R.string.setRating), null, R.drawable.ic_star, true);

        initMenuItem(view, R.id.about, getString(R.string.preference_about), null, R.drawable.ic_info, true);

        // Passes false so the fragment is not the click listener; the row gets its own toggle
        // below instead.
        View itGettingNotification = initMenuItem(view, R.id.gettingNotification, getString(R.string.gettingNotification), null, R.drawable.ic_notifications, false);

        itGettingNotification.setOnClickListener(v -> {
            // Looked up again at each click, so the toggle acts on whatever view holds this id at
            // that moment.
            if (view.findViewById(R.id.notifications).getVisibility() == View.GONE) {
                view.findViewById(R.id.notifications).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.notifications).setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.items).bringToFront();
        // A ViewStub can be inflated only once, and this runs once per created view.
        View inflated = ((ViewStub) view.findViewById(R.id.notifications)).inflate();

        ((SwitchCompat) inflated.findViewById(R.id.switcherFr)).setChecked(user.isPushFr());
        ((SwitchCompat) inflated.findViewById(R.id.switcherFr)).setOnCheckedChangeListener(this);

        ((SwitchCompat) inflated.findViewById(R.id.switcherAr)).setChecked(user.isPushAr());
        ((SwitchCompat) inflated.findViewById(R.id.switcherAr)).setOnCheckedChangeListener(this);

        ((SwitchCompat) inflated.findViewById(R.id.switcherMs)).setChecked(user.isPushMs());
        ((SwitchCompat) inflated.findViewById(R.id.switcherMs)).setOnCheckedChangeListener(this);

        // The panel starts hidden and is shown only through the notification row.
        inflated.setVisibility(View.GONE);

        mLoginView.setOnClickListener(this);
        mVipView.setOnClickListener(this);

        return view;
    }

    /**
     * Shows the row, fills its title, info and icon, and returns it. With hasClick the fragment
     * handles its clicks in onClick; otherwise the caller attaches its own listener.
     */
    private View initMenuItem(View view, int id, String title, String info, int icon, boolean hasClick) {
        view.findViewById(id).setVisibility(View.VISIBLE);

        View item = view.findViewById(id);
        if (hasClick) {
            item.setOnClickListener(this);
        }
        ((TextView) item.findViewById(R.id.title)).setText(title);
        ((TextView) item.findViewById(R.id.info)).setText(info);
        ((AppCompatImageView) item.findViewById(R.id.image)).setImageResource(icon);
        item.setBackgroundColor(getResources().getColor(R.color.white));

        return item;
    }

    private void showAccountRows() {
        // Reloads the user instance each time, so a sign-in finished in another activity shows on
        // resume.
        user = User.getInstance(activity);
        // Signed in when the status is Response.DONE: the title shows the name and the info line
        // offers exit in red. Otherwise the row prompts for sign-in with empty info.
        if (user.getStatus() == Response.DONE) {
            ((AppCompatTextView) mLoginView.findViewById(R.id.title)).setText(user.getName());
            ((AppCompatTextView) mLoginView.findViewById(R.id.info)).setText(getString(R.string.exit));
            ((AppCompatTextView) mLoginView.findViewById(R.id.info)).setTextColor(getResources().getColor(R.color.clr_red));
            ((AppCompatImageView) mLoginView.findViewById(R.id.image)).setImageResource(R.drawable.ic_profile);
        } else {
            ((AppCompatTextView) mLoginView.findViewById(R.id.title)).setText(getString(R.string.signIn));
            ((AppCompatTextView) mLoginView.findViewById(R.id.info)).setText("");
            ((AppCompatImageView) mLoginView.findViewById(R.id.image)).setImageResource(R.drawable.ic_profile);
        }

        ((AppCompatImageView) mVipView.findViewById(R.id.image)).setImageResource(R.drawable.ic_vip);
        ((AppCompatTextView) mVipView.findViewById(R.id.title)).setText(R.string.vip_title);

        // The row reads as active for either a store purchase or a pro account.
        if (InApp.getInstance(activity).isPremium() || User.getInstance(activity).isPro()) {
            ((AppCompatTextView) mVipView.findViewById(R.id.info)).setText(R.string.vip_status_on);
            ((AppCompatTextView) mVipView.findViewById(R.id.info)).setTextColor(getResources().getColor(R.color.textBlack));
        } else {
            ((AppCompatTextView) mVipView.findViewById(R.id.info)).setText(R.string.vip_status_off);
            ((AppCompatTextView) mVipView.findViewById(R.id.info)).setTextColor(getResources().getColor(R.color.textGray));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showAccountRows();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // The signed-in test matches the one showAccountRows uses, so the action fits the
                // row text.
                if (user.getStatus() == Response.DONE) {
                    activity.newEvent("preferences", "sign_out", "text", "sign_out");
                    signOut();
                } else {
                    activity.newEvent("preferences", "sign_in", "text", "sign_in");
                    Intent signin = new Intent(activity, SignCombined.class);
                    activity.startActivity(signin);
                }
                break;
            case R.id.about:
                activity.newEvent("preferences", "about", "text", "about");
                Intent about = new Intent(activity, AboutActivity.class);
                activity.startActivity(about);
                break;
            case R.id.setRating:
                activity.newEvent("preferences", "rate_app", "text", "rate_app");
                goMarket();
                break;
            case R.id.vip_status:
                // Only the store purchase is checked here, so a pro account without a purchase
                // still opens the page for a result. Both branches open the same activity.
                if (InApp.getInstance(activity).isPremium()) {
                    activity.newEvent("preferences", "buy_premium_bought", "text", "buy_premium_bought");
                    Intent intentPV = new Intent(activity, VipPromoActivity.class);
                    startActivity(intentPV);
                } else {
                    activity.newEvent("preferences", "open_buy_premium_page", "text", "open_buy_premium_page");
                    Intent intentPV = new Intent(activity, VipPromoActivity.class);
                    // Started for a result so an answer can return to this fragment under request
                    // code 49000.
                    startActivityForResult(intentPV, 49000);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.switcherFr:
                // The flag is saved for all three switches; only the franchise and article
                // switches also change a Firebase topic subscription.
                user.setPushFr(isChecked).save();
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("new-franchise");
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("new-franchise");
                }
                break;
            case R.id.switcherAr:
                user.setPushAr(isChecked).save();
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("new-articles");
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("new-articles");
                }
                break;
            case R.id.switcherMs:
                user.setPushMs(isChecked).save();
                break;
            default:
                break;
        }
        // The button already has this state, and CompoundButton does not notify listeners when the
        // state does not change, so this does not call back into this method.
        buttonView.setChecked(isChecked);
    }

    private void goMarket() {
        // Tries the store app's market URI first; if no activity can handle it, opens the store's
        // web page for the same package.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    public void signOut() {
        // The positive button signs out and closes the dialog. The negative button only closes it.
        new AlertDialog.Builder(activity)
                .setMessage(getResources().getString(R.string.signOut_q))
                .setPositiveButton(getResources().getString(R.string.signOut_yes),
                        (dialog, which) -> {
                            doSignOut();
                            dialog.dismiss();
                        })
                .setNegativeButton(getResources().getString(R.string.signOut_no),
                        (dialog, which) -> dialog.dismiss()).show();
    }

    private void doSignOut() {
        Preloader.showIn(view, MainApp.getAppContext());
        // Created on the main thread, because this runs from the dialog's click, so the runnable
        // posted below runs back on the main thread.
        Handler handler = new Handler();

        new Thread(() -> {
            // The network call runs off the main thread. The UI changes that follow are posted to
            // the handler.
            signout_result = API.signOut(activity);
            handler.post(() -> {
                if (!signout_result) {
                    Toast.makeText(MainApp.getAppContext(),
                            activity.getResources().getText(R.string.signOut_bad), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainApp.getAppContext(),
                            activity.getResources().getText(R.string.signOut_good), Toast.LENGTH_SHORT).show();
                    // On success the premium state is rechecked before the rows are redrawn, so
                    // the VIP row reflects the signed-out account. The cast needs the host
                    // activity to be Main.
                    InApp.getInstance(activity).updatePremium();
                    showAccountRows();
                    ((Main) activity).refreshNavMenu();
                }
                // Hidden in both branches, so a failed sign-out does not leave the preloader up.
                Preloader.hideIn(view, MainApp.getAppContext());
            });
        }).start();
    }

}
