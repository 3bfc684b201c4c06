/*
 * Serializable id, name and icon of one section, each a String, compared by value.
 */
package ru.galrivik.franchising.models.home

import java.io.Serializable

data class Sections(
    val id: String,
    val name: String,
    val icon: String
) : Serializable
