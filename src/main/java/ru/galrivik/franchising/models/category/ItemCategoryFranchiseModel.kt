/*
 * Describes one category entry; the SerializedName annotations map snake_case JSON keys onto
 * camelCase properties.
 */
package ru.galrivik.franchising.models.category

import com.google.gson.annotations.SerializedName

data class ItemCategoryFranchiseModel(
    val id: String,
    @SerializedName("id_parent")
    val idParent: String,
    val name: String,
    val link: String,
    @SerializedName("name_form2")
    val nameForm2: String,
    @SerializedName("seo_title_emoji")
    val seoTitleEmoji: String,
    @SerializedName("seo_h1")
    val seoH1: Any?,
    @SerializedName("seo_descr")
    val seoDescr: Any?
)
