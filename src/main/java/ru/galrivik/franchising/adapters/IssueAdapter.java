/*
 * Binds a list of franchise issues to rows of a caller-chosen layout, filling the logo, title,
 * category, investment, note, bookmark icon and top-listing background, plus extra discount or
 * review details when an item is one of those subtypes. getView builds a fresh AQuery on the row
 * and stores it and the logo URL in fields that setupDiscount and setupReview read or overwrite,
 * so those helpers must run after both are set and before the logo is loaded. One shared click
 * listener on the bookmark button toggles the favorite on the server off the main thread, then
 * applies the result on the UI thread and redraws the list.
 */
package ru.galrivik.franchising.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.MainApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.ReviewsListActivity;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.IssueDiscount;
import ru.galrivik.franchising.models.IssueReview;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;

public class IssueAdapter extends BaseAdapter {

    private final String TAG = "IssueAdapter";
    private Context ctx;
    private LayoutInflater lInflater;
    /**
     * Raw list whose elements must all be Issue instances, because getItem casts each one and any
     * other type throws ClassCastException.
     */
    private List data;
    private AQuery aq;
    private int layout;
    /**
     * Per-row scratch value set anew on every getView call and possibly replaced by setupDiscount
     * before the image load reads it.
     */
    private String logoUrl;

