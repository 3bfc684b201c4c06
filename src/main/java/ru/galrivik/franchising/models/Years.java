/*
 * Serializable holder for a list of RatingYear entries; the list is stored by reference and stays
 * null until setRy is called.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;
import java.util.List;

public class Years implements Serializable {
    private List<RatingYear> ry;

    public List<RatingYear> getRy() {
        return ry;
    }

    public void setRy(List<RatingYear> ry) {
        this.ry = ry;
    }
}
