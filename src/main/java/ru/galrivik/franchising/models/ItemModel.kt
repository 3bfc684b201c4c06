/*
 * Mutable holder pairing a view type, id and arbitrary data; the empty constructor leaves data
 * null and isFav false.
 */
package ru.galrivik.franchising.models

class ItemModel {

    internal var viewType: Int = 0
    internal var data: Any? = null
    internal var id: Int = 0
    internal var isFav: Boolean = false

    constructor()

    constructor(viewType: Int, data: Any, id: Int) {
        this.viewType = viewType
        this.data = data
        this.id = id
    }

    fun setFavourite() {
        isFav = true
    }

}
