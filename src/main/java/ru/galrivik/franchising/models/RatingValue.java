package ru.galrivik.franchising.models;

/**
 * One criterion of a rating section, filled by Gson. rating is a whole number of stars; a
 * negative one is hidden.
 */
public class RatingValue {
    private String name;
    private String rating;

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }
}
