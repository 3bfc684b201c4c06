/*
 * Wraps the list of home-screen blocks returned in one JSON response.
 */
package ru.galrivik.franchising.models

data class FranchiseHomeResponse(
    val blocks: List<FranchiseHomeBlock>
)
