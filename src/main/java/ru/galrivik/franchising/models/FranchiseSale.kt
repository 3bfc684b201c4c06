/*
 * Wraps the list of sale entries nested inside a sales response.
 */
package ru.galrivik.franchising.models

data class FranchiseSale(
    val sale : List<FranchiseSaleItem>
)
