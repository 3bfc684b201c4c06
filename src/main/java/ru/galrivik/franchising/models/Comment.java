/*
 * Holds one comment as plain fields set by setters: the author's name, phone and email, the text,
 * the answer, dates and status numbers. It implements Serializable, so a Comment can be written
 * whole by Java serialization. Getters return exactly what setters stored; nothing is parsed,
 * validated or derived.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;

/**
 * A comment on a franchise or an article, with the franchise owner's answer. The franchise
 * fields and the can_answer / can_comment flags are those of the list the comment came in.
 */
public class Comment implements Serializable {
    /**
     * Unset ints default to 0, so getId returns 0 for a Comment whose id was never set.
     */
    private int id;
    /**
     * fr_id and id_franchise are separate fields; setting one leaves the other unchanged.
     */
    private int fr_id;
    private String fr_name;
    private int fr_user_id;
    /**
     * can_answer, can_comment and is_hidden are plain ints; no check limits them to 0 or 1, so
     * callers decide what a value means.
     */
    private int can_answer;
    private int can_comment;
    private int id_franchise;
    private int id_user;
    private String name;
    private String phone;
    private String email;
    private String comment;
    /**
     * answer and date_answered stay null until set, so getAnswer returns null for a comment whose
     * answer was never stored.
     */
    private String answer;
    /**
     * Dates are kept as received strings: date_added_format is not computed from date_added, so
     * each must be set on its own.
     */
    private String date_added;
    private String date_answered;
    private int is_hidden;
    private int is_deleted;
    private String date_added_format;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFr_id() {
        return fr_id;
    }

    public void setFr_id(int fr_id) {
        this.fr_id = fr_id;
    }

    public void setFr_name(String fr_name) {
        this.fr_name = fr_name;
    }

    public void setFr_user_id(int fr_user_id) {
        this.fr_user_id = fr_user_id;
    }

    public int getCan_answer() {
        return can_answer;
    }

    public void setCan_answer(int can_answer) {
        this.can_answer = can_answer;
    }

    public int getCan_comment() {
        return can_comment;
    }

    public void setCan_comment(int can_comment) {
        this.can_comment = can_comment;
    }

    public void setId_franchise(int id_franchise) {
        this.id_franchise = id_franchise;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public void setDate_answered(String date_answered) {
        this.date_answered = date_answered;
    }

    public int getIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(int is_hidden) {
        this.is_hidden = is_hidden;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getDate_added_format() {
        return date_added_format;
    }

    public void setDate_added_format(String date_added_format) {
        this.date_added_format = date_added_format;
    }
}
