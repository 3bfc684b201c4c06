package ru.galrivik.franchising.models;

import java.util.List;

/**
 * The detailed rating of one franchise, filled by Gson: field names are the JSON keys.
 */
public class RatingDetailed {
    private String cat;
    private String name;
    private String invest;
    private String logo;
    private String rating;
    private List<RatingSection> sections;

    public String getCat() {
        return cat;
    }

    public String getName() {
        return name;
    }

    public String getInvest() {
        return invest;
    }

    public String getLogo() {
        return logo;
    }

    public String getRating() {
        return rating;
    }

    public List<RatingSection> getSections() {
        return sections;
    }
}
