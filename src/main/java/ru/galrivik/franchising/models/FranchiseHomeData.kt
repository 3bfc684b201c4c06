/*
 * Carries one franchise record and its nested items, filled by Gson from JSON, with the
 * block_title and search_text keys mapped to camel-case properties.
 */
package ru.galrivik.franchising.models

import com.google.gson.annotations.SerializedName

data class FranchiseHomeData(
    @SerializedName("block_title")
    val blockTitle: String,
    val id: String,
    val name: String,
    val logo: String,
    val invest: String,
    val cats: String,
    @SerializedName("search_text")
    val searchText: String,
    val cover: String,
    val youtube: String,
    val items: List<FranchiseHomeDataItem>
)
