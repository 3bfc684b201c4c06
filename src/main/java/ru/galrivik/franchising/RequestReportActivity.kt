/*
 * Shows a screen offering an extended PDF report on one franchise, built from the Request passed
 * in the launching Intent. The request button returns RESULT_OK with an empty Intent and closes,
 * while Back returns RESULT_CANCELED, so the caller learns only whether the user confirmed.
 */
package ru.galrivik.franchising

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.models.Request
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.ui.ButtonFont

class RequestReportActivity : BaseActivity() {

    private var id: Int = 0
    private lateinit var request: Request
    private val tools = Tools()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_report)
        initToolbar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // A missing id extra defaults to 0.
        this.id = intent.getIntExtra("id", 0)
        // The caller must pass a Request under "Issue"; without it the cast throws and onCreate
        // cannot finish.
        this.request = (intent.getSerializableExtra("Issue") as Request)
        initViews()
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    /**
     * showLoad and hideLoad switch the request button and the progress bar together, so the button
     * is disabled exactly while the bar shows.
     */
    private fun showLoad() {
        (findViewById<ButtonFont>(R.id.btn_request)).apply {
            isEnabled = false
        }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    private fun hideLoad() {
        (findViewById<ButtonFont>(R.id.btn_request)).apply {
            isEnabled = true
        }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    private fun initViews() {
        findViewById<AppCompatImageView>(R.id.logo).apply {
            setImageResource(R.drawable.ic_report)
        }
        // The favourite button and the note block are hidden on this screen.
        findViewById<AppCompatImageView>(R.id.btn_fav).apply {
            visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.note_container).apply {
            visibility = View.GONE
        }
        title = "Расширенный отчёт"
        findViewById<TextView>(R.id.title_issue).apply {
            text = "Отчет о франшизе " + this@RequestReportActivity.request.franName
        }
        findViewById<TextView>(R.id.invest).apply {
            text = "В формате PDF"
        }
        // The invest and category text views are filled with the report's format and a fixed size
        // text.
        findViewById<TextView>(R.id.category).apply {
            text = "0.15 MB"
        }
        findViewById<ButtonFont>(R.id.btn_request).apply {
            setOnClickListener {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
    }
}
