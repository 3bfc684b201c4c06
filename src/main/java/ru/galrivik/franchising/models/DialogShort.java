/*
 * Serializable summary of one message dialog: direction, send date, an int readed value, dialog
 * id, message text and subject. Fields start as empty strings and 0, so an instance from the
 * no-arg constructor returns "" rather than null from every String getter. The full constructor
 * stores whatever it is given, null included.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;

public class DialogShort implements Serializable, Numerable {

    private String direction = "";
    private String date_sent = "";
    private int readed = 0;
    private String dialog_id = "";
    private String pm_text = "";
    private String subject = "";

    public DialogShort() {
        super();
    }

    public DialogShort(String direction, String date_sent, int readed,
                       String dialog_id, String pm_text, String subject) {
        super();
        this.direction = direction;
        this.date_sent = date_sent;
        this.readed = readed;
        this.dialog_id = dialog_id;
        this.pm_text = pm_text;
        this.subject = subject;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDate_sent() {
        return date_sent;
    }

    public void setDate_sent(String date_sent) {
        this.date_sent = date_sent;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public String getPm_text() {
        return pm_text;
    }

    public void setPm_text(String pm_text) {
        this.pm_text = pm_text;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns 0 for every instance, whatever dialog_id holds, so all dialogs share the same
     * Numerable id; the dialog's own identifier is only the String dialog_id.
     */
    @Override
    public int getId() {
        return 0;
    }

}
