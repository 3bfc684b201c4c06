package ru.galrivik.franchising.network.model.search

import com.google.gson.annotations.SerializedName

import ru.galrivik.franchising.network.model.fromCategory.FrItem

/**
 * Gson model for a search response. fr1 is not read from JSON: a second field on the key "fr"
 * makes Gson refuse the class.
 */
data class Fr(
    val fr: List<FrItem>,
    @Transient
    val fr1: FrItem
)
