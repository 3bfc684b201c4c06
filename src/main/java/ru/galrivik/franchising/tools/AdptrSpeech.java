/*
 * Groups three TextViews and one ImageView into a single holder with getters and setters, so code
 * that fills a speech entry can pass all four views together.
 */
package ru.galrivik.franchising.tools;

import android.widget.ImageView;
import android.widget.TextView;

public class AdptrSpeech {
    private TextView userText1;
    private TextView userText2;
    private TextView userText3;
    private ImageView userImage;

    /**
     * Package-private constructor. The views are stored as passed, and any of them may be replaced
     * later through the setters.
     */
    AdptrSpeech(TextView userText1, TextView userText2, TextView userText3, ImageView userImage){
        this.userText1 = userText1;
        this.userText2 = userText2;
        this.userText3 = userText3;
        this.userImage = userImage;
    }

    public TextView getUserText1() {
        return userText1;
    }

    public void setUserText1(TextView userText1) {
        this.userText1 = userText1;
    }

    public TextView getUserText2() {
        return userText2;
    }

    public void setUserText2(TextView userText2) {
        this.userText2 = userText2;
    }

    public TextView getUserText3() {
        return userText3;
    }

    public void setUserText3(TextView userText3) {
        this.userText3 = userText3;
    }

    public ImageView getUserImage() {
        return userImage;
    }

    public void setUserImage(ImageView userImage) {
        this.userImage = userImage;
    }
}
