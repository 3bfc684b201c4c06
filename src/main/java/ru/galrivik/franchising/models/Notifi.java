/*
 * Pairs an int id with an Android Notification so both travel together; both fields are
 * package-visible and replaceable through setters.
 */
package ru.galrivik.franchising.models;

import android.app.Notification;

public class Notifi {
    int id;
    Notification ntf;

    public Notifi(int id, Notification ntf) {
        this.id = id;
        this.ntf = ntf;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Notification getNtf() {
        return ntf;
    }

    public void setNtf(Notification ntf) {
        this.ntf = ntf;
    }
}
