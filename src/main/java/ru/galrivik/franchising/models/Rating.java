/*
 * Holds one rated entry as a mutable Serializable bean filled through setters. Position and
 * id_franchise are ints, while category, logo, price, title, description and rating stay strings
 * exactly as given, so no parsing happens here.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;

/**
 * One row of the Top 100 rating.
 */
public class Rating implements Serializable {
    private int id;
    private int position;
    private int id_franchise;
    private String category;
    private String logo;
    /**
     * Price is kept as text; Tools.decimalFormat turns a whole-number value such as "1500000" into
     * "1 500 000" and returns any other text unchanged.
     */
    private String price;
    private String title;
    private String description;
    /**
     * Rating is a String too, so comparing two ratings numerically needs parsing by the caller.
     */
    private String rating;


    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId_franchise() {
        return id_franchise;
    }

    public void setId_franchise(int id_franchise) {
        this.id_franchise = id_franchise;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
