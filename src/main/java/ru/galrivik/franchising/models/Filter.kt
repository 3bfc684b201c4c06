package ru.galrivik.franchising.models

/**
 * The current search filter of ResultPresenter: its data (keyword or category), type and paging
 * offset.
 */
class Filter {
    var data: String? = null
    var type: Int = 0
    var offset: Int = 0
}
