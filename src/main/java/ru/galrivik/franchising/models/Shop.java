package ru.galrivik.franchising.models;

import java.io.Serializable;

/**
 * The outlets of a franchise in one city. The parser calls setAddress once per address, so each
 * call adds a line instead of replacing the addresses already set.
 */
public class Shop implements Serializable, Numerable {
    private int id;
    private String city;
    private String address;

    @Override
    public int getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = this.address == null ? address : this.address + "\n" + address;
    }
}
