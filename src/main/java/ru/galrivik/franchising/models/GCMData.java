/*
 * Carries the values of one incoming notification or link as a mutable bean: each field is filled
 * through its setter and read back through its getter, with nothing checked or converted on the
 * way. Because it implements Serializable and its fields are Strings and primitives, the whole
 * object serializes without extra code.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;

/**
 * Payload of a push message or a deep link, passed to the screens as an Intent extra.
 */
public class GCMData implements Serializable {
    /**
     * Until its setter runs, each String field stays null and tag and deepLinkId stay 0, so
     * readers of getType, getId, getAction and the rest must allow for null.
     */
    private String subject;
    private String text;
    private String type;
    private String id;
    private String action;
    private String image;
    private String fragmentName;
    private String data;
    private String className;
    /**
     * tag is an int rather than a String like the other identifiers here, so it can be compared
     * with == directly.
     */
    private int tag;
    /**
     * isDeepLink() returns false unless setDeepLink(true) has been called.
     */
    private boolean deepLink;
    private String deepLinkPath;
    private int deepLinkId;


    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    public void setDeepLink(boolean deepLink) {
        this.deepLink = deepLink;
    }

    public void setDeepLinkPath(String deepLinkPath) {
        this.deepLinkPath = deepLinkPath;
    }

    public void setDeepLinkId(int deepLinkId) {
        this.deepLinkId = deepLinkId;
    }
}
