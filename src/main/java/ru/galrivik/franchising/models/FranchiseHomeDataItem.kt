/*
 * Holds one franchise entry as Gson parses it from JSON. It carries identifiers, logo and cover
 * links, investment text, SEO strings, category and shop counts, promotion flags, and the
 * fb_-prefixed author, title, text and count fields.
 */
package ru.galrivik.franchising.models

import com.google.gson.annotations.SerializedName

data class FranchiseHomeDataItem(
    val id: String,
    @SerializedName("id_parent")
    val idParent: String,
    val logo: String,
    val cover: String,
    val youtube: Any,
    val name: String,
    val invest: String,
    val link: String,
    @SerializedName("name_form2")
    val nameForm2: String,
    @SerializedName("seo_title")
    val seoTitle: String,
    @SerializedName("seo_title_emoji")
    val seoTitleEmoji: String,
    @SerializedName("seo_h1")
    val seoH1: String,
    @SerializedName("seo_descr")
    val seoDescr: String,
    val number: Int,
    @SerializedName("number_format")
    val numberFormat: String,
    val icon: String,
    @SerializedName("shops_count")
    val shopsCount: Int,
    @SerializedName("cat_name")
    val catName: String,
    @SerializedName("invest_text")
    val investText: String,
    @SerializedName("search_res_text")
    val searchResText: String,
    @SerializedName("is_top")
    val isTop: String,
    @SerializedName("is_pro")
    val isPro: String,
    @SerializedName("is_sale")
    val isSale: String,
    @SerializedName("is_prif")
    val isPrif: String,
    @SerializedName("fb_author_photo")
    val fbAuthorPhoto: String,
    @SerializedName("fb_author_name")
    val fbAuthorName: String,
    @SerializedName("fb_title")
    val fbTitle: String,
    @SerializedName("fb_text")
    val fbText: Any,
    @SerializedName("fb_count")
    val fbCount: String,
    @SerializedName("date_added")
    val dateAdded: String
)
