/*
 * Contract for holders that bind one item passed as a plain Object.
 */
package ru.galrivik.franchising.viewholders;

public interface ItemFillable {

    void fill(Object item);

}