    public IssueAdapter(Context context,List objects,int layout) {
        ctx = context;
        lInflater = LayoutInflater.from(ctx);
        data = objects;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Issue getItem(int position) {
        return (Issue) data.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(layout, null, false);
        }

        // Recreated for each row because the helpers and the listener setup below all act through
        // this field on the current view.
        aq = new AQuery(view);
        Issue issue = getIssue(position);
        // The image URL comes from a string template filled with the issue id and its logo name.
        logoUrl = StringTool.format(ctx.getResources().getString(R.string.api_image_base_url),issue.getId(),issue.getLogo());

        if(issue instanceof IssueDiscount){
            // For discount items the logo URL is replaced by the discount photo, so the Glide load
            // below shows that photo instead.
            setupDiscount((IssueDiscount)issue);
        }
        if(issue instanceof IssueReview){
            setupReview((IssueReview)issue,view);
        }

        // The placeholder shows while loading, and RGB_565 decoding uses two bytes per pixel
        // instead of four, dropping alpha.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.issue_image_placeholder)
                .format(DecodeFormat.PREFER_RGB_565);

        GlideApp.with(ctx)
                .load(logoUrl)
                .apply(options)
                .into(aq.id(R.id.picture).getImageView());

        aq.id(R.id.title).text(issue.getName());
        aq.id(R.id.category).text(issue.getCat_name());
        aq.id(R.id.invest).text(StringTool.format(ctx.getResources().getString(R.string.issue_invest_tpl),issue.getInvest()));

            // The note is shown only when it is non-null and non-empty; otherwise it is set gone
            // so a recycled row does not keep an earlier item's note.
            if (issue.getNote() != null) {
                if (!issue.getNote().equals("")) {
                    aq.id(R.id.note).text(issue.getNote()).visible();
                } else {
                    aq.id(R.id.note).gone();
                }
            } else {
                aq.id(R.id.note).gone();
            }

            if (issue.isFavorite()) {
                aq.id(R.id.add_to_fav).image(R.drawable.issue_fav_icon_hl);
            } else {
                aq.id(R.id.add_to_fav).image(R.drawable.issue_fav_icon);
            }

            // Top-listed issues get a distinct selector background; every other row gets the
            // normal one.
            if (issue.getIs_top()) {
                aq.id(R.id.item).background(R.drawable.issue_item_selection_top);
            } else {
                aq.id(R.id.item).background(R.drawable.issue_item_selection);
            }

            if (issue.isFavorite()) {
                aq.id(R.id.add_to_fav).image(R.drawable.ic_bookmark_in);
            } else {
                aq.id(R.id.add_to_fav).image(R.drawable.ic_bookmark_to);
            }

            // The row position is stored as the tag so the shared routeFav listener can find this
            // row's issue.
            aq.id(R.id.add_to_fav).tag(position).clicked(routeFav);

        return view;
    }
    /**
     * Header and days are shown only when present. disc_days must be a plain integer string: "5"
     * becomes "5 " followed by the day word Tools.addDaysWord gives for 5, while a non-numeric
     * value throws NumberFormatException out of getView.
     */
    private void setupDiscount(IssueDiscount issueDiscount) {
        // Setup discount info
        logoUrl = issueDiscount.getDisc_photo();
        if(issueDiscount.getDisc_header() != null) {
            aq.id(R.id.disc_header).visible();
            aq.id(R.id.disc_header).text(issueDiscount.getDisc_header());
        }

        if(issueDiscount.getDisc_days() != null) {
            aq.id(R.id.disc_days).visible();
            aq.id(R.id.disc_days).text(issueDiscount.getDisc_days()+" "+ Tools.addDaysWord(ctx,Integer.parseInt(issueDiscount.getDisc_days())));
        }

    }
    /**
     * Tapping the review header opens ReviewsListActivity with the issue id under "fr_id". The
     * author photo uses the same placeholder and decode options as the logo.
     */
    private void setupReview(final IssueReview issueReview, View view) {

        view.findViewById(R.id.review_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ReviewsListActivity.class);
                intent.putExtra("fr_id",issueReview.getId());
                ctx.startActivity(intent);
            }
        });

        // Setup review info

        RequestOptions options = new RequestOptions().placeholder(R.drawable.issue_image_placeholder)
                .format(DecodeFormat.PREFER_RGB_565);

        GlideApp.with(ctx)
                .load(issueReview.getAuthor_photo_url())
                .apply(options)
                .into(aq.id(R.id.author_photo).getImageView());

        aq.id(R.id.author_name).text(issueReview.getAuthor_name());
        aq.id(R.id.review_header).text(issueReview.getReview_title());
        aq.id(R.id.review).text(issueReview.getReview_content());
        // Long review bodies are cut to three lines in the list.
        aq.id(R.id.review).getTextView().setMaxLines(3);

    }

    /**
     * Shared by every row; the clicked view's tag holds the row position.
     */
    View.OnClickListener routeFav = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // A missing token means the user is not signed in, so no server call is made.
            if(User.getInstance(ctx).getToken() == null) {

                // A BaseActivity context starts sign-in and is given the issue id; any other
                // context only gets a toast.
                if(ctx instanceof BaseActivity){
                    ((BaseActivity)ctx).signIn(getIssue((Integer)view.getTag()).getId());
                }else
                    Tools.makeToastDefault(ctx,ctx.getString(R.string.signUp_pop_up_title),Toast.LENGTH_SHORT);
                return;
            }
            // Created on the UI thread where the click runs, so the block posted from the worker
            // thread runs back on the UI thread.
            final Handler handler = new Handler();
            final Issue issue = getIssue((Integer) view.getTag());
            // The current state is captured before the thread starts, so the request sent and the
            // later UI update agree on the direction of the toggle.
            final boolean favorite = issue.isFavorite();
            new Thread(()->{
                final boolean ok = !favorite ?
                                API.addFrInFavorite(issue.getId(),"",ctx) :
                                API.removeFrInFavorite(issue.getId(),ctx);
                handler.post(()->{
                    // Skips the whole update when the context is no longer usable.
                    if (!Tools.checkContext(ctx)) return;
                    if (ok) {
                        if(favorite){
                            Toast.makeText(ctx, ctx.getString(R.string.issue_favorite_del),Toast.LENGTH_SHORT).show();
                            issue.setFavorite(false);
                            // The id is boxed so the favorites map removes it as a key.
                            User.getInstance(ctx).getFavIds().remove(Integer.valueOf(issue.getId()));

                            MainApp.newEvent(String.valueOf(issue.getId()), "delFavorite", "Issues", "delFavorite");
                        }else{
                            Toast.makeText(ctx, ctx.getString(R.string.issue_favorite_add),Toast.LENGTH_SHORT).show();
                            issue.setFavorite(true);
                            // The favorites map stores the issue id mapped to its note.
                            User.getInstance(ctx).getFavIds().put(issue.getId(),issue.getNote());

                            MainApp.newEvent(String.valueOf(issue.getId()), "addFavorite", "Issues", "addFavorite");
                        }
                        // Redraws rows so the bookmark icon reflects the new flag.
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(ctx, ctx.getString(R.string.error_message),Toast.LENGTH_SHORT).show();
                    }
                });
            }).start();
        }
    };

    public Issue getIssue(int position){
        return getItem(position);
    }

    /**
     * Replaces the list reference rather than copying it, then redraws.
     */
    public void updateData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
