package ru.galrivik.franchising.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with its messages. The message list starts empty, so a new Dialog can be shown and
 * appended to before anything is loaded.
 */
public class Dialog implements Serializable {
    private int id;
    private String subject;
    private int pro_activated;
    private int can_answer;
    private List<Message> messages = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getPro_activated() {
        return pro_activated;
    }

    public void setPro_activated(int pro_activated) {
        this.pro_activated = pro_activated;
    }

    public int getCan_answer() {
        return can_answer;
    }

    public void setCan_answer(int can_answer) {
        this.can_answer = can_answer;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
