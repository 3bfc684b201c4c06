/*
 * Serializable data record pairing one question with its answer text.
 */
package ru.galrivik.franchising.models

import java.io.Serializable

data class Faq(
    val question: String,
    val answer: String,
) : Serializable
