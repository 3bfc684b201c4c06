/*
 * Shows one rating entry passed in the intent under "Rating": its place, logo, title, category,
 * investment and description, with the title also set as the screen title. The investment row and
 * its icon are hidden when the entry has no price, and the toolbar's home button goes back.
 */
package ru.galrivik.franchising;

import android.os.Bundle;
import android.view.MenuItem;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Rating;
import ru.galrivik.franchising.tools.StringTool;

public class FranchisesTop100 extends BaseActivity {
    protected static final String TAG = "FranchisesTop100";
    private AQuery aq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.franchises_top100);



        initToolbar();
        GA_ACTIVITY_NAME = "FranchisesTop100";
        aq = new AQuery(this);
        // The "Rating" extra must be present; without it the first getter throws.
        Rating issue = (Rating) getIntent().getSerializableExtra("Rating");
        // The place is filled into the ratingTop100_place string, with the position as its format
        // argument.
        aq.id(R.id.fr_place).text(R.string.ratingTop100_place, issue.getPosition());
        // The logo value is loaded directly as the image source, with the placeholder shown until
        // it loads.
        GlideApp.with(this)
            .load(issue.getLogo())
            .apply(new RequestOptions()
                    .placeholder(R.drawable.placeholder_rounded)
                    .format(DecodeFormat.PREFER_RGB_565))
            .into(aq.id(R.id.issue_logo).getImageView());

        aq.id(R.id.issue_title).text(issue.getTitle());
        aq.id(R.id.issue_category).text(issue.getCategory());
        // A null or empty price hides both the sum and its icon, so no empty investment row is
        // shown.
        if (issue.getPrice() != null && issue.getPrice().length() > 0) {
            aq.id(R.id.invest_sum).text(StringTool.format(getResources().getString(R.string.issue_invest_tpl), issue.getPrice()));
        } else {
            aq.id(R.id.invest_sum).gone();
            aq.id(R.id.invest_icon).gone();
        }
        aq.id(R.id.fr_desc).text(issue.getDescription());
        setTitle(issue.getTitle());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's home arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
