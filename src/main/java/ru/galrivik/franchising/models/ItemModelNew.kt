/*
 * Data-class variant of ItemModel without the favourite flag, every field defaulted.
 */
package ru.galrivik.franchising.models

data class ItemModelNew(
    var viewType: Int = 0,
    var data: Any? = null,
    var id: Int = 0
)
