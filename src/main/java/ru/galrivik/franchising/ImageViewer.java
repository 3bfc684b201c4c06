package ru.galrivik.franchising;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

import ru.galrivik.franchising.adapters.ImageViewerAdapter;
import ru.galrivik.franchising.adapters.ShopsAdapter;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Photo;
import ru.galrivik.franchising.models.Shop;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.ui.ImageViewTouchViewPager;

/**
 * Class for image gallery.
 */
public class ImageViewer extends BaseActivity {

    /**
     * Tag for logging.
     */
    protected static final String TAG = "ImageViewer";

    /**
     * Flag for control the return from a Gallery.
     */
    public static final int IMAGE_REQUEST = 25;

    private ShopsAdapter issueAdapter;

    /**
     * @param photos The list of images in a gallery.
     * @param current_pos Initial position in a gallery.
     *
     * @param id The id of news for tracking purposes.
     */
    private List<Photo> photos;
    private List<Shop> data;
    private int current_pos;
    private int id;

    private TextView textViewActionBar;

    /**
     * @param aq The object AQuery.
     * @param viewPager The object ImageViewTouchViewPager.
     */
    private AQuery aq;
    private ImageViewTouchViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Name reported for tracking, taken from TAG.
        GA_ACTIVITY_NAME = TAG;

        // Set layout for this activity
        setContentView(R.layout.image_viewer);
        // Dont forget call this method!!!
        initToolbar();
        // Initialize query and views
        aq = new AQuery(this);

        // The caller must pass "Photos" as a serializable List<Photo>; this cast is unchecked. A
        // missing extra leaves photos null, and photos.size() below then fails.
        photos = (List<Photo>) getIntent().getSerializableExtra("Photos");
        // Missing extras default to 0, which means the first photo and id 0.
        current_pos = getIntent().getIntExtra("Photos_pos", 0);
        id = getIntent().getIntExtra("id", 0);

        // Initialize viewPager and adapter for images
        viewPager = findViewById(R.id.pager);
        final ImageViewerAdapter viewerAdapter = new ImageViewerAdapter(this, photos);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(viewerAdapter);
        viewPager.setCurrentItem(current_pos);

        // Set id for tracking
        viewPager.idForGA = id;
        // Registered after setCurrentItem. The result and title are also set once below, so both
        // are correct even if the user never changes page.
        viewPager.setOnPageSelectedListener(new ImageViewTouchViewPager.OnPageSelectedListener() {
            // Each selection overwrites the result, so the caller receives the last page shown.
            @Override
            public void onPageSelected(int i) {
                // Set position for return after close Gallery
                setResult(IMAGE_REQUEST, new Intent().putExtra("position", i));
                // Set gallery title
                setGalleryTitle(i, viewerAdapter.getCount());
            }
        });

        // Set result
        setResult(IMAGE_REQUEST, new Intent().putExtra("position", current_pos));
        // Set gallery title
        setGalleryTitle(current_pos, photos.size());

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and status bar colouring exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = new ColorDrawable(getResources().getColor(R.color.black));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            setStatusBarColor(new ColorDrawable(Color.parseColor("#000000")));
            // The bar is black, so the status bar text is not switched to black.
            setStatusBarTextBlack(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the id field.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_filter:
                return true;
            // The toolbar home button behaves exactly like back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super. The closing animation slides this screen out upward while the other
        // screen stays.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On entry, slide_in_up plays for this screen while the other screen stays.
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setGalleryTitle(int position, int size) {
        // position is zero-based. For position 0 of 5 photos, the format string receives 1 and 5.
        setTitle(StringTool.format(getResources().getString(R.string.franchise_gallery_count), position + 1, size));
    }

}
