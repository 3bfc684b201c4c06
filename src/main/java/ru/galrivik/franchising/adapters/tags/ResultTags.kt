/*
 * Each constant carries an integer type code, running 0 to 8 and equal to its ordinal.
 */
package ru.galrivik.franchising.adapters.tags

enum class ResultTags(val type: Int) {
  BIG(0),
  LIST(1),
  TABLE(2),
  FEEDS(3),
  SALES(4),
  CATEGORY(5),
  INVEST(6),
  FILTERS(7),
  BANNER(8)
}
