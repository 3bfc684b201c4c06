/*
 * Holds a title ImageView together with a list of further ImageViews, so they can be passed and
 * reassigned as one unit.
 */
package ru.galrivik.franchising.tools;

import android.widget.ImageView;

import java.util.ArrayList;

public class AdptrImageGallery {

    private ImageView title;
    private ArrayList<ImageView> imageViews;

    /**
     * Package-private, so only classes in this package create it; the list is stored as given, not
     * copied.
     */
    AdptrImageGallery(ImageView title, ArrayList<ImageView> imageViews){
        this.title = title;
        this.imageViews = imageViews;
    }

    public ImageView getTitle() {
        return title;
    }

    public void setTitle(ImageView title) {
        this.title = title;
    }

    public ArrayList<ImageView> getImageViews() {
        return imageViews;
    }

    public void setImageViews(ArrayList<ImageView> imageViews) {
        this.imageViews = imageViews;
    }
}
