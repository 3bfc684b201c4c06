/*
 * Holds one list of category items under the property cat.
 */
package ru.galrivik.franchising.models.category

data class CategoryFranchiseModel(
    val cat: List<ItemCategoryFranchiseModel>
)
