/*
 * Provides a base activity built around one RecyclerView in a data-bound layout, plus helpers that
 * fill a header view with a franchise or issue summary and toggle an issue's favorite state.
 * onCreate must run before initHeaderCard, because it creates the binding whose views that method
 * fills. actionLike runs the favorite request on a worker thread and posts the outcome back
 * through a Handler. Only there does it change the Issue, the User favorites and the button icon.
 * The nested decoration turns a spacing value into per-item offsets for a one-column or
 * multi-column grid.
 */
package ru.galrivik.franchising.components;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.reflect.Method;
import java.util.List;

import ru.galrivik.franchising.Franchises;
import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.MainApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.adapters.UpdatableAdapter;
import ru.galrivik.franchising.databinding.RecyclerListBinding;
import ru.galrivik.franchising.models.Franchise;
import ru.galrivik.franchising.models.InApp;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;

/**
 * Активити с единственным просто списком
 */
public abstract class BaseListActivity extends BaseActivity {
    /**
     * Корневая вьюха активити
     */
    protected View view;
    /**
     * Список для отображения полученых данных
     */
    protected RecyclerView recyclerView;
    /**
     * Заголовок вверху списка
     */
    protected View header;
    /**
     * Хелпер AQuery для заголовка
     */
    protected AQuery aHeader;
    protected LinearLayoutManager linearLayoutManager;
    protected UpdatableAdapter adapter;
    protected AQuery aq;
    protected List data;
    private RecyclerListBinding binding;
    protected Method method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view and keeps the generated binding in a field; binding stays null
        // until this line runs, so initHeaderCard and actionLike's click wiring depend on onCreate
        // having completed.
        binding = DataBindingUtil.setContentView(this, R.layout.recycler_list);

        // When the launching intent carries is_map=true the franchise card is removed from layout
        // (GONE, not just invisible); without the extra the default false keeps it shown.
        if (getIntent().getBooleanExtra("is_map", false)) {
            binding.cardFr.setVisibility(View.GONE);
        }
        initToolbar();

        // android.R.id.content is the framework container holding the inflated layout, so view
        // refers to the activity's root content area.
        view = findViewById(android.R.id.content);

        aq = new AQuery(this);

