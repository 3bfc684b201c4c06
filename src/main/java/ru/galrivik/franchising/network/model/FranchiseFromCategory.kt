/*
 * Gson target for the category call; the JSON key all_count fills allCount as text.
 */
package ru.galrivik.franchising.network.model

import com.google.gson.annotations.SerializedName

import ru.galrivik.franchising.network.model.fromCategory.Frs

data class FranchiseFromCategory(
    val frs: Frs,
    @SerializedName("all_count")
    val allCount: String
)
