/*
 * Groups a block title with its Category items; Java serialization needs Category to be
 * Serializable.
 */
package ru.galrivik.franchising.models.home

import java.io.Serializable

import ru.galrivik.franchising.models.Category

data class HomeCategory(
    val block_title: String,
    val items: List<Category>
) : Serializable
