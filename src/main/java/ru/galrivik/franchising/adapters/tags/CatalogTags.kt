/*
 * Each catalog constant carries an integer type code; WEEK has ordinal 4 but code 5.
 */
package ru.galrivik.franchising.adapters.tags

enum class CatalogTags(
  val type: Int
) {
  CATEGORIES(0),
  INVESTMENTS(1),
  FILTERS(2),
  RESULT(3),
  WEEK(5),
  FEEDBACK(7)
}
