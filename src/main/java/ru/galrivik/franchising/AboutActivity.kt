package ru.galrivik.franchising

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import java.util.Calendar

import ru.galrivik.franchising.components.BaseActivity
import de.cketti.mailto.EmailIntentBuilder
import ru.galrivik.franchising.tools.Tools

open class AboutActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initToolbar()
        setTitle(R.string.preference_about)
        initViews()
    }

    /**
     * Makes the row with the given id visible and fills it in. Title, info and image are looked up
     * inside that row, so every row can reuse the same child ids. The icon is set only when idIcon
     * is non-null; otherwise the layout's image is left as it is. The listener is attached only
     * when clicked is true, and initViews ignores the returned row.
     */
    protected open fun initMenuItem(idMenuItem: Int, title: String, infoText: String, idIcon: Int?, clicked: Boolean): View {
        findViewById<RelativeLayout>(idMenuItem).visibility = View.VISIBLE
        val menuItem = findViewById<View>(idMenuItem)
        if (clicked) menuItem.setOnClickListener(this)
        menuItem.findViewById<TextView>(R.id.title).text = title
        menuItem.findViewById<TextView>(R.id.info).text = infoText
        if (idIcon != null) menuItem.findViewById<AppCompatImageView>(R.id.image).setImageResource(idIcon)
        menuItem.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        return menuItem
    }

    open fun initViews() {
        val tvVersion = findViewById<AppCompatTextView>(R.id.version)
        tvVersion.text = Tools.getAppVersion(this)

        val tvCopyright = findViewById<AppCompatTextView>(R.id.copyright)
        // The current calendar year fills the placeholder in the format_copyright string,
        // formatted with the default locale.
        tvCopyright.text = String.format(getString(R.string.format_copyright), Calendar.getInstance()[Calendar.YEAR])

        // Every row here passes clicked = true, so each tap reaches onClick. Only the call row
        // gets info text: the same phone number that the call branch dials.
        initMenuItem(R.id.call, getString(R.string.toCall), getString(R.string.phone1), R.drawable.ic_phone, true)
        initMenuItem(R.id.message, getString(R.string.sendToEmail), "", R.drawable.ic_nav_menu_messages, true)
        initMenuItem(R.id.addFranchise, getString(R.string.perference_add_fr), "", R.drawable.ic_add, true)
        initMenuItem(R.id.complaint, getString(R.string.bugReport), "", R.drawable.ic_complaint, true)
        initMenuItem(R.id.agreements, getString(R.string.about_agreements), "", R.drawable.ic_agreements, true)
        initMenuItem(R.id.otherApps, getString(R.string.about_other_apps), "", R.drawable.galrivik_logo, true)
    }

    override fun onClick(v: View?) {

        // Branches key on the view id; a null view or an id with no branch does nothing.
        when (v?.id) {
            R.id.call -> {
                newEvent("preferences", "call_support", "text", "call_support")
                Tools.callToNumber(this, resources.getString(R.string.phone1))
            }
            R.id.message -> {
                newEvent("preferences", "email_support", "text", "email_support")
                // Send message
                val sent = EmailIntentBuilder.from(this)
                        .to(resources.getString(R.string.preference_email8800))
                        .subject(resources.getString(R.string.preference_email_ask_subject))
                        .body(resources.getString(R.string.preference_email_base_text))
                        .start()
                // EmailIntentBuilder.start returns false when no app can handle the mail intent,
                // so the toast reports that instead of failing silently.
                if (!sent) {
                    Toast.makeText(this, R.string.email_client_not_found, Toast.LENGTH_SHORT).show()
                }
            }
            R.id.complaint -> {
                newEvent("preferences", "bug_report", "text", "bug_report")
                // Send report
                val sent = EmailIntentBuilder.from(this)
                        .to(resources.getString(R.string.preference_email8800))
                        .subject(resources.getString(R.string.preference_email_error_subject))
                        .body(String.format("%s\r\n\r\n%s", resources.getString(R.string.preference_email_base_text), Tools.GetDeviceTechInfo(this)))
                        .start()
                if (!sent) {
                    Toast.makeText(this, R.string.email_client_not_found, Toast.LENGTH_SHORT).show()
                }
            }
            R.id.agreements -> {
                startActivity(Intent(this, AgreementsActivity::class.java))
            }
            R.id.otherApps -> {
                newEvent("preferences", "go_to_other_apps", "text", "go_to_other_apps")
                // A missing store or browser app raises ActivityNotFoundException, which is
                // caught, so the tap simply does nothing.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")))
                } catch (e: ActivityNotFoundException) {}
            }
            R.id.logoGalrivik -> {
                newEvent("preferences", "go_site", "text", "go_site")
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.preference_galrivik_link))))
            }
            R.id.addFranchise -> {
                newEvent("preferences", "add_franchise", "text", "add_franchise")
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.preference_galrivik_add_link))))
            }
        }
    }
}
