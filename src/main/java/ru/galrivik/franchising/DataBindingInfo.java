/*
 * Empty public class with only a no-argument constructor; holds no state.
 */
package ru.galrivik.franchising;

public class DataBindingInfo {

    public DataBindingInfo() {
    }

}
