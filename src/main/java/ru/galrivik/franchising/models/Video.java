package ru.galrivik.franchising.models;

import java.io.Serializable;

/**
 * A video attached to an article; src is the YouTube video id.
 */
public class Video implements Serializable {
    private String name;
    private String desc;
    private String src;

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
