/*
 * Collects a franchise request in a dialog fragment: contact fields, optionally under a header
 * card for the franchise, and a submit button. The fragment is built by one of the newInstance
 * overloads; onAttach keeps the host activity for analytics, and onCreateView fills the header and
 * prefills contacts from the User singleton. The button runs sendRequest, which checks the fields,
 * puts the phone into E.164 form, calls API.requestPrif on a worker thread and posts the answer
 * back through a Handler. On success it reports result code 1 to the target fragment, which the
 * caller must set, then dismisses; on failure it shows a toast and dismisses.
 */
package ru.galrivik.franchising;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;
import ru.galrivik.franchising.ui.SpinnerAdapterFontBold;

public class FranchiseRequestPopUp extends DialogFragment {
    /**
     * Root of the inflated layout; every AQuery lookup in this class starts from it.
     */
    private View view;
    /**
     * Franchise id sent with the request and used as the analytics label.
     */
    private int id;
    private AQuery aq;
    private AQuery aHeader;
    private BaseActivity activity;
    private EditText input_email;
    private EditText input_phone;
    private EditText input_name;
    private EditText input_city;
    private EditText input_comment;
    private Tools tools;
    private User user;
    /**
     * Stays null when the fragment is built from an id alone, which keeps the header card hidden.
     */
    private Issue issue;
    /**
     * Held as a field because sendRequest replaces the typed text with the E.164 form, and the
     * worker thread reads that value.
     */
    private String phone;

    /**
     * Creates a popup without a header card, since only the id is known.
     */
    public static FranchiseRequestPopUp newInstance(int id ){
        FranchiseRequestPopUp fragment = new FranchiseRequestPopUp();
        fragment.id = id;
        return fragment;
    }

