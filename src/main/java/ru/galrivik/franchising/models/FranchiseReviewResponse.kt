/*
 * Wraps the single Frs object parsed from the response's frs key.
 */
package ru.galrivik.franchising.models

import ru.galrivik.franchising.network.model.fromCategory.Frs

data class FranchiseReviewResponse(
    val frs: Frs
)
