/*
 * Pages through a list of image links, one page per link, loading each into an ImageView with
 * Glide and opening ImageViewer in full screen on tap. setClickPos sets a one-shot override: the
 * next page built shows the link at that index instead of its own, and later pages go back to
 * their own positions. instantiateItem adds the page view to the container and returns that same
 * view as the page key. isViewFromObject compares that key by identity, and destroyItem removes
 * it.
 */
package ru.galrivik.franchising.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.galrivik.franchising.GlideApp;
import ru.galrivik.franchising.GlideRequests;
import ru.galrivik.franchising.ImageViewer;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Photo;

public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> linkImg;
    /**
     * Index of a link to show on the next page built; 0 means no override, so index 0 itself
     * cannot be requested this way.
     */
    private int clickPos = 0;

    public ViewPagerAdapter(Context mContext, ArrayList<String> arrayList) {
        this.mContext = mContext;
        this.linkImg = arrayList;
    }


    @Override
    public int getCount() {
        return linkImg.size();
    }

    //Проверяет, что View принадлежит объекту страницы
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    //Создание View страницы
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.view_page_adapter, container, false);

        // The page fills the pager's width, and its height follows its content.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView imageView = itemView.findViewById(R.id.imageViewGalleryTitle);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GlideRequests requests = GlideApp.with(itemView.getContext());
            // With clickPos at 3, building page 0 shows linkImg[3]; clickPos is then cleared, so
            // page 1 shows linkImg[1].
            final String link = linkImg.get(clickPos != 0 ? clickPos : position);
            requests.load(link)
                    .into(imageView);
            imageView.setOnClickListener(view -> {
                Intent intentOpenImageInFullScreen = new Intent(mContext, ImageViewer.class);
                // The viewer's start index comes from the tapped view's PHOTO_POS tag, not from
                // the page position.
                intentOpenImageInFullScreen.putExtra("Photos_pos", (Integer) view.getTag(R.id.PHOTO_POS));
                List<Photo> photos = new ArrayList<>();
                Photo photo = new Photo();
                // The link chosen when the page was built, so the tap opens the image shown.
                photo.setBigSize(link);
                photos.add(photo);
                intentOpenImageInFullScreen.putExtra("Photos", (Serializable) photos);
                mContext.startActivity(intentOpenImageInFullScreen);
            });

        clickPos=0;

        container.addView(itemView);
        return itemView;
    }

    //Удаление View страницы
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ImageView) object);
    }

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }
}