    /**
     * Also keeps the Issue so the header card can show its logo, name, category and investment;
     * passing null throws at issue.getId().
     */
    public static FranchiseRequestPopUp newInstance(Issue issue){
        FranchiseRequestPopUp fragment = new FranchiseRequestPopUp();
        fragment.id = issue.getId();
        fragment.issue = issue;
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Remove TopBar
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.franchise_request_pop_up, container, false);
        aq = new AQuery(view);
        // The header card is hidden first and only shown again when an Issue was supplied.
        aHeader = new AQuery(view.findViewById(R.id.zero));
        aHeader.gone();
        if (issue != null) {
            aHeader.visible();
            // Set Image url
            String imageUrl = StringTool.format(getResources().getString(R.string.api_image_base_url), issue.getId(), issue.getLogo());
            // RGB_565 uses two bytes per pixel instead of four, halving the bitmap's memory; the
            // placeholder shows until loading ends.
            GlideApp.with(getActivity())
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.issue_image_placeholder)
                            .format(DecodeFormat.PREFER_RGB_565))
                    .into(aHeader.id(R.id.issue_logo).getImageView());
            aHeader.id(R.id.issue_title).text(issue.getName());
            aHeader.id(R.id.issue_desc).gone();
            aHeader.id(R.id.issue_comments_count).gone();
            // Description and comment count are hidden, so the card shows only logo, title,
            // category and investment.
            aHeader.id(R.id.issue_category).text(issue.getCat_name());

            aHeader.id(R.id.invest_sum).text(StringTool.format(getResources().getString(R.string.issue_invest_tpl), issue.getInvest()));
        }
        // These five fields are read by sendRequest; only name, email and phone are checked there,
        // while city and comment may stay empty.
        this.input_email = aq.id(R.id.prif_request_form_contact_email).getEditText();
        this.input_phone = aq.id(R.id.prif_request_form_contact_phone).getEditText();
        this.input_name = aq.id(R.id.prif_request_form_contact_name).getEditText();
        this.input_city = aq.id(R.id.prif_request_form_contact_city).getEditText();
        this.input_comment = aq.id(R.id.prif_request_form_comment).getEditText();

        SpinnerAdapterFontBold investAdapter = new SpinnerAdapterFontBold(getActivity(), R.layout.spinner_item);
        investAdapter.addAll(new Object[]{getResources().getStringArray(R.array.filterInvests)});
        investAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.user = User.getInstance(MainApp.getAppContext());
        // Prefilling only happens for a user with a stored name; a stored email or phone without a
        // name is not used. Without a name, the name field gets focus instead.
        if (user.getName() != null) {
            this.input_name.setText(user.getName());
            if (user.getEmail() != null) {
                this.input_email.setText(user.getEmail());
            }
            if (user.getPhone() != null) {
                this.input_phone.setText(user.getPhone());
            }
            if (user.getCity_name() != null) {
                this.input_city.setText(user.getCity_name());
            }
        } else {
            input_name.requestFocus();
        }

        tools = new Tools();
        // Every tap runs sendRequest; showLoad then disables the button until the answer arrives,
        // so one request runs at a time.
        aq.id(R.id.prif_request_form_invest_btn).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(v);


            }
        });
        return view;
    }
    /**
     * Disables and blanks the submit button and shows the progress view while the request is
     * running.
     */
    private void showLoad(){
        aq.id(R.id.prif_request_form_invest_btn).enabled(false);
        aq.id(R.id.prif_request_form_invest_btn).text("");
        aq.id(R.id.prif_request_form_progress).visible();
    }
    /**
     * Undoes showLoad by restoring the button's enabled state, label and hidden progress view.
     */
    private void hideLoad(){
        aq.id(R.id.prif_request_form_invest_btn).enabled(true);
        aq.id(R.id.prif_request_form_invest_btn).text(getString(R.string.franchise_request_form_invest_btn));
        aq.id(R.id.prif_request_form_progress).gone();
    }
    /**
     * Checks run in order: empty name, empty email, email format, empty phone, unparsable phone.
     * The first failure shows a toast, focuses that field, opens the keyboard and returns, so only
     * one error shows at a time. The attempt event is logged before any check, so failed taps are
     * counted too.
     */
    public void sendRequest(View v){


        activity.newEvent(String.valueOf(this.id), "fr_request_attempt", "text", "fr_request");

        String name = this.input_name.getText().toString().trim();
        String email = this.input_email.getText().toString().trim();
        this.phone = this.input_phone.getText().toString().trim();
        String city = this.input_city.getText().toString().trim();
        String comment = this.input_comment.getText().toString().trim();
        if (name.equals("")) {
            tools.makeToast(this.getActivity().getApplicationContext(), getResources().getString(R.string.comments_add_error_name), Toast.LENGTH_SHORT);

            this.input_name.requestFocus();
            Tools.showSoftKeyboardWithFocus(this.input_name, this.getActivity());
            return;
        }
        if (email.equals("")) {

            tools.makeToast(this.getActivity().getApplicationContext(), getResources().getString(R.string.signIn_error_email), Toast.LENGTH_SHORT);


            this.input_email.requestFocus();
            Tools.showSoftKeyboardWithFocus(this.input_email, this.getActivity());
            return;
        }
        if (!Tools.emailValidate(email)) {
            tools.makeToast(this.getActivity().getApplicationContext(), getResources().getString(R.string.signIn_error_email2), Toast.LENGTH_SHORT);

            this.input_email.requestFocus();
            Tools.showSoftKeyboardWithFocus(this.input_email, this.getActivity());

            return;
        }
        if (this.phone.equals("")) {
            tools.makeToast(this.getActivity().getApplicationContext(), getResources().getString(R.string.comments_add_error_phone), Toast.LENGTH_SHORT);

            this.input_phone.requestFocus();
            Tools.showSoftKeyboardWithFocus(this.input_phone, this.getActivity());
            return;
        }

        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Numbers without a country code are read as Russian; for example "912 345 67 89"
            // gives +79123456789. Text that cannot be parsed throws NumberParseException and is
            // rejected below.
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phone, "RU");
            this.phone = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            tools.makeToast(this.getActivity().getApplicationContext(), getResources().getString(R.string.comments_add_error_phone2), Toast.LENGTH_SHORT);
            this.input_phone.requestFocus();
            Tools.showSoftKeyboardWithFocus(this.input_phone, this.getActivity());
            return ;
        }
        showLoad();
        // The Handler belongs to the main thread, where this click runs, so the posted answer is
        // handled there; toasts, views and dismiss need that thread.
        final Handler handler = new Handler();
        // The network call runs on its own thread because Android does not allow network access on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The popup has no amount field, so no amount is sent. A sent
                // request answers with a link; a failure with null or an error text.
                final String url = API.requestPrif(id, city, email, name, phone, comment, "", user.getToken(), MainApp.getAppContext());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isNetworkUrl is true only for http or https URLs and false for null, so
                        // both a null answer and an error text take the failure branch.
                        if (!URLUtil.isNetworkUrl(url)) {

                            tools.makeToast(getActivity().getApplicationContext(), getResources().getString(R.string.franchise_request_fail), Toast.LENGTH_LONG);
                            dismiss();
                        } else {
                            // Result code 1 with an empty Intent tells the calling fragment that
                            // the request was sent; a missing target fragment throws here.
                            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, new Intent());
                            FranchiseRequestPopUp.this.dismiss() ;
                            Tools.hideSoftKeyboard(getActivity());
                            activity.newEvent(String.valueOf(id), "fr_request_success", "text", "fr_request");
                            Tools.showMessageBoxRequest(getActivity());
                        }
                        // Runs in both branches, putting the button back after the dialog has been
                        // dismissed.
                        hideLoad();
                    }
                });
            }
        }).start();



    }
}
