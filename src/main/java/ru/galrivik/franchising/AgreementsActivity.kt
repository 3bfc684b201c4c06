/*
 * Lists the legal documents (privacy policy, offer and agreement) as tappable rows and opens the
 * matching link through Tools.goToSite when one is tapped. initViews fills the rows after
 * setContentView. onClick dispatches on the row id and logs an event before opening the link.
 */
package ru.galrivik.franchising

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.tools.Tools

open class AgreementsActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreements)
        initToolbar()
        title = getString(R.string.about_agreements)
        initViews()
    }

    /**
     * Same row setup as on the About screen, except that a null idIcon hides the image with GONE
     * instead of leaving it alone, so a row without an icon reserves no space for one.
     */
    protected open fun initMenuItem(idMenuItem: Int, title: String, infoText: String, idIcon: Int?, clicked: Boolean): View {
        findViewById<RelativeLayout>(idMenuItem).visibility = View.VISIBLE
        val menuItem = findViewById<View>(idMenuItem)
        if (clicked) menuItem.setOnClickListener(this)
        menuItem.findViewById<TextView>(R.id.title).text = title
        menuItem.findViewById<TextView>(R.id.info).text = infoText
        if (idIcon != null) {
            menuItem.findViewById<AppCompatImageView>(R.id.image).setImageResource(idIcon)
            menuItem.findViewById<AppCompatImageView>(R.id.image).visibility = View.VISIBLE
        } else {
            menuItem.findViewById<AppCompatImageView>(R.id.image).visibility = View.GONE
        }
        menuItem.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        return menuItem
    }

    private fun initViews() {
        // Every row passes a null icon, so all images are hidden, and clicked = true, so each tap
        // reaches onClick.
        initMenuItem(R.id.privacyPolicy, getString(R.string.privacyPolicy), "", null, true)
        initMenuItem(R.id.oferta, getString(R.string.about_oferta), "", null, true)
        initMenuItem(R.id.agreement, getString(R.string.about_agreement), "", null, true)
    }

    override fun onClick(v: View?) {
        // A null view or an id without a branch is ignored.
        when(v?.id) {
            R.id.privacyPolicy -> {
                newEvent("preferences", "privacyPolicy", "text", "privacyPolicy")
                Tools.goToSite(this, getString(R.string.preference_privacy_policy_link))
            }
            R.id.oferta -> {
                newEvent("preferences", "oferta", "text", "oferta")
                Tools.goToSite(this, getString(R.string.about_oferta_link))
            }
            R.id.agreement -> {
                newEvent("preferences", "agreement", "text", "agreement")
                Tools.goToSite(this, getString(R.string.about_agreement_link))
            }
        }
    }
}
