/*
 * Holds one review as a Serializable bean: the text fields are set one by one through setters,
 * while the two image lists are only built up by appending. It implements Numerable through getId,
 * as Shop does.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A franchisee's review of a franchise. originals holds the images of the original letter and
 * photos the photos of the outlet; both start empty and grow through addOriginal / addPhoto.
 */
public class Review implements Serializable, Numerable {
    private int id;
    private String author_name;
    private String author_city;
    private String address;
    private String author_photo;
    private String title;
    private String text;
    /**
     * No method here replaces either list, and getOriginals and getPhotos hand out these same live
     * objects, so a change made through them shows up in the review.
     */
    private List<String> originals = new ArrayList<>();
    private List<String> photos = new ArrayList<>();

    @Override
    public int getId() {
        return id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_city() {
        return author_city;
    }

    public void setAuthor_city(String author_city) {
        this.author_city = author_city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuthor_photo() {
        return author_photo;
    }

    public void setAuthor_photo(String author_photo) {
        this.author_photo = author_photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getOriginals() {
        return originals;
    }

    /**
     * Appends the value as given, duplicates and null included; ArrayList keeps insertion order,
     * so the images come back in the order they were added.
     */
    public void addOriginal(String original) {
        originals.add(original);
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void addPhoto(String photo) {
        photos.add(photo);
    }
}
