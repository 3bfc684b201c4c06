/*
 * Shows one franchise card on a page of a pager. onCreateView inflates the layout and calls
 * startThread, which loads the full Franchise by the Issue's id on a worker thread. The result is
 * posted back to the main thread, where fill completes the shared Issue, builds each section and
 * wires its buttons. The like, favourite and link actions follow the same pattern: check for a
 * sign-in token where needed, call the API on a new thread, then touch views through a Handler
 * only while Tools.checkContext accepts the fragment's context. The static fillText and its view
 * helpers turn a NewApiText into plain views, and ArticleActivity uses them too.
 */
package ru.galrivik.franchising;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import ru.galrivik.franchising.adapters.FaqListAdapter;
import ru.galrivik.franchising.adapters.ImagePagerAdapter;
import ru.galrivik.franchising.adapters.VideoAdapter;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.components.BaseFragment;
import ru.galrivik.franchising.models.Franchise;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.NewApiText;
import ru.galrivik.franchising.models.Review;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.models.Video;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;

/**
 * One page of the Franchises pager: the franchise card of the "Issue" argument. The Issue often
 * holds only an id, so the full Franchise is loaded by that id on a worker thread and then shown.
 * The page also owns the favourite item of the activity's menu, which Franchises leaves to it.
 */
public class FranchisesFragment extends BaseFragment {

    /**
     * Also passed to fillText and VideoAdapter as the analytics category for this page's video
     * rows.
     */
    protected static final String TAG = "FranchisesFragment";
    /**
     * Request code of the prif request dialog, which reports to this fragment as its target.
     */
    private static final int PRIF_REQUEST = 26;

    /**
     * The inflated root; Preloader draws into it and the FAQ list is found in it.
     */
    private View view;
    private AQuery aq;
    private Issue issue;
    /**
     * Null until the first successful load; the click handlers that read it are wired only in
     * fill, which runs after it is set.
     */
    private Franchise franchise;
    /**
     * Set only when the franchise has photos, so onActivityResult checks it for null before moving
     * it.
     */
    private ViewPager gallery;

    public FranchisesFragment() {
        super();
        // The pager gives menu visibility to its current page only, so only that page receives
        // the favourite item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.franchises_fragment, container, false);
        aq = new AQuery(view);
        // The Issue argument is required: its id drives the load, and the same object is completed
        // in fill and passed on to other screens.
        issue = (Issue) getArguments().getSerializable("Issue");
        // The load starts before the view is returned because Preloader needs the view already
        // inflated to show its progress.
        startThread();
        return view;
    }

    /**
     * Loads the franchise; a failed load shows the error button, which retries.
     */
    private void startThread() {
        Preloader.showIn(view, MainApp.getAppContext());
        // onCreateView and the retry button both run on the main thread, so posts through this
        // Handler update views there.
        Handler handler = new Handler();
        new Thread(() -> {
            // Runs off the main thread; a null result is treated as a failed load and shows the
            // retry button.
            Franchise data = API.getFranchiseFrom(issue.getId(), MainApp.getAppContext());
            handler.post(() -> {
                // A page that has left its activity meanwhile shows nothing.
                if (Tools.checkContext(getContext())) {
                    if (data == null) {
                        Button btn = (Button) Preloader.showErrorIn(view, MainApp.getAppContext());
                        btn.setOnClickListener(v -> startThread());
                    } else {
                        franchise = data;
                        Preloader.hideIn(view, MainApp.getAppContext());
                        fill();
                    }
                }
            });
        }).start();
    }

