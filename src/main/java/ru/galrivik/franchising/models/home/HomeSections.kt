/*
 * Groups a block title with a list of Sections entries; the class is java.io.Serializable.
 */
package ru.galrivik.franchising.models.home

import java.io.Serializable

data class HomeSections(
    val block_title:String,
    val items:List<Sections>
):Serializable
