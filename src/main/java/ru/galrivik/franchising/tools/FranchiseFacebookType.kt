/*
 * Two event kinds, search and content view, each holding a fixed string in type.
 */
package ru.galrivik.franchising.tools

enum class FranchiseFacebookType(val type  : String) {
    SEARCH("FR_SEARCH"),
    VIEW_CONTENT("FR_VIEW_CONTENT")
}
