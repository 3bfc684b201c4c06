/*
 * A named, typed home block; Java serialization of it fails unless data is itself Serializable.
 */
package ru.galrivik.franchising.models

import java.io.Serializable

data class HomeBlock(
    val name: String,
    val type: String,
    val data: Any
) : Serializable
