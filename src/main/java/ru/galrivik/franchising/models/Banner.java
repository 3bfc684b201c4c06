package ru.galrivik.franchising.models;

/**
 * An advertising banner: its id (for look/click statistics), image URL and target URL. The URL
 * may be null when the banner links nowhere.
 */
public class Banner {
    private int id;
    private String image;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