        recyclerView = findViewById(R.id.recycler_view);
        // A LinearLayoutManager built with only a context lays items out vertically, one per row.
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With spanCount 1 every item is in column 0, and spacing is dpToPx(0) = 0, so left,
        // right, top and bottom offsets all come out as 0 pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow reports android.R.id.home; it is handled as a back press and
        // consumed by returning true.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Делает верхний заголвок в карте франшизы
     * @param id идентификатор франшизы
     * @param logo путь до логотипа
     * @param invest сумма инвестиций
     * @param isFavorite избранное или нет
     * @param name название франшизы
     * @param catName название категории
     * @param issue сама модель франшизы
     */
    protected void initHeaderCard(int id, String logo, String name, String catName,
                                  String invest, Boolean isFavorite,
                                  final Issue issue) {
        binding.tvName.setText(name);
        binding.tvCatName.setText(catName);
        // The invest parameter is rewritten before display, e.g. "500000" becomes "от 500000
        // руб.".
        invest = "от "+invest+" руб.";
        binding.tvInvest.setText(invest);
        RequestOptions options = new RequestOptions();

        // The logo URL comes from the api_image_base_url template filled with the franchise id and
        // logo path; the empty RequestOptions leave Glide's defaults in place.
        GlideApp.with(binding.ivLogo.getContext())
                .load(
                        StringTool.format(
                                getResources().getString(R.string.api_image_base_url),
                                id,
                                logo
                        )
                )
                .apply(options)
                .into(binding.ivLogo);
        // favorites
        if(isFavorite) {
            // The if above unboxes isFavorite, so callers must pass a non-null Boolean; a favorite
            // shows the filled bookmark at full opacity, otherwise the outline icon at 70%
            // opacity.
            binding.btnFav.setAlpha(1f);
            binding.btnFav.setImageResource(R.drawable.ic_bookmark_in);
        } else {
            binding.btnFav.setAlpha(.7f);
            binding.btnFav.setImageResource(R.drawable.ic_bookmark_to);
        }
        // The listener passes the same Issue instance as initHeaderCard, so changes actionLike
        // makes to it are seen by later clicks.
        binding.btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionLike(binding.btnFav, issue);
            }
        });
        binding.cardFr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card opens Franchises with the whole Issue model under the "Issue"
                // extra key.
                startActivity(
                        new Intent(BaseListActivity.this, Franchises.class)
                                .putExtra("Issue", issue));
            }
        });
    }

    /**
     * Переключение кнопки избраное
     */
    void actionLike(AppCompatImageView btn, Issue issue) {
        // Without a stored token no request is made; control goes to signIn with the issue id
        // instead.
        if(User.getInstance(this).getToken() == null) {
            signIn(issue.getId());
        } else {
            // A Handler built with no arguments binds to the calling thread's looper; the click
            // listener runs on the main thread, so posted work returns there.
            final Handler handler = new Handler();
            // The state is captured once before the thread starts; it picks both the API call and
            // which success branch runs, so both match the state at click time.
            final Boolean favorite = issue.isFavorite();
            new Thread(() -> {
                Boolean success;
                if(!favorite) {
                    // Network calls run off the main thread; add sends an empty string as its
                    // second argument.
                    success = API.addFrInFavorite(issue.getId(),  "", getBaseContext());
                } else {
                    success = API.removeFrInFavorite(issue.getId(), getBaseContext());
                }
                // Toasts and image changes must happen on the UI thread, hence the post back
                // through the Handler.
                handler.post(() -> {
                    if (success) {
                        if (favorite) {
                            Toast.makeText(getBaseContext(),
                                    getBaseContext().getString(R.string.issue_favorite_del),
                                    Toast.LENGTH_SHORT).show();
                            // Local model, user favorites cache, icon and analytics event are
                            // updated only after the server reports success.
                            issue.setFavorite(false);
                            User.getInstance(getBaseContext()).removeFavId(issue.getId());
                            btn.setImageResource(R.drawable.ic_bookmark_to);
                            MainApp.newEvent(String.valueOf(issue.getId()), "delFavorite", "Issues", "delFavorite");
                        } else {
                            Toast.makeText(getBaseContext(),
                                    getBaseContext().getString(R.string.issue_favorite_add),
                                    Toast.LENGTH_SHORT).show();
                            issue.setFavorite(true);
                            // Adding stores the issue's note alongside its id in the user's
                            // favorites.
                            User.getInstance(getBaseContext()).changeFavId(issue.getId(), issue.getNote());
                            btn.setImageResource(R.drawable.ic_bookmark_in);
                            MainApp.newEvent(String.valueOf(issue.getId()), "addFavorite", "Issues", "addFavorite");
                        }
                    } else {
                        // On failure nothing local changes, so the issue keeps its previous
                        // favorite state and icon.
                        Toast.makeText(getBaseContext(),
                                getBaseContext().getString(R.string.error_message),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }).start();
        }
    }


    /**
     * Заполняется заголовок данными франшизы
     *
     * @param f данные о франшизе
     */
    protected void fillHeader(Franchise f) {
        // The header is inflated only on the first call; later calls reuse it and just refill its
        // fields, so the pro or non-pro layout choice is fixed at that first call.
        if (aHeader == null) {
            // Requires is_pro() to be non-null; the value "1" or an active premium purchase
            // selects the pro layout.
            if (f.is_pro().equals("1") || InApp.getInstance(this).isPremium()) {
                header = getLayoutInflater().inflate(R.layout.fr_header_pro, null);
                aHeader = new AQuery(header);

                if (f.getBrand_photo() != null && f.getBrand_photo().length() > 0) {
                    // Glide is started only when Tools.isValidContextForGlide accepts this
                    // activity.
                    if (Tools.isValidContextForGlide(BaseListActivity.this))
                        GlideApp.with(this).asBitmap().load(f.getBase_url() + f.getLogo())
                                .apply(new RequestOptions().placeholder(R.drawable.issue_image_placeholder))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap mBitmap, Transition<? super Bitmap> transition) {
                                        if (mBitmap != null) {
                                            // Integer division scales to a quarter of each side,
                                            // e.g. 401x200 becomes 100x50.
                                            Bitmap resized = Bitmap.createScaledBitmap(mBitmap,
                                                    mBitmap.getWidth() / 4,
                                                    mBitmap.getHeight() / 4, true);
                                        }
                                    }
                                });
                }
            } else {
                header = getLayoutInflater().inflate(R.layout.fr_header_no_pro, null);
                aHeader = new AQuery(header);
            }
        }
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and DiskCacheStrategy.ALL
        // caches both the source and the decoded result on disk.
        if (Tools.isValidContextForGlide(BaseListActivity.this))
            GlideApp.with(this).load(f.getBase_url() + f.getLogo()).apply(new RequestOptions()
                    .placeholder(R.drawable.issue_image_placeholder)
                    .format(DecodeFormat.PREFER_RGB_565))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(aHeader.id(R.id.fr_logo).getImageView());
        aHeader.id(R.id.fr_title).text(f.getName());
        aHeader.id(R.id.fr_category).text(f.getCat_name());
        aHeader.id(R.id.fr_header).visible();

        // Minimum investment is passed through numWithSpaces before being inserted into
        // issue_invest_tpl.
        aHeader.id(R.id.fr_invest).text(
                StringTool.format(
                getResources().getString(R.string.issue_invest_tpl),
                StringTool.numWithSpaces(
                        f.getInvest_money_min()
                )
        ));

        aHeader.id(R.id.like_button).gone();
    }

    /**
     * Заполняется заголовок данными франшизы
     *
     * @param f данные о франшизе
     */
    protected void fillHeader(Issue f) {
        // Unlike the Franchise overload, each call inflates a new issue_item view and replaces
        // both header and aHeader.
        header = getLayoutInflater().inflate(R.layout.issue_item, null, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Equal 8dp margins on all four sides, converted to pixels for the current screen density.
        lp.setMargins(
                Tools.dpToPx(8, this),
                Tools.dpToPx(8, this),
                Tools.dpToPx(8, this),
                Tools.dpToPx(8, this));
        header.setLayoutParams(lp);
        aHeader = new AQuery(header);
        String url = StringTool.format(
                getResources().getString(R.string.api_image_base_url),
                f.getId(), f.getLogo());
        if (Tools.isValidContextForGlide(this))
            GlideApp.with(this).load(url).apply(new RequestOptions()
                    .placeholder(R.drawable.issue_image_placeholder)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .transform(new RoundedCorners(Tools.dpToPx(6))))
                    .into(aHeader.id(R.id.logo).getImageView());

        aHeader.id(R.id.title).text(f.getName());
        aHeader.id(R.id.category).text(f.getCat_name());
        aHeader.id(R.id.invest).text(
                StringTool.format(
                getResources().getString(R.string.issue_invest_tpl),
                f.getInvest())
        );
        // The like and seen controls from the reused list-item layout are hidden in the header.
        aHeader.id(R.id.like_button).gone();
        aHeader.id(R.id.seen_button).gone();
        aHeader.id(R.id.tv_seen).gone();
    }


    /**
     * Перевод из dp в пиксели
     */
    protected int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies dp by the display density and Math.round goes to the nearest
        // pixel, e.g. 8dp at density 2.0 gives 16 px, and 0dp always gives 0.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

    /**
     * Inner class, so it can only be created through an instance of this activity.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position, not the on-screen child index, decides the column and the
            // first-row check.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Worked for spanCount 3, spacing 30: columns 0, 1, 2 get left 30/20/10 and right
                // 10/20/30, so outer edges get 30 and every inner gap totals 30; multiplying
                // before dividing limits integer truncation.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets top spacing; every row gets bottom spacing, so gaps
                // between rows equal spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 3 and spacing 30 give left 0/10/20 and right 20/10/0,
                // so outer edges are 0 and inner gaps total 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Rows after the first get top spacing, leaving no gap above the first row or
                // below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
