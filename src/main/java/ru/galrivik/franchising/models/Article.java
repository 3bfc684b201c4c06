/*
 * Holds one journal item as plain fields filled through setters. It implements Serializable, so a
 * whole item, nested blocks included, can be written to a stream, and Numerable, whose getId it
 * supplies. No method derives or checks anything: each getter returns what the matching setter
 * stored.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;
import java.util.List;

/**
 * A business-journal item (article, news or interview): list fields (title, images, counters,
 * announcement) and, for the detail view, its content blocks, attached franchises and videos.
 */
public class Article implements Serializable, Numerable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or retyping a field makes previously serialized Articles unreadable.
     */
    private int id;
    private String title;
    private String title_img;
    private String title_read_img;
    private String anons;
    private String date_created;
    /**
     * Counters default to 0 until set. Nothing here keeps them in step with the lists; for
     * example, videos_count and videos.size() are stored separately.
     */
    private int comments;
    private int hits;
    private int fr_id;
    /**
     * Serializing an Article writes these lists with their elements, so NewsModelData, Issue and
     * Video must be Serializable whenever a list is non-null and non-empty.
     */
    private List<NewsModelData> data;
    private List<Issue> attachFr;
    private int videos_count;
    private List<Video> videos;

    /**
     * One content block of an article: an image, a paragraph, a header, a list item or a quote.
     */
    public static class NewsModelData implements Serializable {
        /**
         * Each field is independent; a block may carry any mix of them, and unset ones stay null.
         */
        private String img;
        private String text;
        private String header;
        private String li;
        private String quote;

        public void setImg(String img) {
            this.img = img;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setLi(String li) {
            this.li = li;
        }

        public void setQuote(String quote) {
            this.quote = quote;
        }
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public void setTitle_read_img(String title_read_img) {
        this.title_read_img = title_read_img;
    }

    public String getAnons() {
        return anons;
    }

    public void setAnons(String anons) {
        this.anons = anons;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setFr_id(int fr_id) {
        this.fr_id = fr_id;
    }

    public void setData(List<NewsModelData> data) {
        this.data = data;
    }

    public void setAttachFr(List<Issue> attachFr) {
        this.attachFr = attachFr;
    }

    public int getVideos_count() {
        return videos_count;
    }

    public void setVideos_count(int videos_count) {
        this.videos_count = videos_count;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