    private void fill() {
        // The page's Issue is the pager's own list entry (unless the page was restored from saved
        // state), so completing it here also gives the activity its share text, and gives the
        // request, shop and rating screens the fields that only the full card has.
        boolean hadName = issue.getName() != null;
        issue.setName(franchise.getName());
        issue.setLogo(franchise.getLogo());
        issue.setCat_name(franchise.getCat_name());
        issue.setInvest(franchise.getInvest_money_min());
        issue.setNote(franchise.getNote());
        issue.setCan_mass_request(franchise.getCan_mass_request());
        issue.setMass_request_text(franchise.getMass_request_text());
        issue.setFr_request_button_text(franchise.getFr_request_button_text());
        issue.setFr_finplan_button_text(franchise.getFr_finplan_button_text());
        issue.setFr_finplan_button_text_short(franchise.getFr_finplan_button_text_short());
        issue.setFr_report_button_text(franchise.getFr_report_button_text());
        issue.setFr_report_button_text_short(franchise.getFr_report_button_text_short());
        issue.setFinplan_format(franchise.getFinplan_format());
        issue.setFinplan_size(franchise.getFinplan_size());
        // The title is set only when the Issue came without a name and this page is the pager's
        // current one, so pages loading in the background leave the activity title alone.
        if (!hadName && isMenuVisible()) {
            setTitle(franchise.getName());
        }

        // Header
        if (Tools.isValidContextForGlide(getContext()))
            GlideApp.with(getContext()).load(franchise.getBase_url() + franchise.getLogo()).apply(new RequestOptions()
                    .placeholder(R.drawable.issue_image_placeholder)
                    .format(DecodeFormat.PREFER_RGB_565))
                    .into(aq.id(R.id.franchise_logo).getImageView());
        aq.id(R.id.franchise_name).text(franchise.getName());
        aq.id(R.id.franchise_category).text(franchise.getCat_name());
        // The minimum investment goes through numWithSpaces and then into the issue_invest_tpl
        // template.
        aq.id(R.id.franchise_invest).text(StringTool.format(getString(R.string.issue_invest_tpl),
                StringTool.numWithSpaces(franchise.getInvest_money_min())));
        // showLike draws only from the franchise's current fields, so changeLike can redraw
        // through it after the server call.
        showLike();
        aq.id(R.id.franchise_like).clicked(v -> changeLike());

        // Photos
        if (franchise.getPhotos().isEmpty()) {
            aq.id(R.id.franchise_gallery).gone();
        } else {
            // Kept in a field so onActivityResult can move the pager to the photo the viewer
            // returns.
            gallery = (ViewPager) aq.id(R.id.franchise_gallery).getView();
            gallery.setAdapter(new ImagePagerAdapter(activity, this, franchise.getPhotos(), franchise.getId()));
        }

        // Requests: the message form always, the others when the franchise has what they ask for
        if (!TextUtils.isEmpty(franchise.getFr_request_button_text())) {
            aq.id(R.id.franchise_request).text(franchise.getFr_request_button_text());
        }
        // The message button is wired in every case; its label comes from the server when given,
        // otherwise the layout's own text stays.
        aq.id(R.id.franchise_request).clicked(v -> request(Issue.Type.MESSAGE));
        // Each request button is shown only when its URL field is non-empty; the short server
        // label, when present, replaces the layout text.
        showButton(R.id.franchise_finplan, franchise.getFinplan_url(), franchise.getFr_finplan_button_text_short(), v -> request(Issue.Type.FINPLAN));
        showButton(R.id.franchise_report, franchise.getReport_url(), franchise.getFr_report_button_text_short(), v -> request(Issue.Type.REPORT));
        showButton(R.id.franchise_presentation, franchise.getPdf_url(), null, v -> request(Issue.Type.PRESENTATION));
        // Prif franchises take a request for preferential terms in a dialog.
        if ("1".equals(franchise.getPrif())) {
            aq.id(R.id.franchise_prif).clicked(v -> {
                FranchiseRequestPopUp popUp = FranchiseRequestPopUp.newInstance(issue);
                // Setting the target lets the dialog reach this fragment under PRIF_REQUEST.
                popUp.setTargetFragment(this, PRIF_REQUEST);
                popUp.show(getFragmentManager(), "dialog");
            });
        } else {
            aq.id(R.id.franchise_prif).gone();
        }

        // Links
        showButton(R.id.franchise_site, franchise.getSite(), null, v -> openLink(false));
        showButton(R.id.franchise_pdf, franchise.getPdf_file(), null, v -> openLink(true));

        // Description blocks
        showText(R.id.franchise_franch_descr, franchise.getFranchDescr());
        // Each description section is hidden when its text is null; otherwise its blocks are added
        // under that section's view.
        showText(R.id.franchise_company_descr, franchise.getCompanyDescr());
        showText(R.id.franchise_support_descr, franchise.getSupportDescr());
        showText(R.id.franchise_buyers_requirements, franchise.getBuyersRequirements());
        showText(R.id.franchise_quarters_requirements, franchise.getQuartersRequirements());

        // Video
        if (TextUtils.isEmpty(franchise.getYoutube_video_id())) {
            aq.id(R.id.franchise_videos).gone();
        } else {
            // The single YouTube id is wrapped in a one-item list so VideoAdapter's row layout can
            // be reused, then the row is added directly to the page by addRows.
            List<Video> videos = new LinkedList<>();
            Video video = new Video();
            video.setSrc(franchise.getYoutube_video_id());
            videos.add(video);
            addRows((ViewGroup) aq.id(R.id.franchise_videos).getView(),
                    new VideoAdapter(activity, videos, R.layout.franchises_video_item, activity, TAG, franchise.getId()));
        }

        // FAQ
        if (franchise.getFaq().isEmpty()) {
            aq.id(R.id.franchise_faq_section).gone();
        } else {
            RecyclerView faq = view.findViewById(R.id.franchise_faq);
            FaqListAdapter faqAdapter = new FaqListAdapter();
            faqAdapter.setData(franchise.getFaq());
            faq.setLayoutManager(new LinearLayoutManager(getContext()));
            // Nested scrolling is turned off so the FAQ list moves with the page instead of
            // scrolling on its own.
            faq.setNestedScrollingEnabled(false);
            faq.setAdapter(faqAdapter);
        }

        // Shops
        if (franchise.getShops().isEmpty()) {
            aq.id(R.id.franchise_shops).gone();
        } else {
            // The shop list is sent as a Serializable extra, so the list the franchise returns
            // must be serializable at run time.
            aq.id(R.id.franchise_shops_count).text(String.valueOf(franchise.getShops().size()));
            aq.id(R.id.franchise_shops).clicked(v -> startActivity(new Intent(getContext(), ShopListActivity.class)
                    .putExtra("Issue", issue)
                    .putExtra("shops", (Serializable) franchise.getShops())));
        }

        // Reviews: one row for all, then one per review that opens the list at that review
        List<Review> reviews = franchise.getReviews();
        if (reviews.isEmpty()) {
            aq.id(R.id.franchise_reviews).gone();
        } else {
            aq.id(R.id.franchise_reviews_count).text(String.valueOf(reviews.size()));
            aq.id(R.id.franchise_reviews_all).clicked(v -> openReviews(0));
            ViewGroup reviewRows = (ViewGroup) aq.id(R.id.franchise_reviews).getView();
            for (int i = 0; i < reviews.size(); i++) {
                // A copy fixed for this pass of the loop, so each row's listener opens its own
                // review: the third row opens position 2, while the "all" row opens position 0.
                final int position = i;
                TextView row = textView(getContext(), reviews.get(i).getTitle() + "\n" + reviews.get(i).getAuthor_name(), 14, Typeface.NORMAL);
                // Padding is given in dp and converted to pixels: 24 on the left, 6 above and
                // below, 12 on the right.
                row.setPadding(Tools.dpToPx(24), Tools.dpToPx(6), Tools.dpToPx(12), Tools.dpToPx(6));
                row.setOnClickListener(v -> openReviews(position));
                reviewRows.addView(row);
            }
        }

        // The comments screen gets the franchise id and the "Franchises" category, the same extras
        // ArticleActivity sends with "News" or "Article".
        aq.id(R.id.franchise_comments).clicked(v -> startActivity(new Intent(getContext(), Comments.class)
                .putExtra("id", franchise.getId())
                .putExtra("fromComments", "Franchises")));
        aq.id(R.id.franchise_rating).clicked(v -> startActivity(new Intent(getContext(), FranchiseRatingActivity.class)
                .putExtra("Issue", issue)
                .putExtra("id", franchise.getId())));
    }

