/*
 * Serializable data record describing one award, with every field, including year and place, held
 * as a string.
 */
package ru.galrivik.franchising.models

import java.io.Serializable

data class Award(
    val award_type: String,
    val years_on_galrivik: String,
    val rating_type: String,
    val title_m: String,
    val title: String,
    val link: String,
    val desc: String,
    val image: String,
    val place: String,
    val year: String,
) : Serializable
