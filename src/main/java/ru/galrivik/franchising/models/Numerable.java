/*
 * Contract for types that expose an int identifier through getId.
 */
package ru.galrivik.franchising.models;

public interface Numerable {
    int getId();
}
