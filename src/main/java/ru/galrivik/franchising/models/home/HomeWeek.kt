/*
 * Serializable data class holding a block title plus eight more fields, each a non-null String,
 * with equality generated from all nine.
 */
package ru.galrivik.franchising.models.home

import java.io.Serializable

data class HomeWeek(
    val block_title : String,
    val id : String,
    val name : String,
    val logo : String,
    val invest : String,
    val cats : String,
    val search_text : String,
    val cover : String,
    val youtube : String
): Serializable
