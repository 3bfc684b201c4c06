/*
 * An Android screen that collects contact details for a request about the Issue passed in its
 * starting Intent, checks them and sends them to the server on a background thread. onCreate reads
 * the "id" and "Issue" extras into fields. For REPORT issues it also opens RequestReportActivity
 * on top, and this screen finishes if that one comes back cancelled. initViews fills the header
 * card, prefills the fields from the stored User, and sets titles, button labels and visible
 * sections by issue type. sendRequest checks the fields, calls showLoad, runs API.sendRequest on a
 * worker thread, then handles the result on the main thread through a Handler and ends with
 * hideLoad.
 */
package ru.galrivik.franchising

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.Request
import ru.galrivik.franchising.models.Response
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.tools.API
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.ui.ButtonFont

class RequestActivity : BaseActivity() {
    /**
     * Stays 0 when the "id" extra is absent; it is sent to the API and used as the event label.
     */
    private var requestId = 0
    private var issue: Issue? = null
    private var requestLabel: CharSequence = ""
    val tools = Tools()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request)
        initToolbar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        requestId = intent.getIntExtra("id", 0)
        // The cast to a non-null Issue throws if the "Issue" extra is missing or of another type,
        // so this screen must always be started with one.
        issue = intent.getSerializableExtra("Issue") as Issue
        issue!!.let {
            if (it.type == Issue.Type.REPORT) {
                // For REPORT issues the event is labelled with the issue name, not requestId, and
                // the report screen is opened with request code 1 while this screen still builds
                // its views underneath.
                newEvent(it.name, "fr_send_request", "text", "send_request")
                val subActivity = Intent(
                    this@RequestActivity,
                    RequestReportActivity::class.java
                )
                // The report screen gets a Request built from the name and finplan fields, under
                // the same "Issue" key and with the same "id".
                subActivity.putExtra(
                    "Issue",
                    Request(
                        it.name,
                        it.finplan_format,
                        it.finplan_size
                    )
                )
                subActivity.putExtra("id", requestId)
                startActivityForResult(subActivity, 1)
            }
        }
        initViews()
    }

    private fun initViews() {
        issue?.let { fillHeader(it) }

        val textView: TextView = findViewById(R.id.agreement_alert)
        textView.movementMethod = LinkMovementMethod.getInstance()

        val button: ButtonFont = findViewById(R.id.btn_request)
        button.setOnClickListener { view -> sendRequest(view) }

        // Contact fields are prefilled only when the stored user has a name; email, phone and city
        // are then each set only if non-null. Without a name, focus goes to the name field
        // instead.
        val user = User.getInstance(MainApp.getAppContext())
        if (user.name != null) {
            findViewById<AppCompatEditText>(R.id.contactName).setText(user.name)
            if (user.email != null) {
                findViewById<AppCompatEditText>(R.id.contactEmail).setText(user.email)
            }
            if (user.phone != null) {
                findViewById<AppCompatEditText>(R.id.contactPhone).setText(user.phone)
            }
            if (user.city_name != null) {
                findViewById<AppCompatEditText>(R.id.contactCity).setText(user.city_name)
            }
        } else {
            findViewById<AppCompatEditText>(R.id.contactName).requestFocus()
        }
        // can_mass_request is compared with the string "1"; any other value, including null, hides
        // the mass-request block together with its switch.
        if (issue!!.can_mass_request == "1") {
            findViewById<TextView>(R.id.franchise_request_mass_text).text =
                issue!!.mass_request_text
        } else {
            val form =
                findViewById<ConstraintLayout>(R.id.franchise_request_mass)
            form.visibility = View.GONE
        }
        // PRESENTATION and REPORT hide the header card, the comment field and the mass-request
        // block whatever the branch above did. MESSAGE and FINPLAN only change texts, and other
        // types keep the layout defaults.
        when (issue?.type) {
            Issue.Type.PRESENTATION -> {
                title = "Скачать презентацию"
                findViewById<ButtonFont>(R.id.btn_request).setText("Скачать презентацию")
                findViewById<AppCompatTextView>(R.id.request_text).setText(getString(R.string.message_about_user_data_presentation))
                findViewById<AppCompatEditText>(R.id.comment).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.comment_title).visibility = View.GONE
                findViewById<View>(R.id.header).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.franchise_request_mass).visibility = View.GONE
            }
            Issue.Type.REPORT -> {
                val form = findViewById<ConstraintLayout>(R.id.franchise_request_mass)
                form.visibility = View.GONE
                // The title uses the full button text and the button uses the short variant;
                // MESSAGE uses one field for both.
                title = issue!!.fr_report_button_text
                findViewById<ButtonFont>(R.id.btn_request).text =
                    issue!!.fr_report_button_text_short
                findViewById<AppCompatTextView>(R.id.request_text).text =
                    getString(R.string.message_about_user_data_repport)
                findViewById<AppCompatEditText>(R.id.comment).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.comment_title).visibility = View.GONE
                findViewById<View>(R.id.header).visibility = View.GONE
            }

            Issue.Type.MESSAGE -> {
                findViewById<AppCompatTextView>(R.id.request_text).setText(getString(R.string.message_about_user_data))
                title = issue!!.fr_request_button_text
                findViewById<ButtonFont>(R.id.btn_request).text =
                    issue!!.fr_request_button_text
            }

            Issue.Type.FINPLAN -> {
                findViewById<AppCompatTextView>(R.id.request_text).setText(getString(R.string.message_about_user_data_finplan))
                title = issue!!.fr_finplan_button_text
                findViewById<ButtonFont>(R.id.btn_request).text =
                    issue!!.fr_finplan_button_text_short
            }

            else -> {}
        }
    }

    /**
     * Only resultCode is checked, so any cancelled child result, such as backing out of the report
     * screen, closes this screen too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_CANCELED) {
            finish()
        }
    }

    /**
     * Заполняет карточку организации
     *
     * @param data Объект параметров организации
     */
    protected fun fillHeader(data: Issue) {
        val header = findViewById<CardView>(R.id.card)
        // When logo or name is missing the whole card is hidden and none of its text fields are
        // filled.
        if (data.logo == null || data.name == null) {
            header.visibility = View.GONE
            return
        }
        header.visibility = View.VISIBLE
        // The image URL comes from the api_image_base_url template filled with the issue id and
        // logo.
        val url = StringTool.format(
            resources.getString(R.string.api_image_base_url),
            data.id,
            data.logo
        )
        // The logo is loaded only when Tools.isValidContextForGlide accepts this activity;
        // otherwise the image view is left as it is.
        if (Tools.isValidContextForGlide(this)) {
            val options = RequestOptions()
                .placeholder(R.drawable.issue_image_placeholder)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(RoundedCorners(Tools.dpToPx(6)))
            // Decodes as RGB_565 with 6dp rounded corners and shows the placeholder while loading.
            GlideApp.with(this)
                .load(url)
                .apply(options)
                .into(findViewById<AppCompatImageView>(R.id.logo))
        }
        // Lookups are scoped to the card and use safe calls, so a missing view id is skipped
        // rather than crashing.
        var text_view: AppCompatTextView?
        text_view = header.findViewById(R.id.name)
        text_view?.text = data.name
        text_view = header.findViewById(R.id.category)
        text_view?.text = data.cat_name
        text_view = header.findViewById(R.id.invest)
        text_view?.text = StringTool.format(resources.getString(R.string.issue_invest_tpl), data.invest)
        // итём избранного
        val btn_fav = findViewById<AppCompatImageView>(R.id.btn_fav)
        // The favourite button, the note text and the note container are always hidden on this
        // screen.
        btn_fav.visibility = View.GONE
        val text_note = findViewById<TextView>(R.id.note)
        text_note.visibility = View.GONE
        val note_container = findViewById<LinearLayout>(R.id.note_container)
        note_container.visibility = View.GONE
    }

    private fun showLoad() {
        findViewById<ButtonFont>(R.id.btn_request).isEnabled = false
        // Clearing the label leaves room for the progress bar. The disabled button blocks a second
        // submit while the request is running. The label is kept for hideLoad.
        requestLabel = findViewById<ButtonFont>(R.id.btn_request).text
        findViewById<ButtonFont>(R.id.btn_request).setText("")
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Called from the posted result handler after every outcome, including branches that have
     * already called finish().
     */
    fun hideLoad() {
        findViewById<ButtonFont>(R.id.btn_request).isEnabled = true
        // Restores the label initViews set for the issue type.
        findViewById<ButtonFont>(R.id.btn_request).setText(requestLabel)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
    }

    /**
     * Отправляет заявку на сервер
     */
    fun sendRequest(v: View) {
        // Logged before any check, so failed attempts are counted as well.
        newEvent(requestId.toString(), "fr_request_attempt", "text", "fr_request")
        // The trim predicate strips spaces and control characters, i.e. every char up to ' ', but
        // not other Unicode whitespace.
        val name =
            findViewById<AppCompatEditText>(R.id.contactName).text.toString().trim { it <= ' ' }
        val email =
            findViewById<AppCompatEditText>(R.id.contactEmail).text.toString().trim { it <= ' ' }
        var phone =
            findViewById<AppCompatEditText>(R.id.contactPhone).text.toString().trim { it <= ' ' }
        val city =
            findViewById<AppCompatEditText>(R.id.contactCity).text.toString().trim { it <= ' ' }
        val comment =
            findViewById<AppCompatEditText>(R.id.comment).text.toString().trim { it <= ' ' }
        // Checks run in order: name, empty email, email format, empty phone, phone parse. The
        // first failure shows a toast, focuses that field with the keyboard and returns before
        // showLoad. City and comment may be empty.
        if (TextUtils.isEmpty(name)) {
            tools.makeToast(
                applicationContext,
                resources.getString(R.string.comments_add_error_name),
                Toast.LENGTH_SHORT
            )
            findViewById<AppCompatEditText>(R.id.contactName).requestFocus()
            Tools.showSoftKeyboardWithFocus(findViewById<AppCompatEditText>(R.id.contactName), this)
            return
        }
        if (TextUtils.isEmpty(email)) {
            tools.makeToast(
                applicationContext,
                resources.getString(R.string.signIn_error_email),
                Toast.LENGTH_SHORT
            )
            findViewById<AppCompatEditText>(R.id.contactEmail).requestFocus()
            Tools.showSoftKeyboardWithFocus(findViewById<AppCompatEditText>(R.id.contactEmail), this)
            return
        }
        if (!Tools.emailValidate(email)) {
            tools.makeToast(
                applicationContext,
                resources.getString(R.string.signIn_error_email2),
                Toast.LENGTH_SHORT
            )
            findViewById<AppCompatEditText>(R.id.contactEmail).requestFocus()
            Tools.showSoftKeyboardWithFocus(findViewById<AppCompatEditText>(R.id.contactEmail), this)
            return
        }
        if (TextUtils.isEmpty(phone)) {
            tools.makeToast(
                applicationContext,
                resources.getString(R.string.comments_add_error_phone),
                Toast.LENGTH_SHORT
            )
            findViewById<AppCompatEditText>(R.id.contactPhone).requestFocus()
            Tools.showSoftKeyboardWithFocus(findViewById<AppCompatEditText>(R.id.contactPhone), this)
            return
        }
        try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            // Parsed with RU as the default region and rewritten in E.164, so "8 912 345-67-89"
            // becomes "+79123456789". A number starting with "+" keeps its own country code.
            phone =
                phoneUtil.format(phoneUtil.parse(phone, "RU"), PhoneNumberUtil.PhoneNumberFormat.E164)
        } catch (e: NumberParseException) {
            tools.makeToast(
                applicationContext,
                resources.getString(R.string.comments_add_error_phone2),
                Toast.LENGTH_SHORT
            )
            findViewById<AppCompatEditText>(R.id.contactPhone).requestFocus()
            Tools.showSoftKeyboardWithFocus(findViewById<AppCompatEditText>(R.id.contactPhone), this)
            return
        }
        // Runs only once every check has passed; from here hideLoad must undo it.
        showLoad()
        // Flags are sent as "yes"/"no" strings; the switch state decides only the mass-request
        // flag.
        var franchise_request_mass = "no"
        val massRequestSwitch = findViewById<Switch>(R.id.franchise_request_mass_switch)
        if (massRequestSwitch.isChecked) {
            franchise_request_mass = "yes"
        }
        var finplan = "no"
        var repport = "no"
        var presentation = "no"
        // At most one of finplan, repport and presentation becomes "yes"; MESSAGE and other types
        // send all three as "no".
        when (issue?.type) {
            Issue.Type.FINPLAN -> {
                finplan = "yes"
                repport = "no"
                presentation = "no"
            }

            Issue.Type.REPORT -> {
                finplan = "no"
                repport = "yes"
                presentation = "no"
            }
            Issue.Type.PRESENTATION -> {
                finplan = "no"
                repport = "no"
                presentation = "yes"
            }
            else -> {}
        }
        // Created on the main thread, this Handler posts to the main looper, so the result is
        // handled on the UI thread where views may be touched.
        val handler = Handler()
        Thread {
            // Blocks the worker thread; the returned User, or null, selects one of the branches
            // below.
            val user: User? = API.sendRequest(
                requestId,
                name,
                email,
                phone,
                city,
                comment,
                finplan,
                repport,
                presentation,
                franchise_request_mass,
                applicationContext
            )
            handler.post {
                // A null result shows a long failure toast and closes the screen without setting a
                // result.
                if (user == null) {
                    tools.makeToast(
                        applicationContext,
                        resources.getString(R.string.franchise_request_fail),
                        Toast.LENGTH_LONG
                    )
                    finish()
                } else if (user.url != null) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(user.url)))
                    setResult(Activity.RESULT_OK)
                    Tools.hideSoftKeyboard(this@RequestActivity)
                    finish()
                } else if (user.status == Response.ACTION_EMPTY) {
                    buyPromo(requestId, getString(R.string.premium_action_limit_exceeded))
                } else {
                    // Success returns result code 1, not RESULT_OK as the URL branch does, logs
                    // the success event and shows the message box without closing.
                    setResult(1)
                    Tools.hideSoftKeyboard(this@RequestActivity)
                    newEvent(
                        requestId.toString(),
                        "fr_request_success",
                        "text",
                        "fr_request"
                    )
                    Tools.showMessageBoxRequest(this@RequestActivity)
                }
                // Runs in every branch, re-enabling the button and restoring its label.
                hideLoad()
            }
        }.start()
    }
}
