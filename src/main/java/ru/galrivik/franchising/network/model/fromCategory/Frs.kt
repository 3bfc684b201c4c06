/*
 * Wraps the array under the JSON key fr as a list of FrItem entries.
 */
package ru.galrivik.franchising.network.model.fromCategory

data class Frs(
    val fr: List<FrItem>
)