    /**
     * Shows the view with the click action when value is not empty, else hides it. A non-empty
     * label replaces the view's text.
     */
    private void showButton(int viewId, String value, String label, View.OnClickListener listener) {
        // Example: a null or empty value hides the view and leaves no listener; a value with a
        // null label keeps the layout's text but wires the click.
        if (TextUtils.isEmpty(value)) {
            aq.id(viewId).gone();
        } else {
            if (!TextUtils.isEmpty(label)) aq.id(viewId).text(label);
            aq.id(viewId).clicked(listener);
        }
    }

    /**
     * A section without text is hidden.
     */
    private void showText(int sectionId, NewApiText text) {
        if (text == null) {
            aq.id(sectionId).gone();
        } else {
            fillText(activity, (ViewGroup) aq.id(sectionId).getView(), text, TAG, franchise.getId());
        }
    }

    private void showLike() {
        // The liked state picks between the two selector drawables; the count is shown as a plain
        // number.
        aq.id(R.id.franchise_like_icon).image(franchise.isLiked() ? R.drawable.ic_like_selector_on : R.drawable.ic_like_selector);
        aq.id(R.id.franchise_like_count).text(String.valueOf(franchise.getLikesCount()));
    }

    /**
     * Sets or removes the user's like, then reloads the count. Without a token the sign-in
     * dialog is offered instead.
     */
    private void changeLike() {
        // Without a token nothing is sent; the activity's sign-in flow gets the franchise id
        // instead.
        if (User.getInstance(MainApp.getAppContext()).getToken() == null) {
            activity.signIn(franchise.getId());
            return;
        }
        // The wanted state is taken from the flag before the thread starts, so a liked franchise
        // sends an unlike.
        final boolean like = !franchise.isLiked();
        Handler handler = new Handler();
        new Thread(() -> {
            // The count is refreshed only when the change succeeded; showLike later reads the same
            // franchise object that updateFrLike received.
            boolean done = API.changeFrLike(like, franchise.getId(), MainApp.getAppContext());
            if (done) {
                try {
                    API.updateFrLike(franchise, MainApp.getAppContext());
                } catch (Exception e) {
                    Log.e(TAG, "error in get like");
                }
            }
            handler.post(() -> {
                if (Tools.checkContext(getContext())) {
                    if (done) {
                        showLike();
                    } else {
                        Tools.makeToastDefault(getContext(), getString(R.string.error_message), Toast.LENGTH_SHORT);
                    }
                }
            });
        }).start();
    }

