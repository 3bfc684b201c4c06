/*
 * Callback signature that carries a ScrollViewExt together with its new x, y and previous oldx,
 * oldy scroll positions.
 */
package ru.galrivik.franchising.listeners;

import ru.galrivik.franchising.ui.ScrollViewExt;

public interface ScrollViewListener {
    void onScrollChanged(ScrollViewExt scrollView,
                                    int x, int y, int oldx, int oldy);
}
