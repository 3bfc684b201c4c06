package ru.galrivik.franchising.models;

import java.util.List;

/**
 * One section of a detailed rating, filled by Gson. rating is "-1" when it is hidden.
 */
public class RatingSection {
    private String name;
    private String rating;
    private List<RatingValue> values;

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }

    public List<RatingValue> getValues() {
        return values;
    }
}
