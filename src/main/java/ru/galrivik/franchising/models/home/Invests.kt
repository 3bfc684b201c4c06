/*
 * Pairs a number with its formatted form, both held as Strings; Serializable.
 */
package ru.galrivik.franchising.models.home

import java.io.Serializable

data class Invests(
    val number:String,
    val number_format:String
) : Serializable
