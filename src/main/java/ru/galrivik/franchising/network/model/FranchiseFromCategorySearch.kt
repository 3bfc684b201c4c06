/*
 * Gson target for the search call, holding only the frs object.
 */
package ru.galrivik.franchising.network.model

import com.google.gson.annotations.SerializedName

import ru.galrivik.franchising.network.model.search.Fr

data class FranchiseFromCategorySearch(
    @SerializedName("frs")
    val frs: Fr
)
