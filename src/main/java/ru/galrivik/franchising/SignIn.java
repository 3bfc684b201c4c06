/*
 * Full-screen sign-in form hosted in a fragment: it checks the entered email and password locally,
 * then calls API.signIn on a worker thread and handles the reply back on the thread that built the
 * Handler. On success it refreshes premium and purchase state, sets the host activity's result to
 * SIGNIN_DONE and finishes that activity. On failure it clears the password and keeps the form
 * open for another try. Each attempt first sets the result to SIGNIN_FALSE, so the caller sees
 * failure unless a later attempt succeeds. The button and the keyboard Go action both lead into
 * signIn.
 */
package ru.galrivik.franchising;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;

import ru.galrivik.franchising.components.BaseFragment;
import ru.galrivik.franchising.components.BillingActivity;
import ru.galrivik.franchising.models.InApp;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.Tools;

public class SignIn extends BaseFragment implements Tools.onKeyboardListener, View.OnClickListener {

    protected static final String TAG = "SignIn";

    /**
     * Result codes for the host activity's setResult: 200 marks a completed sign-in, 201 an
     * attempt that has not succeeded.
     */
    public static int SIGNIN_DONE = 200;
    public static int SIGNIN_FALSE = 201;

    private AQuery aq;
    private EditText input_email,
            input_password;
    private Tools tools;
    /**
     * Holds the User.getInstance value until an attempt finishes, then whatever API.signIn
     * returns, which may be null.
     */
    private User user;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.sign_in, container, false);

        aq = new AQuery(view);

        // An "attempt_buy" extra of 1 swaps the heading for the premium-purchase prompt; a missing
        // extra defaults to 0 and keeps the layout's title.
        if( getActivity().getIntent().getIntExtra("attempt_buy", 0) == 1 ) {
            aq.id(R.id.cuastom_title).getTextView().setText(getString(R.string.title_attempt_buy_premium));
        }

        input_email = aq.id(R.id.signIn_email).getEditText();
        input_password = aq.id(R.id.signIn_password).getEditText();

        aq.id(R.id.btn).getView().setOnClickListener(this);
        aq.id(R.id.btn_remind_password).getView().setOnClickListener(this);

        // LinkMovementMethod makes the links inside the agreement text clickable.
        aq.id(R.id.popupAgreement).getTextView().setMovementMethod(LinkMovementMethod.getInstance());

        // The Go key on the password field submits the form; the listener returns true for every
        // action, so no editor action reaches default handling.
        input_password.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_GO) {
                signIn(null);
            }
            return true;
        });


        // A stored email is prefilled and focus jumps to the password, so a returning user only
        // types the password.
        user = User.getInstance(MainApp.getAppContext());
        if(user.getEmail() != null) {
            input_email.setText(user.getEmail());
            input_password.requestFocus();
        } else {
            input_email.requestFocus();
        }

        tools = new Tools();

        // Registers for keyboard open and close callbacks on the root view; keyBoardStatus below
        // ignores them.
        tools.setOnKeyboardListener(view.findViewById(R.id.root_view), this);

        return view;
    }

    /**
     * The view argument is not read, which is why the editor action can pass null. Checks run in
     * order: empty email, email rejected by Tools.emailValidate, then empty password. The first
     * failing check shows a toast, focuses its field and stops. Inputs are trimmed, so a password
     * of only spaces counts as empty.
     */
    public void signIn(View view) {

        // Set before validation so that an attempt failing a check, or still in progress, leaves
        // SIGNIN_FALSE as the result.
        getActivity().setResult(SIGNIN_FALSE);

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
            // The preloader stays up until the posted callback hides it, whichever branch that
            // callback takes.
            Preloader.showIn(this.view, MainApp.getAppContext());
            Tools.hideSoftKeyboard(getActivity());

            // Handler() binds to the calling thread's Looper, so the Runnable posted from the
            // worker runs back on the UI thread, where views may be touched.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Network call kept off the main thread; a null result is handled as a failed
                    // sign-in.
                    user = API.signIn(email, password, MainApp.getAppContext());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // All UI work is skipped when Tools.checkContext rejects the current
                            // activity; the preloader is still hidden below.
                            if (Tools.checkContext(getActivity())) {
                                if (user == null) {
                                    tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signIn_bad), Toast.LENGTH_SHORT);
                                    input_password.setText("");
                                    input_password.requestFocus();
                                    Tools.showSoftKeyboardWithFocus(input_password, getActivity());
                                } else {
                                    tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signIn_good), Toast.LENGTH_SHORT);

                                    // Premium status, and purchases for a billing host, are
                                    // refreshed before the result is set and the activity
                                    // finishes.
                                    InApp.getInstance(getActivity()).updatePremium();
                                    if (getActivity() instanceof BillingActivity) {
                                        ((BillingActivity) getActivity()).updatePurchases();
                                    }

                                    // The empty Intent carries no data; callers learn the outcome
                                    // only from the result code.
                                    getActivity().setResult(SIGNIN_DONE, new Intent());

                                    activity.newEvent("sign_in_page", "sign_in", "text", "sign_in");

                                    getActivity().finish();
                                }
                            }
                            // Runs on both outcomes and also when the context check failed.
                            Preloader.hideIn(SignIn.this.view, MainApp.getAppContext());
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Logs the event, then opens the password-reminder address from resources in whichever app
     * handles ACTION_VIEW.
     */
    public void signForget(View view) {
        activity.newEvent("sign_in_page", "forgot_password", "text", "forgot_password");
        Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.api_link_pass_remind)));
        startActivity(openURL);
    }

    @Override
    public void onClick(View view) {
        // Routes the two registered buttons; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn:
                signIn(view);
                break;
            case R.id.btn_remind_password:
                signForget(view);
                break;
        }
    }

    @Override
    public void keyBoardStatus(boolean open, int keyboardHeight) {

    }
}
