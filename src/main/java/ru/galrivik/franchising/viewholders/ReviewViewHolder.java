/*
 * Binds one Review into a row: the author's circular photo and texts, a strip of ImageViews built
 * on the fly for the review's original images, and, when the review has photos, a freshly built
 * swiping gallery with a page counter. Tapping a strip image opens ImageViewer with every original
 * of that image's review and the tapped index. fill stores the context, review and AQuery in
 * fields that the click listener, galleryCountStatus and the page listener read later. gallery_pos
 * is also a field, and fill does not reset it between binds.
 */
package ru.galrivik.franchising.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.ImageViewer;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.adapters.ImagePagerAdapter;
import ru.galrivik.franchising.models.Photo;
import ru.galrivik.franchising.models.Review;
import ru.galrivik.franchising.tools.Tools;
import ru.galrivik.franchising.ui.UninterceptableViewPager;
import ru.galrivik.franchising.viewholders.base.IFillable;

public class ReviewViewHolder extends RecyclerView.ViewHolder implements IFillable<List> {

    /**
     * Adapter of the gallery built by the latest fill; the page listener reads its count.
     */
    ImagePagerAdapter imgAdapter;
    private View view;
    private Context ctx;
    private Review item;
    private AQuery aq;
    /**
     * Index of the selected gallery page, set by the page listener and shown one-based by
     * galleryCountStatus.
     */
    private int gallery_pos = 0;


    public ReviewViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    @Override
    public void fill(List items, int position, Context ctx) {
        this.ctx = ctx;
        this.item = (Review) items.get(position);

        aq = new AQuery(view);
        // These three views are hidden on every bind; ph_header is shown again below only when the
        // review has photos.
        aq.id(R.id.item).gone();

        aq.id(R.id.orig_header).gone();
        aq.id(R.id.ph_header).gone();

        // The author photo skips both Glide's disk cache and its memory cache, so it is fetched
        // anew on every bind, and it is cropped to a circle.
        GlideApp.with(ctx)
                .load(item.getAuthor_photo())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .apply(RequestOptions.circleCropTransform())
                .into(aq.id(R.id.author_photo).getImageView());

        aq.id(R.id.author_name).text(item.getAuthor_name());
        aq.id(R.id.review_address).text(item.getAuthor_city());
        aq.id(R.id.review_header).text(item.getTitle());
        aq.id(R.id.review).text(item.getText());

        /*Контейнер, в который добавим созданные на лету ImageView*/
        LinearLayout ll = view.findViewById(R.id.review_scan);
        /*Проверяем, не заполнен ли tag для контейнера*/
        if (ll.getTag(R.string.COMMENTS_AUTHOR_NAME) == null) {
            // The container's author-name tag is written only while it is still null. Once set, it
            // keeps the first bound review's name and first original URL across later binds of
            // this reused view.
            ll.setTag(R.string.COMMENTS_AUTHOR_NAME, item.getAuthor_name());
            if (item.getOriginals().size() != 0) {
                ll.setTag(R.string.LL_IMAGE_URL, item.getOriginals().get(0));
            }

        }

        /*Сразу очистим контейнер, если он не пуст: картинки текущего коммента добавим заново*/
        if (ll.getChildCount() != 0) {
            // The strip is emptied before images are added, so a recycled row shows only the
            // current review's originals; with no originals the strip stays empty.
            ll.removeAllViews();
        }

        /*Создадим цикл на все изображения, прикрепленные к комменту (если они вообще есть)*/
        for (int i = 0; i < item.getOriginals().size(); i++) {
            /*Создадим ImageView для каждого изображения*/
            ImageView image = new ImageView(ctx);
            // Each image is wrap_content wide and 550 pixels high and is scaled to fit inside
            // those bounds without cropping.
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 550));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            /*
             * Пихаем в R.string.COMMENTS_AUTHOR_NAME
             * имя автора текущего коммента
             * для дальнейшего сравнения и определения -
             * надо ли очищать контейнер или нет.
             *
             * Пихаем в R.id.IMAGE_URL ссылку на изображение.
             * */

