/*
 * Holds one message as a mutable Serializable bean. The six-argument constructor fills id,
 * direction, text, date, is_request and subject; email and phone are then still null, and only
 * their setters fill them.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;

/**
 * One message of a dialog. direction is "in" for a message to the user; email and phone are set
 * only for request messages (is_request == 1).
 */
public class Message implements Serializable {
    /**
     * id is a long, unlike the int ids of Dialog, Rating and Review.
     */
    private long id;
    private String direction;
    private String text;
    private String date;
    private int is_request;
    private String subject;
    private String email;
    private String phone;

    /**
     * Leaves every field at its default (id 0, strings null, is_request 0) for filling through the
     * setters afterwards.
     */
    public Message() {
    }

    public Message(long id, String direction, String text, String date, int is_request, String subject) {
        this.id = id;
        this.direction = direction;
        this.text = text;
        this.date = date;
        this.is_request = is_request;
        this.subject = subject;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored int as it is; the constructor and the setter accept any value, not only 0
     * or 1.
     */
    public int getIs_request() {
        return is_request;
    }

    public void setIs_request(int is_request) {
        this.is_request = is_request;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
