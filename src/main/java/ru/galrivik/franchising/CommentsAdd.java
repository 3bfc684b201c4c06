/*
 * A form that collects a name, email, phone and comment text and posts them to the API for the
 * item id passed in the Intent. Fields are prefilled from the stored User. sendComment checks them
 * in a fixed order and converts the phone to E.164. It then sends on a background thread and, on
 * success, returns COMMENT_ADD to the caller and finishes.
 */
package ru.galrivik.franchising;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.androidquery.AQuery;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.Tools;

public class CommentsAdd extends BaseActivity implements Tools.onKeyboardListener{
    protected static final String TAG = "CommentsAdd";
    /**
     * Comments reloads its list only when it receives COMMENT_ADD.
     */
    public static int COMMENT_ADD = 100;
    public static int COMMENT_NOT_ADD = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GA_ACTIVITY_NAME = TAG;
        setContentView(R.layout.comments_add);
        initToolbar();
        this.aq = new AQuery(this);
        this.view = aq.id(R.id.root_view_ff).getView();
        setTitle(getApplicationContext().getResources().getString(R.string.comments_add_title));
        input_email = aq.id(R.id.comments_add_email).getEditText();
        input_phone = aq.id(R.id.comments_add_phone).getEditText();
        input_name = aq.id(R.id.comments_add_name).getEditText();
        input_comment = aq.id(R.id.comments_add_comment).getEditText();
        input_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up, so the comment field gets no
                // newline and the keyboard closes instead.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Close virtual keyboard here.
                    Tools.hideSoftKeyboard(CommentsAdd.this);
                    return true;
                }
                return false;
            }
        });
        user = User.getInstance(MainApp.getAppContext());
        // Focus moves to the first empty field. For example, with a stored name and email but no
        // phone, focus ends on the phone field. Email and phone are prefilled only when a stored
        // name exists.
        if (user.getName() != null) {
            input_name.setText(user.getName());
            input_email.requestFocus();
            if (user.getEmail() != null){
                input_email.setText(user.getEmail());
                input_phone.requestFocus();
                }
            if (user.getPhone() != null){
                input_phone.setText(user.getPhone());
                input_comment.requestFocus();}
        } else {
            input_name.requestFocus();
        }
        tools = new Tools();
        tools.setOnKeyboardListener(findViewById(R.id.root_view), this);
        id = getIntent().getIntExtra("id", -1);
        fromComment = getIntent().getStringExtra("fromComments");
        fromComment = fromComment == null ? "Franchises" : fromComment;
    }
     private EditText input_comment;
    private EditText input_name;
    private EditText input_phone;
    private EditText input_email;
    private AQuery aq;
    private int id;
    private String phone;
    private User user;
    private View view;
    private Tools tools;
    private ActionBar actionBar;
    private String fromComment;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public void sendComment(View v) {
        // Every attempt resets the result to COMMENT_NOT_ADD, and only a successful response
        // replaces it.
        setResult(COMMENT_NOT_ADD);
        newEvent(String.valueOf(id), fromComment+"/"+GA_ACTIVITY_NAME, "text", "send_comment_attempt");
        String name = input_name.getText().toString().trim();
        String email = input_email.getText().toString().trim();
        phone = input_phone.getText().toString().trim();
        String comment = input_comment.getText().toString().trim();
        // Checks run in order: name, empty email, email format, empty phone, phone parse, then
        // comment. The first failure shows a toast, focuses that field, opens the keyboard and
        // stops.
        if (name.equals("")) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.comments_add_error_name), Toast.LENGTH_SHORT);
            input_name.requestFocus();
            Tools.showSoftKeyboardWithFocus(input_name, this);
            return;
        }
        if (email.equals("")) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signIn_error_email), Toast.LENGTH_SHORT);
            input_email.requestFocus();
            Tools.showSoftKeyboardWithFocus(input_email, this);
            return;
        }
        if (!Tools.emailValidate(email)) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.signIn_error_email2), Toast.LENGTH_SHORT);
            input_email.requestFocus();
            Tools.showSoftKeyboardWithFocus(input_email, this);
            return;
        }
        if (phone.equals("")) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.comments_add_error_phone), Toast.LENGTH_SHORT);
            input_phone.requestFocus();
            Tools.showSoftKeyboardWithFocus(input_phone, this);
            return;
        }
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Numbers without a leading + are read as Russian. Only parsing is checked, not
            // validity. For example, "+7 912 345 67 89" becomes "+79123456789", and that value is
            // what gets sent and saved.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, "RU");
            phone = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.comments_add_error_phone2), Toast.LENGTH_SHORT);
            input_phone.requestFocus();
            Tools.showSoftKeyboardWithFocus(input_phone, this);
            return;
        }
        if (comment.equals("")) {
            tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.comments_add_error_comment), Toast.LENGTH_SHORT);
            input_comment.requestFocus();
            Tools.showSoftKeyboardWithFocus(input_comment, this);
            return;
        }
        Preloader.showIn(view, MainApp.getAppContext());
        Handler handler = new Handler();

        new Thread(() -> {
            // Do in background thread
            user = API.sendComment(id, name, email, phone, comment, getApplicationContext(), fromComment);
            handler.post(() -> {
                if (Tools.checkContext(CommentsAdd.this)) {
                    if (user == null) { // Нет соединения
                        tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.comments_add_comment_fail), Toast.LENGTH_SHORT);
                    } else {
                        // Entered details are saved for prefilling only when the returned user has
                        // no token.
                        if (user.getToken() == null) {
                            user.setName(name)
                                    .setEmail(email)
                                    .setPhone(phone)
                                    .save();
                        }
                        tools.makeToast(MainApp.getAppContext(), getResources().getString(R.string.comments_add_comment_done), Toast.LENGTH_SHORT);
                        setResult(COMMENT_ADD, new Intent());
                        newEvent(String.valueOf(id), fromComment+"/"+GA_ACTIVITY_NAME, "text", "send_comment_success");
                        // Inside the lambda, this still refers to the activity.
                        Tools.hideSoftKeyboard(this);
                        finish();
                    }
                    // The preloader is hidden on both outcomes, including after finish() on
                    // success.
                    Preloader.hideIn(view, MainApp.getAppContext());
                }
            });
        }).start();
    }

    @Override
    protected void onPause() {

        super.onPause();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_up);

    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);

    }

    @Override
    public void keyBoardStatus(boolean status, int size) {

    }
}
