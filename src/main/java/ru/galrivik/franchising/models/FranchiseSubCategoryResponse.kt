/*
 * Pairs a subcategory's franchise list, under frs, with its sales block.
 */
package ru.galrivik.franchising.models

import com.google.gson.annotations.SerializedName

data class FranchiseSubCategoryResponse(
    @SerializedName("frs") val frs: FranchiseSubCategoryFr,
    @SerializedName("sales") val sales: FranchiseSale
)