    /**
     * Asks the server for the site or presentation link and opens it in the browser. The reply is
     * the link or the server's error text (APIparser.getFrSiteParse), so anything that is not a
     * web address counts as a failure.
     */
    private void openLink(boolean pdf) {
        Handler handler = new Handler();
        // Built on the main thread from the loaded franchise before the worker starts.
        String frId = String.valueOf(franchise.getId());
        new Thread(() -> {
            String url = pdf ? API.getFranchisePDF(frId, MainApp.getAppContext())
                    : API.getFranchiseSite(frId, MainApp.getAppContext());
            handler.post(() -> {
                if (Tools.checkContext(getContext())) {
                    // Anything that is not an http or https address, such as the server's error
                    // text, shows the error toast instead of opening a browser.
                    if (URLUtil.isNetworkUrl(url)) {
                        Tools.goToSite(getContext(), url);
                    } else {
                        Tools.makeToastDefault(getContext(), getString(R.string.error_message), Toast.LENGTH_SHORT);
                    }
                }
            });
        }).start();
    }

    private void request(Issue.Type type) {
        // The type is set on the shared Issue before it is serialized into the intent, so
        // RequestActivity can tell which form was asked for.
        issue.setType(type);
        startActivity(new Intent(getContext(), RequestActivity.class)
                .putExtra("Issue", issue)
                .putExtra("id", franchise.getId()));
    }

