package ru.galrivik.franchising.network.model.search

import com.google.gson.annotations.SerializedName

import ru.galrivik.franchising.network.model.fromCategory.FrItem

/**
 * Gson model for a search response; fr1 is read from the JSON key "fr".
 */
data class Fr(
    val fr: List<FrItem>,
    @SerializedName("fr")
    val fr1: FrItem
)
