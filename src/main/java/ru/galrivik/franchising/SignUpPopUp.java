/*
 * Email-only registration dialog: API.signUp is called with the entered email and empty name, last
 * name and phone fields. On success the host is refreshed and the dialog closes. If sign-up
 * returns null, this dialog is replaced by SignInPopUp carrying the entered email, which then
 * shows its own sign-up failure toast. The sign-in button opens SignInPopUp with no email. Both
 * dialogs use the "dialog" fragment tag and pass customTitle to each other.
 */
package ru.galrivik.franchising;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;

import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.components.BillingActivity;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Tools;

public class SignUpPopUp extends DialogFragment implements View.OnClickListener, Tools.onKeyboardListener {

    private BaseActivity activity;
    private AQuery aq;
    private EditText input_email;
    private Tools tools;
    private User user;
    private View view;
    /**
     * When non-null this replaces the layout's title and is passed on to SignInPopUp.
     */
    private String customTitle;

    public static SignUpPopUp newInstance() {

        return new SignUpPopUp();
    }

    public static SignUpPopUp newInstance(String customTitle) {

        SignUpPopUp f = new SignUpPopUp();

        f.customTitle = customTitle;

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a BaseActivity host, otherwise a ClassCastException is thrown.
        this.activity = (BaseActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature must be requested before the dialog's content is set; the transparent
        // background lets the layout's own shape show.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View view =  inflater.inflate(R.layout.sign_up_pop_up, container, false);

        aq = new AQuery(view);

        input_email = aq.id(R.id.signUp_email).getEditText();

        aq.id(R.id.btn_sign_in).getView().setOnClickListener(this);
        aq.id(R.id.btn_sign_up).getView().setOnClickListener(this);

        aq.id(R.id.popupAgreement).getTextView().setMovementMethod(LinkMovementMethod.getInstance());

        user = User.getInstance(MainApp.getAppContext());

        input_email.requestFocus();

        if(customTitle != null) {
            aq.id(R.id.title).text(customTitle);
        }

        tools = new Tools();

        tools.setOnKeyboardListener(view.findViewById(R.id.root_view), this);

        Tools.showSoftKeyboard(activity);

        return view;
    }

    /**
     * With no argument SignInPopUp opens without an email; with one, that email is prefilled and
     * the failure toast appears. getDialog is null-checked because this can also run from the
     * posted callback.
     */
    public void signIn(String... email) {
        if(getDialog() != null) {
            getDialog().dismiss();
        }
        SignInPopUp f = SignInPopUp.newInstance(customTitle, email);

        f.show(activity.getFragmentManager(), "dialog");
    }

    /**
     * Disables the sign-up button during the request and shows the progress view in place of its
     * text.
     */
    private void showLoad() {
        aq.id(R.id.btn_sign_up).enabled(false);
        aq.id(R.id.btn_sign_up).text("");
        aq.id(R.id.btn_sign_in_progress).visible();
    }

    private void hideLoad() {
        aq.id(R.id.btn_sign_up).enabled(true);
        aq.id(R.id.btn_sign_up).text(getString(R.string.sign_up));
        aq.id(R.id.btn_sign_in_progress).gone();
    }

    /**
     * The attempt event is logged before validation, so taps that fail the checks are counted too.
     */
    public void signUp() {

        final String email = input_email.getText().toString().trim();

        activity.newEvent("sign_up_dialog", "sign_up_attempt", "text", "sign_up");

        if (email.equals("")) {
            tools.makeToast(activity.getApplicationContext(), getResources().getString(R.string.signIn_error_email), Toast.LENGTH_SHORT);
            input_email.requestFocus();
        } else if (!Tools.emailValidate(email)) {
            tools.makeToast(activity.getApplicationContext(), getResources().getString(R.string.signIn_error_email2), Toast.LENGTH_SHORT);
            input_email.requestFocus();
        } else {

            showLoad();

            Tools.hideSoftKeyboard(activity);

            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The name, last name and phone fields are sent as empty strings; only the
                    // email comes from the form.
                    user = API.signUp("", "", email, "", activity.getApplicationContext());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // signIn tolerates a missing dialog and shows the new one through the
                            // activity's fragment manager.
                            if (user == null) {
                                // Sign-up failed: switch to the sign-in dialog with the entered email
                                signIn(email);
                            } else {
                                // Exceptions from the toast or resetPreferences are swallowed so
                                // the remaining success steps still run; getResources, for
                                // example, throws once the fragment is detached.
                                try {
                                    tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signUp_good), Toast.LENGTH_SHORT);

                                    if (activity instanceof Main) {
                                        ((Main) activity).resetPreferences();
                                    }
                                } catch( Exception e ) {

                                }

                                // Purchases are refreshed only when the returned user carries a
                                // push token.
                                if( user.getPushToken() != null ) {
                                    if (activity instanceof BillingActivity) {
                                        ((BillingActivity) activity).updatePurchases();
                                    }
                                }

                                activity.newEvent("sign_up_dialog", "sign_up_success", "text", "sign_up");

                                if (activity instanceof Main) {
                                    ((Main) activity).refreshNavMenu();
                                }

                                Tools.hideSoftKeyboard(activity);

                                // getDialog may already be null at this point, so dismissal is
                                // guarded.
                                Dialog popupWin = getDialog();

                                if( popupWin != null ) {
                                    popupWin.dismiss();
                                }
                            }
                            // hideLoad reads a string resource, so it runs only while the fragment
                            // is still added.
                            if(isAdded()) {
                                hideLoad();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the two registered buttons; the sign-in button passes no email.
        switch (view.getId()) {
            case R.id.btn_sign_in:
                signIn();
                break;
            case R.id.btn_sign_up:
                signUp();
                break;
        }
    }

    @Override
    public void keyBoardStatus(boolean open, int keyboardHeight) {

    }
}