            image.setOnClickListener(onClickListener);
            // The click listener reads the review and index from these tags. Each image therefore
            // carries its own values instead of relying on the item field, which changes with the
            // next bind.
            image.setTag(R.id.CURRENT_REVIEW, item);
            image.setTag(R.string.COMMENTS_AUTHOR_NAME, item.getAuthor_name());
            image.setTag(R.id.PHOTO_POS, i);
            image.setTag(R.id.IMAGE_URL, item.getOriginals().get(i));
            image.setAdjustViewBounds(true);
            image.setPadding(0, 10, 30, 0);
            loadImage(ctx, item.getOriginals().get(i), image);

            // These tests compare String references with == and !=, not contents. The first holds
            // when getAuthor_name returns the same object that was just stored in the image's tag;
            // the size check is met inside this loop, which runs only while i is below the size.
            if (image.getTag(R.string.COMMENTS_AUTHOR_NAME) == item.getAuthor_name() && item.getOriginals().size() > 0) {
                // On the first image only, the strip is cleared again when the container's stored
                // name is a different reference from this review's author name.
                if (ll.getTag(R.string.COMMENTS_AUTHOR_NAME) != item.getAuthor_name()
                        && ll.getTag(R.string.COMMENTS_AUTHOR_NAME) != image.getTag(R.string.COMMENTS_AUTHOR_NAME)
                        && i == 0
                ) {
                    ll.removeAllViews();
                }
                // Compares the names by contents with equals before appending the image to the
                // strip.
                if (image.getTag(R.string.COMMENTS_AUTHOR_NAME).toString().equals(item.getAuthor_name()) && item.getOriginals().size() > 0) {
                    //Добавляем картинку в существующий контейнер
                    ll.addView(image);

                }
            } else {
                // Runs when the reference test fails: it logs the tags, and the image is not added
                // to the strip.
                Log.d("НесостыковОчка", "Текущий коммент = " + item.getAuthor_name() +
                        "\nitem.getOriginals().size() = " + item.getOriginals().size() +
                        "\nimage.getTag() = " + image.getTag(R.string.COMMENTS_AUTHOR_NAME).toString() +
                        "\nll.getTag() = " + ll.getTag(R.string.COMMENTS_AUTHOR_NAME).toString() +
                        "\nitem.getAuthor_name() = " + item.getAuthor_name() +
                        "\nimage.getTag() = " + image.getTag(R.string.COMMENTS_AUTHOR_NAME) +
                        "\n------------------------------------------------------------------------------"
                );
            }
        }

        // The gallery is built only for reviews with photos; otherwise the whole gallery block is
        // hidden.
        if (item.getPhotos().size() > 0) {
            aq.id(R.id.franchise_gallery).visible();

            aq.id(R.id.ph_header).visible();
            aq.id(R.id.frGalleryDivider).gone();

            // A new pager is created on each bind. The previous one, found by its
            // gallery_viewpager id, is removed first, so the layout holds a single pager.
            final UninterceptableViewPager gallery = new UninterceptableViewPager(ctx, null, null);
            gallery.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            gallery.setPadding(0, 0, 0, 0);
            gallery.setId(R.id.gallery_viewpager);
            RelativeLayout relativeLayout = (RelativeLayout) aq.id(R.id.franchise_gallery).getView();
            relativeLayout.removeView(relativeLayout.findViewById(R.id.gallery_viewpager));
            // Added as the last child, so it draws above the earlier children until the counter
            // wrapper is brought to the front below.
            relativeLayout.addView(gallery, relativeLayout.getChildCount());

            List<Photo> photos = new LinkedList<>();
            // Each photo URL becomes a Photo whose medium and small sizes replace every bg_ in the
            // string. For example, a/bg_1.jpg gives a/md_1.jpg and a/sm_1.jpg; a URL without bg_
            // is used unchanged for all three sizes.
            Iterator<String> it = item.getPhotos().iterator();
            while (it.hasNext()) {
                String str = it.next();
                Photo p = new Photo();
                p.setBigSize(str);
                p.setMediumSize(str.replace("bg_", "md_"));
                p.setSmallSize(str.replace("bg_", "sm_"));
                photos.add(p);
            }

            imgAdapter = new ImagePagerAdapter(ctx, null, photos, 0);

            // The cast requires ctx to be an Activity. The margin is the screen width minus 300 dp
            // minus 3 dp. On a 1080-pixel-wide screen at 3 pixels per dp that is 1080 - 900 - 9 =
            // 171, and the page margin becomes -171, so neighbouring pages overlap the current
            // one; a result of zero or less leaves the default margin.
            int margin_right = Tools.getDisplaySize((Activity) ctx)[0] - Tools.convertDip2Pixels(ctx, 300) - Tools.convertDip2Pixels(ctx, 3);
            // Tablets keep two pages on each side of the current one alive; other devices keep
            // one.
            gallery.setOffscreenPageLimit(Tools.isTablet(ctx) ? 2 : 1);
            gallery.setFadingEdgeLength(10);
            if (margin_right > 0) gallery.setPageMargin(-margin_right);
            gallery.setCurrentItem(1);

            // The arrows and the adapter are stored as tags on the pager, so code holding only the
            // pager can reach them.
            gallery.setTag(R.id.gallery_rarrow, aq.id(R.id.gallery_rarrow).getView());
            gallery.setTag(R.id.gallery_larrow, aq.id(R.id.gallery_larrow).getView());

            gallery.setTag(R.id.IMAGE_ADAPTER, imgAdapter);

            gallery.setTag(R.id.PHOTO_POS, gallery_pos);
            // Shows the counter at once from the saved gallery_pos and the photo count; for
            // example, page 0 of 5 photos is formatted with 1 and 5.
            galleryCountStatus(gallery_pos, imgAdapter.getCount());
            aq.id(R.id.franchise_gallery_count_wrapper).getView().bringToFront();

            gallery.setAdapter(imgAdapter);
            gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }
                @Override
                public void onPageSelected(int i) {
                    // Only records the index; the counter text is refreshed in
                    // onPageScrollStateChanged, not here.
                    gallery_pos = i;
                }
                @Override
                public void onPageScrollStateChanged(int i) {
                    galleryCountStatus(gallery_pos, imgAdapter.getCount());
                }
            });
        } else {
            aq.id(R.id.franchise_gallery).gone();
        }
    }

    /**
     * Opens ImageViewer for the tapped strip image. The index comes from the image's PHOTO_POS
     * tag, and the list holds one Photo per original of the review in its CURRENT_REVIEW tag, with
     * only the big size set.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ctx, ImageViewer.class);
            // The Integer tag is unboxed for the int extra, so a view without this tag would throw
            // a NullPointerException.
            intent.putExtra("Photos_pos", (Integer) view.getTag(R.id.PHOTO_POS));
            List<Photo> photos = new ArrayList<>();
            Review review = (Review) view.getTag(R.id.CURRENT_REVIEW);
            for (String path : review.getOriginals()) {
                Photo photo = new Photo();
                photo.setBigSize(path);
                photos.add(photo);
            }
            // Sent as a Serializable extra, so the Photo objects must be serializable for the
            // Intent to be delivered.
            intent.putExtra("Photos", (Serializable) photos);
            ctx.startActivity(intent);
        }
    };

    private void galleryCountStatus(int page, int total) {
        // Passes a one-based page number and the total to the format string; for example, page 2
        // of 4 photos gives the arguments 3 and 4.
        aq.id(R.id.franchise_gallery_count).text(R.string.franchise_gallery_count, page + 1, total);
    }


    private void loadImage(final Context context, String imageUrl, final ImageView imageView) {

        // Loads a strip image with a rounded placeholder and RGB_565 decoding, which uses two
        // bytes per pixel instead of the four of ARGB_8888.
        GlideApp.with(context).load(imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_rounded).format(DecodeFormat.PREFER_RGB_565))
                .into(imageView);
    }
}
