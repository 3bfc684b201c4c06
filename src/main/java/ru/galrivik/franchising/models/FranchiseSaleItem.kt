/*
 * Holds one franchise sale entry; annotated properties map snake_case JSON keys, the rest use
 * their own names.
 */
package ru.galrivik.franchising.models

import com.google.gson.annotations.SerializedName

data class FranchiseSaleItem(

    @SerializedName("franchise_id") val franchiseId: String,
    @SerializedName("franchise_name") val franchiseName: String,
    @SerializedName("franchise_logo") val franchiseLogo: String,
    @SerializedName("invest_money_min") val investMoneyMin: String,
    val header: String,
    val description: String,
    val photo: String,
    @SerializedName("invest_text") val investText: String,
    @SerializedName("days_to_end") val daysToEnd: String,
    @SerializedName("date_from_f") val dateFromF: String,
    @SerializedName("date_to_f") val dateToF: String,
    @SerializedName("category_name") val categoryName: String,
)
