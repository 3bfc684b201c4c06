/*
 * Top-level response whose sales object holds the list of sale entries.
 */
package ru.galrivik.franchising.models

data class FranchiseSalesResponse(
    val sales: FranchiseSale
)
