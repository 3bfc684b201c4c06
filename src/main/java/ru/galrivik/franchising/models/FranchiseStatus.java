package ru.galrivik.franchising.models;

/**
 * One row of the local franchising table: favourite and request flags and the note of a
 * franchise.
 */
public class FranchiseStatus {
    private int id;
    private int favorite;
    private int request;
    private String note;

    public FranchiseStatus(int id, int favorite, int request, String note) {
        this.id = id;
        this.favorite = favorite;
        this.request = request;
        this.note = note;
    }
}
