/*
 * Callback for reporting a RecyclerView's height once it has been measured.
 */
package ru.galrivik.franchising.franchise_module

interface SizeRecyclerViewListener {
    fun onHeightMeasured(height: Int)
}
