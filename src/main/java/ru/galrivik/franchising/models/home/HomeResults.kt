/*
 * Groups a block title with its Issue items; Java serialization needs Issue to be Serializable.
 */
package ru.galrivik.franchising.models.home

import java.io.Serializable

import ru.galrivik.franchising.models.Issue

data class HomeResults(
    val block_title: String,
    val items: List<Issue>
) : Serializable
