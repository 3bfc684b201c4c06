/*
 * Groups a block title with its Invests items; Java serialization needs Invests to be
 * Serializable.
 */
package ru.galrivik.franchising.models.home

import java.io.Serializable

data class HomeInvests(
    val block_title: String,
    val items: List<Invests>
) : Serializable
