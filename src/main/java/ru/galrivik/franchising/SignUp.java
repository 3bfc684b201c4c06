/*
 * Full-screen registration form: it validates first name, last name and email, then sends them
 * with the optional phone to API.signUp on a worker thread and handles the reply on the UI thread.
 * Success refreshes purchases in a billing host, sets SIGNUP_DONE and finishes the activity.
 * Failure shows a toast and returns focus and the keyboard to the email field, leaving the entered
 * text in place. Each attempt first sets the result to SIGNUP_FALSE.
 */
package ru.galrivik.franchising;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;

import ru.galrivik.franchising.components.BaseFragment;
import ru.galrivik.franchising.components.BillingActivity;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.Tools;

public class SignUp extends BaseFragment implements Tools.onKeyboardListener, View.OnClickListener {

    protected static final String TAG = "SignUp";

    /**
     * The same values as SignIn's codes: 200 for a completed sign-up, 201 otherwise.
     */
    public static int SIGNUP_DONE = 200;
    public static int SIGNUP_FALSE = 201;

    private AQuery aq;
    private EditText input_name,
                     input_lastname,
                     input_email,
                     input_phone;
    private Tools tools;
    private User user;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.sign_up, container, false);

        aq = new AQuery(view);

        // An "attempt_buy" extra of 1 swaps the heading for the premium-purchase prompt; without
        // it the layout title stays.
        if( getActivity().getIntent().getIntExtra("attempt_buy", 0) == 1 ) {
            aq.id(R.id.cuastom_title).getTextView().setText(getString(R.string.title_attempt_buy_premium));
        }

        // Only the submit button is wired up; no editor action submits this form.
        aq.id(R.id.btn).getButton().setOnClickListener(this);

        input_name = aq.id(R.id.signUp_firstName).getEditText();
        input_lastname = aq.id(R.id.signUp_lastName).getEditText();
        input_email = aq.id(R.id.signUp_email).getEditText();
        input_phone = aq.id(R.id.signUp_phone).getEditText();

        aq.id(R.id.popupAgreement).getTextView().setMovementMethod(LinkMovementMethod.getInstance());

        input_name.requestFocus();

        tools = new Tools();

        // Registers for keyboard callbacks on the root view; keyBoardStatus ignores them.
        tools.setOnKeyboardListener(view.findViewById(R.id.root_view), this);

        return view;
    }

    /**
     * The view argument is not read. Checks run in order: first name, last name, empty email, then
     * email format. The first failure shows a toast, focuses its field and stops. The phone is
     * never checked and may be sent empty.
     */
    public void signUp(View view) {

        // Set before validation so that a failed or unfinished attempt leaves SIGNUP_FALSE as the
        // result.
        getActivity().setResult(SIGNUP_FALSE);

        final String name = input_name.getText().toString().trim(),
                lastName = input_lastname.getText().toString().trim(),
                email = input_email.getText().toString().trim(),
                phone = input_phone.getText().toString().trim();

        if (name.equals("")) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signUp_error_name), Toast.LENGTH_SHORT);
            input_name.requestFocus();
        } else if (lastName.equals("")) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signUp_error_lastname), Toast.LENGTH_SHORT);
            input_lastname.requestFocus();
        } else if (email.equals("")) {
            // Reuses the sign-in email messages.
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signIn_error_email), Toast.LENGTH_SHORT);
            input_email.requestFocus();
        } else if (!Tools.emailValidate(email)) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signIn_error_email2), Toast.LENGTH_SHORT);
            input_email.requestFocus();
        } else {
            Preloader.showIn(this.view, MainApp.getAppContext());
            Tools.hideSoftKeyboard(getActivity());

            // Bound to the UI thread's Looper, so the posted result handling can touch views.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking network call kept off the main thread; null is handled as a failed
                    // sign-up.
                    user = API.signUp(name, lastName, email, phone, MainApp.getAppContext());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // UI work is skipped when Tools.checkContext rejects the activity; the
                            // preloader is still hidden below.
                            if (Tools.checkContext(getActivity())) {
                                if (user == null) {
                                    tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signUp_bad), Toast.LENGTH_SHORT);
                                    // The fields keep their text, so the user can correct the
                                    // email and resubmit.
                                    Tools.showSoftKeyboardWithFocus(input_email, getActivity());
                                } else {
                                    tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signUp_good), Toast.LENGTH_SHORT);

                                    if (getActivity() instanceof BillingActivity) {
                                        ((BillingActivity) getActivity()).updatePurchases();
                                    }

                                    // Only the result code tells the caller the outcome; the
                                    // Intent is empty.
                                    getActivity().setResult(SIGNUP_DONE, new Intent());

                                    activity.newEvent("sign_up_page", "sign_up", "text", "sign_up");

                                    getActivity().finish();
                                }
                            }
                            // Runs on both outcomes and also when the context check failed.
                            Preloader.hideIn(SignUp.this.view, MainApp.getAppContext());
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                signUp(view);
                break;
        }
    }

    @Override
    public void keyBoardStatus(boolean open, int keyboardHeight) {

    }

}
