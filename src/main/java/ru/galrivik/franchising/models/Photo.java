/*
 * Holds three image URLs for one picture. The three-argument constructor fills them in the order
 * big, medium, small, and the no-argument one leaves them null for the setters.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;

/**
 * One gallery image in three sizes (URLs). Good extends it and overrides every accessor.
 */
public class Photo implements Serializable {
    private String bigSize;
    private String mediumSize;
    private String smallSize;

    public Photo() {
    }

    /**
     * Argument order matters: swapping medium and small would hand the wrong size to callers of
     * getMediumSize and getSmallSize.
     */
    public Photo(String big, String medium, String small) {
        bigSize = big;
        mediumSize = medium;
        smallSize = small;
    }

    public String getBigSize() {
        return bigSize;
    }

    public void setBigSize(String bigSize) {
        this.bigSize = bigSize;
    }

    public String getMediumSize() {
        return mediumSize;
    }

    public void setMediumSize(String mediumSize) {
        this.mediumSize = mediumSize;
    }

    public String getSmallSize() {
        return smallSize;
    }

    public void setSmallSize(String smallSize) {
        this.smallSize = smallSize;
    }
}
