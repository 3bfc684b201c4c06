/*
 * Holds the text fields of one feed entry as plain strings; being Serializable, a Feeds object can
 * be written whole by Java serialization.
 */
package ru.galrivik.franchising.models.home

import java.io.Serializable

data class Feeds(
    val logo: String,
    val cover: String,
    val youtube: String,
    val id: String,
    val name: String,
    val invest: String,
    val shops_count: String,
    val cat_name: String,
    val search_res_text: String,
    val fb_author_photo: String,
    val fb_author_name: String,
    val fb_title: String,
    val fb_text: String
) : Serializable
