/*
 * Every ninth grid item, at positions 8, 17 and 26, spans two columns; all others span one.
 */
package ru.galrivik.franchising

import androidx.recyclerview.widget.GridLayoutManager

internal class ResultSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (position == 8) 2 else if ((position + 1) % 9 != 0) 1 else 2
    }
}
