/*
 * Holds one list entry deserialized by Gson, where each @SerializedName binds a snake_case JSON
 * key to a camelCase Kotlin property.
 */
package ru.galrivik.franchising.network.model.fromCategory

import com.google.gson.annotations.SerializedName

/**
 * Every field except youtube is a String, so counts and is_ flags arrive as text and callers must
 * parse them. youtube is Any, so it keeps whatever JSON shape Gson reads for it.
 */
data class FrItem(
    val logo: String,
    val cover: String,
    val youtube: Any,
    val id: String,
    val name: String,
    val invest: String,
    @SerializedName("invest_text") val investText: String,
    @SerializedName("shops_count") val shopsCount: String,
    @SerializedName("cat_name") val catName: String,
    @SerializedName("search_res_text") val searchResText: String,
    @SerializedName("is_top") val isTop: String,
    @SerializedName("is_pro") val isPro: String,
    @SerializedName("is_sale") val isSale: String,
    @SerializedName("is_prif") val isPrif: String,
    @SerializedName("fb_author_photo") val fbAuthorPhoto: String,
    @SerializedName("fb_author_name") val fbAuthorName: String,
    @SerializedName("fb_title") val fbTitle: String,
    @SerializedName("fb_text") val fbText: String,
    @SerializedName("fb_count") val fbCount: String
)
