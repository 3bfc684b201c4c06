/*
 * Serializable Photo subclass that keeps three size strings (big, medium and small) in its own
 * private fields. It overrides Photo's size getters and setters to read and write those fields.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;

public class Good extends Photo implements Serializable{
    private String bigSize;
    private String mediumSize;
    private String smallSize;

    /**
     * Leaves all three sizes null; the three-argument constructor sets them in big, medium, small
     * order.
     */
    public Good() {
        super();
    }

    public Good(String big, String medium, String small) {
        bigSize = big;
        mediumSize = medium;
        smallSize = small;
    }

    @Override
    public String getBigSize() {
        return bigSize;
    }

    @Override
    public void setBigSize(String bigSize) {
        this.bigSize = bigSize;
    }

    @Override
    public String getMediumSize() {
        return mediumSize;
    }

    @Override
    public void setMediumSize(String mediumSize) {
        this.mediumSize = mediumSize;
    }

    @Override
    public String getSmallSize() {
        return smallSize;
    }

    @Override
    public void setSmallSize(String smallSize) {
        this.smallSize = smallSize;
    }


}
