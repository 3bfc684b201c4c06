/*
 * Callback with a single send method that takes no arguments and returns nothing.
 */
package ru.galrivik.franchising.adapters.home

interface PaginationListen {

    fun send()

}
