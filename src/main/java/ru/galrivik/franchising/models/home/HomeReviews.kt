/*
 * Groups a block title with a list of Feeds entries; the class is java.io.Serializable.
 */
package ru.galrivik.franchising.models.home

import java.io.Serializable

data class HomeReviews (
    val block_title:String,
    val items:List<Feeds>
) : Serializable
