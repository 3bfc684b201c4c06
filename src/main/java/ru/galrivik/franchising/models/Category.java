/*
 * Serializable category record with an id, a parent id, display and link strings, an icon name and
 * a string array. Three constructors fill different subsets of the fields. Anything not passed
 * keeps its default: 0 for id_parent, null for the strings and the array. The accessors read and
 * write fields directly, with no checks.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;

public class Category implements Serializable, Numerable{

	
	int id;
	int id_parent;
	String name;
	String seo_descr;
	String link;
    String android_icon;
	String son;
	String [] new_fr;
	
	/**
	 * Leaves id_parent at 0 and every field except id and name null.
	 */
	public Category(int id, String name){
        this.id = id;
		this.name = name;
	}

    /**
     * Only id, id_parent, name, link and seo_descr are stored; the other fields stay null.
     */
    public Category(int id, int id_parent, String name, String link,
                    String seo_descr) {
        this.id = id;
        this.id_parent = id_parent;
        this.name = name;
        this.link = link;
        this.seo_descr = seo_descr;
    }

	/**
	 * Takes seo_descr before link, the reverse of the five-argument constructor, so arguments
	 * carried over between the two land in the wrong fields; icon is stored as android_icon.
	 */
	public Category(int id, int id_parent, String name, String seo_descr,
			String link, String icon, String son, String[] new_fr) {
		this.id = id;
		this.id_parent = id_parent;
		this.name = name;
		this.seo_descr = seo_descr;
		this.link = link;
		this.android_icon = icon;
		this.son = son;
		this.new_fr = new_fr;
	}

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_parent() {
        return id_parent;
    }

    public void setId_parent(int id_parent) {
        this.id_parent = id_parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeo_descr() {
        return seo_descr;
    }

    public void setSeo_descr(String seo_descr) {
        this.seo_descr = seo_descr;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAndroid_icon() {
        return android_icon;
    }

    public void setAndroid_icon(String android_icon) {
        this.android_icon = android_icon;
    }

    public String getSon() {
        return son;
    }

    public void setSon(String son) {
        this.son = son;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this Category;
     * setNew_fr likewise keeps the caller's array.
     */
    public String[] getNew_fr() {
        return new_fr;
    }

    public void setNew_fr(String[] new_fr) {
        this.new_fr = new_fr;
    }
}
