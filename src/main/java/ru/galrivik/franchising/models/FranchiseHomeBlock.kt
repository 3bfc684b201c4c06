/*
 * Immutable value that pairs a block's name and type with its FranchiseHomeData contents.
 */
package ru.galrivik.franchising.models

data class FranchiseHomeBlock(
    val name: String,
    val type: String,
    val data: FranchiseHomeData
)