    private void openReviews(int position) {
        // The reviews screen gets the loaded card, so it needs no second load; its franchise card
        // would only repeat this page, so it is hidden.
        startActivity(new Intent(getContext(), ReviewsListActivity.class)
                .putExtra(Franchise.class.getSimpleName(), franchise)
                .putExtra("review_position", position)
                .putExtra("is_fake_ui", true));
    }

    /**
     * Adds or removes the franchise from the favourites (the activity's menu item), then lets
     * the activity redraw the item and the favourites list reload.
     */
    private void changeFavorite() {
        if (User.getInstance(MainApp.getAppContext()).getToken() == null) {
            activity.signIn(issue.getId());
            return;
        }
        // The current state comes from the user's cached favourite ids, not from the Issue, so the
        // cache decides whether this click adds or removes.
        final boolean favorite = User.getInstance(MainApp.getAppContext()).getFavIds().containsKey(issue.getId());
        Handler handler = new Handler();
        new Thread(() -> {
            boolean done = favorite
                    ? API.removeFrInFavorite(issue.getId(), MainApp.getAppContext())
                    : API.addFrInFavorite(issue.getId(), "", MainApp.getAppContext());
            handler.post(() -> {
                if (Tools.checkContext(getContext())) {
                    if (done) {
                        User user = User.getInstance(MainApp.getAppContext());
                        // The local cache changes only after the server confirms; an added entry
                        // stores the Issue's note with its id.
                        if (favorite) {
                            user.removeFavId(issue.getId());
                        } else {
                            user.changeFavId(issue.getId(), issue.getNote());
                        }
                        user.setIssueChanged();
                        issue.setFavorite(!favorite);
                        Tools.makeToastDefault(getContext(), getString(favorite ? R.string.issue_favorite_del : R.string.issue_favorite_add), Toast.LENGTH_SHORT);
                        MainApp.newEvent(String.valueOf(issue.getId()), favorite ? "delFavorite" : "addFavorite", "Issues", favorite ? "delFavorite" : "addFavorite");
                        // Makes the activity rebuild its menu so the favourite item shows the new
                        // state.
                        getActivity().invalidateOptionsMenu();
                    } else {
                        Tools.makeToastDefault(getContext(), getString(R.string.error_message), Toast.LENGTH_SHORT);
                    }
                }
            });
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the favourite item is handled here; other items go to the default handling.
        if (item.getItemId() == R.id.action_add_fav) {
            changeFavorite();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery viewer returns the last photo shown; the page's gallery follows it.
        if (requestCode == ImageViewer.IMAGE_REQUEST && data != null && gallery != null) {
            // A result without a position extra moves the gallery to the first photo.
            gallery.setCurrentItem(data.getIntExtra("position", 0));
        }
    }

    /**
     * Adds every row of a list adapter to the container (the page scrolls as a whole, so its
     * lists are plain rows).
     */
    private static void addRows(ViewGroup container, BaseAdapter adapter) {
        // Each row is built with a null convert view, so every item gets a fresh view and all rows
        // are added at once without recycling.
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }

    /**
     * Adds the blocks of a rich text (APIparserFunction's NewApiText: its data list holds one
     * block per inline, the last being the text itself) to the container, one view per block.
     * Video blocks become VideoAdapter rows, counted under gaCategory and gaId.
     */
    static void fillText(BaseActivity activity, ViewGroup container, NewApiText text, String gaCategory, int gaId) {
        // Blocks are added in list order, so the views appear in the same order as the blocks.
        for (NewApiText block : text.getData()) {
            // A null name is turned into "" because switching on a null String throws; the "" case
            // then handles the text's title block.
            String name = block.getVarsName() == null ? "" : block.getVarsName();
            // The block's lines are joined with newlines, so ["a", "b"] becomes one TextView
            // reading "a" then "b".
            String lines = TextUtils.join("\n", block.getValuePLi());
            // Names with no case fall to default and add nothing.
            switch (name) {
                case "":
                    // The title of a text from parseText
                    if (!TextUtils.isEmpty(block.getTitle())) {
                        container.addView(textView(activity, block.getTitle(), 20, Typeface.BOLD));
                    }
                    break;
                case "head":
                    container.addView(textView(activity, lines, 18, Typeface.BOLD));
                    break;
                case "subhead":
                case "key_text":
                    container.addView(textView(activity, lines, 16, Typeface.BOLD));
                    break;
                case "quote":
                    container.addView(textView(activity, lines, 16, Typeface.ITALIC));
                    break;
                case "text_gray":
                    TextView gray = textView(activity, lines, 15, Typeface.NORMAL);
                    gray.setTextColor(Color.GRAY);
                    container.addView(gray);
                    break;
                case "text":
                    container.addView(textView(activity, lines, 15, Typeface.NORMAL));
                    break;
                // All three divider names draw the same line: a light gray view 1dp high, filling
                // the width, with 8dp above and below.
                case "div_line":
                case "div_dashed":
                case "div_dots":
                    View divider = new View(activity);
                    divider.setBackgroundColor(Color.LTGRAY);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dpToPx(1));
                    lp.setMargins(0, Tools.dpToPx(8), 0, Tools.dpToPx(8));
                    container.addView(divider, lp);
                    break;
                case "photo":
                    container.addView(imageView(activity, block.getValueImage()));
                    break;
                case "text_image":
                    container.addView(imageView(activity, block.getValueImage()));
                    container.addView(textView(activity, lines, 15, Typeface.NORMAL));
                    break;
                // A speech block adds four views in order: the photo, the speaker in bold, the
                // post in gray and the spoken text in italics.
                case "speech":
                    container.addView(imageView(activity, block.getValueImage()));
                    container.addView(textView(activity, TextUtils.join("\n", block.getValueUser()), 16, Typeface.BOLD));
                    TextView post = textView(activity, TextUtils.join("\n", block.getValuePost()), 14, Typeface.NORMAL);
                    post.setTextColor(Color.GRAY);
                    container.addView(post);
                    container.addView(textView(activity, TextUtils.join("\n", block.getValueText()), 15, Typeface.ITALIC));
                    break;
                // Every big album path becomes its own full-width image.
                case "file":
                    for (String image : block.getPathAlbumBig()) {
                        container.addView(imageView(activity, image));
                    }
                    break;
                case "video":
                    List<Video> videos = new LinkedList<>();
                    // Each entry of varsVideoType becomes one Video whose src is that entry, and
                    // each video becomes a row through addRows.
                    for (String src : block.getVarsVideoType()) {
                        Video video = new Video();
                        video.setSrc(src);
                        videos.add(video);
                    }
                    addRows(container, new VideoAdapter(activity, videos, R.layout.franchises_video_item, activity, gaCategory, gaId));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by fillText and the review rows: the size is in sp, the text is black, and there is
     * 4dp of padding above and below.
     */
    private static TextView textView(Context context, String text, int sizeSp, int style) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // A null typeface keeps the default font family and applies only the given style.
        view.setTypeface(null, style);
        view.setTextColor(Color.BLACK);
        view.setPadding(0, Tools.dpToPx(4), 0, Tools.dpToPx(4));
        return view;
    }

    private static ImageView imageView(Context context, String url) {
        ImageView view = new ImageView(context);
        view.setAdjustViewBounds(true);
        view.setPadding(0, Tools.dpToPx(4), 0, Tools.dpToPx(4));
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // When Glide cannot use the context, the empty ImageView is still returned and added, so
        // the block keeps its place without an image.
        if (Tools.isValidContextForGlide(context))
            GlideApp.with(context).load(url).apply(new RequestOptions()
                    .placeholder(R.drawable.placeholder_rounded)
                    .format(DecodeFormat.PREFER_RGB_565))
                    .into(view);
        return view;
    }
}
