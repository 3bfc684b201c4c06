/*
 * Maps the JSON key fr to a list of home data items.
 */
package ru.galrivik.franchising.models

import com.google.gson.annotations.SerializedName

data class FranchiseSubCategoryFr(
    @SerializedName("fr") val data: List<FranchiseHomeDataItem>
)
