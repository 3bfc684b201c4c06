/*
 * Dialog form of sign-in, shown over a BaseActivity, with the same local checks and background
 * API.signIn call as the full-screen form. Success dismisses the dialog and refreshes the host
 * (preferences, premium, purchases and, for Main, the navigation menu) instead of finishing an
 * activity. While the request runs, showLoad disables the sign-in button and shows a progress
 * view, and hideLoad undoes this. newInstance can carry an email passed over from SignUpPopUp
 * after a failed sign-up; that email is prefilled and a sign-up failure toast is shown. The
 * sign-up button replaces this dialog with SignUpPopUp and forwards the custom title.
 */
package ru.galrivik.franchising;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;

import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.components.BillingActivity;
import ru.galrivik.franchising.models.InApp;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Tools;

public class SignInPopUp extends DialogFragment implements View.OnClickListener, Tools.onKeyboardListener {

    /**
     * Set in onAttach; the cast there requires the host to be a BaseActivity, otherwise a
     * ClassCastException is thrown.
     */
    private BaseActivity activity;
    private AQuery aq;
    private EditText input_email,
                    input_password;
    private Tools tools;
    private User user;
    private View view;
    /**
     * Set only through newInstance and kept in plain fields rather than the fragment's arguments;
     * customTitle is not shown here and is only forwarded to SignUpPopUp.
     */
    private String customTitle;
    private String email;

    /**
     * Only the first vararg email is kept; with none, email stays null and the dialog opens
     * without a prefilled address or failure toast. A null customTitle is stored as is.
     */
    public static SignInPopUp newInstance(String customTitle, String... email) {

        SignInPopUp f = new SignInPopUp();

        if(email.length > 0) {
            f.email = email[0];
        }
        f.customTitle = customTitle;

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity)activity;
    }

    /**
     * Disabling the button blocks a second request while one is running; its text is cleared so
     * the progress view takes its place.
     */
    private void showLoad() {
        aq.id(R.id.btn_sign_in).enabled(false);
        aq.id(R.id.btn_sign_in).text("");
        aq.id(R.id.btn_sign_in_progress).visible();
    }

    /**
     * Restores the label from resources; getString needs the fragment attached, which is why
     * callers check isAdded first.
     */
    private void hideLoad() {
        aq.id(R.id.btn_sign_in).enabled(true);
        aq.id(R.id.btn_sign_in).text(getString(R.string.sign_in_exite));
        aq.id(R.id.btn_sign_in_progress).gone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature must be requested before the dialog's content is set, so this runs
        // first; the transparent background lets the layout's own shape show.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        view =  inflater.inflate(R.layout.sign_in_pop_up, container, false);

        aq = new AQuery(view);
        aq.id(R.id.popupAgreement).getTextView().setMovementMethod(LinkMovementMethod.getInstance());

        input_email = aq.id(R.id.signIn_email).getEditText();
        input_password = aq.id(R.id.signIn_password).getEditText();

        aq.id(R.id.btn_sign_in).getView().setOnClickListener(SignInPopUp.this);
        aq.id(R.id.btn_remind_password).getView().setOnClickListener(SignInPopUp.this);
        aq.id(R.id.btn_sign_up).getView().setOnClickListener(SignInPopUp.this);

        input_password.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_GO) {
                signIn();
            }
            return true;
        });


        // A stored user email is filled first; an email passed to newInstance then overwrites it,
        // and focus ends on the password either way.
        user = User.getInstance(MainApp.getAppContext());
        if(user.getEmail() != null) {
            input_email.setText(user.getEmail());
            input_password.requestFocus();
        } else {
            input_email.requestFocus();
        }

        if( email != null ) {
            input_email.setText(email);
            input_password.requestFocus();
        }

        tools = new Tools();

        tools.setOnKeyboardListener(this.view.findViewById(R.id.root_view), this);

        // A passed email means this dialog follows a failed sign-up, so the sign-up failure
        // message is shown.
        if(email != null) tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signUp_bad), Toast.LENGTH_SHORT);

        Tools.showSoftKeyboard(activity);

        return this.view;
    }

    /**
     * Validation order and messages match the full-screen form, but no activity result is set
     * here.
     */
    public void signIn() {

        final String email = input_email.getText().toString().trim(),
                password = input_password.getText().toString().trim();

        if (email.equals("")) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signIn_error_email), Toast.LENGTH_SHORT);
            input_email.requestFocus();

        } else if (!Tools.emailValidate(email)) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signIn_error_email2), Toast.LENGTH_SHORT);
            input_email.requestFocus();

        } else if (password.equals("")) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signIn_error_password), Toast.LENGTH_SHORT);
            input_password.requestFocus();

        } else {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);

            showLoad();

            Tools.hideSoftKeyboard(activity);

            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread; a null user is handled as a failed sign-in.
                    user = API.signIn(email, password, activity.getApplicationContext());
                    handler.post(() -> {
                        // Every view and resource access is guarded by isAdded, since the dialog
                        // can be closed while the request runs.
                        if(isAdded()) {
                            if (user == null) {
                                tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signIn_bad), Toast.LENGTH_SHORT);
                                input_password.setText("");
                                input_password.requestFocus();

                                Tools.showSoftKeyboardWithFocus(input_password, activity);

                            } else {

                                tools.makeToast(activity.getApplicationContext(), getResources().getString(R.string.signIn_good), Toast.LENGTH_SHORT);

                                // For a Main host, preferences are reset first and the navigation
                                // menu is redrawn last, after premium and purchases have been
                                // refreshed.
                                if (activity instanceof Main) {
                                    ((Main) activity).resetPreferences();
                                }

                                InApp.getInstance(activity).updatePremium();

                                if (activity instanceof BillingActivity) {
                                    ((BillingActivity) activity).updatePurchases();
                                }

                                activity.newEvent("sign_in_dialog", "sign_in_success", "text", "login");

                                if (activity instanceof Main) {
                                    ((Main) activity).refreshNavMenu();
                                }

                                getDialog().dismiss();
                            }
                        }
                        // isAdded is read again after the possible dismissal, so hideLoad is
                        // skipped once the fragment is no longer added.
                        if(isAdded()) {
                            hideLoad();
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * Closes this dialog and shows SignUpPopUp under the same "dialog" tag; the title is forwarded
     * only when one was given.
     */
    public void signUp() {
        getDialog().dismiss();
        SignUpPopUp f;
        if (customTitle == null) {
            f = SignUpPopUp.newInstance();
        } else {
            f = SignUpPopUp.newInstance(customTitle);
        }

        f.show(activity.getFragmentManager(), "dialog");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_in:
                signIn();
                break;
            case R.id.btn_remind_password:
                // Logs the event, then opens the password-reminder address from resources in
                // whichever app handles ACTION_VIEW.
                activity.newEvent("sign_in_dialog", "sign_in_forget", "text", "login");
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.api_link_pass_remind)));
                startActivity(openURL);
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
