/*
 * Pairs an integer view type with a payload of any type.
 */
package ru.galrivik.franchising.models.base

class BaseItemModel(
    val viewType: Int,
    val data: Any
)
