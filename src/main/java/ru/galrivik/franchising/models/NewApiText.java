/*
 * Holds one parsed content item as plain mutable fields and lists, with a data list of child items
 * of the same type so items can nest. Scalar setters assign directly, while the list setters add
 * one element per call instead of replacing the list. valueId and the four album path lists share
 * one insert index: each album entry is built by calling setValueId and the big, crop and front
 * path setters, then setPathAlbumOrigin, which is the only call that advances that index. Getters
 * return the internal lists themselves, so a caller that modifies them changes this object.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;
import java.util.ArrayList;

public class NewApiText implements Serializable {

    /**
     * Only title starts as an empty string; the other String and Long fields stay null until set,
     * and toString prints neither title nor data.
     */
    private String title = "";
    private String varsName;
    private String varsType;
    private String varsValue;
    /**
     * Apart from data, these lists have no setter that replaces them, so they are created here
     * once and are never null.
     */
    private ArrayList<String> varsVideoType = new ArrayList<String>();
    private String varsSortVar;
    private String varsDescription;
    private Long inlinesSortIndex;
    private String valueImage;
    private ArrayList<String> valueUser = new ArrayList<String>();
    private ArrayList<String> valuePost = new ArrayList<String>();
    private ArrayList<String> valueText = new ArrayList<String>();
    private ArrayList<String> valuePLi = new ArrayList<String>();
    /**
     * Shared position at which setValueId and the four setPathAlbum setters insert; it starts at 0
     * for each new object and only setPathAlbumOrigin increments it.
     */
    private int valueIdAndAlbumIndex = 0;
    private ArrayList<Long> valueId = new ArrayList<Long>();
    private ArrayList<String> pathAlbumBig = new ArrayList<String>();
    private ArrayList<String> pathAlbumCrop = new ArrayList<String>();
    private ArrayList<String> pathAlbumForFront = new ArrayList<String>();
    private ArrayList<String> pathAlbumOrigin = new ArrayList<String>();
    private ArrayList<NewApiText> data = new ArrayList<NewApiText>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVarsName() {
        return varsName;
    }

    public void setVarsName(String varsName) {
        this.varsName = varsName;
    }

    public String getVarsType() {
        return varsType;
    }

    public void setVarsType(String varsType) {
        this.varsType = varsType;
    }

    public String getVarsValue() {
        return varsValue;
    }

    public void setVarsValue(String varsValue) {
        this.varsValue = varsValue;
    }

    public ArrayList<String> getVarsVideoType() {
        return varsVideoType;
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside 0 to size minus one.
     */
    public String getVarsVideoType(int position) {
        return varsVideoType.get(position);

    }

    /**
     * Appends rather than replaces, so repeated calls build up the list in call order.
     */
    public void setVarsVideoType(String varsVideoType) {
        this.varsVideoType.add(varsVideoType);
    }

    public String getVarsSortVar() {
        return varsSortVar;
    }

    public void setVarsSortVar(String varsSortVar) {
        this.varsSortVar = varsSortVar;
    }

    public String getVarsDescription() {
        return varsDescription;
    }

    public void setVarsDescription(String varsDescription) {
        this.varsDescription = varsDescription;
    }

    public Long getInlinesSortIndex() {
        return inlinesSortIndex;
    }

    public void setInlinesSortIndex(Long inlinesSortIndex) {
        this.inlinesSortIndex = inlinesSortIndex;
    }

    public String getValueImage() {
        return valueImage;
    }

    public void setValueImage(String valueImage) {
        this.valueImage = valueImage;
    }

    public ArrayList<String> getValueUser() {
        return valueUser;
    }

    /**
     * Inserts at position with ArrayList.add(int, E), shifting later elements right; position may
     * be at most the current size, so filling from 0 upward simply appends.
     */
    public void setValueUser(int position,String valueUser) {
        this.valueUser.add(position,valueUser);
    }

    public ArrayList<String> getValuePost() {
        return valuePost;
    }

    /**
     * Same positional insert as setValueUser; position must not exceed the list size.
     */
    public void setValuePost(int position,String valuePost) {
        this.valuePost.add(position,valuePost);
    }

    public ArrayList<String> getValueText() {
        return valueText;
    }

    public void setValueText(int position,String valueText) {
        this.valueText.add(position,valueText);
    }

    public ArrayList getValuePLi() {
        return valuePLi;
    }

    public void setValuePLi(int position, String valueP) {
        this.valuePLi.add(valueP);
    }

    /**
     * Unboxes the stored Long at position into a primitive long.
     */
    public long getValueId(int position){
        return valueId.get(position);
    }

    public ArrayList<Long> getValueId() {
        return valueId;
    }

    /**
     * Inserts at the shared index without advancing it; for example with the index at 0,
     * setValueId(5) stores 5 at valueId[0], and a second setValueId before setPathAlbumOrigin
     * would insert at 0 again and push 5 to position 1.
     */
    public void setValueId(long valueId) {
        this.valueId.add(valueIdAndAlbumIndex,valueId);
    }

    public ArrayList<String> getPathAlbumBig() {
        return pathAlbumBig;
    }

    public String getPathAlbumBig(int position) {
        return pathAlbumBig.get(position);
    }

    public void setPathAlbumBig(String pathAlbumBig) {
        this.pathAlbumBig.add(valueIdAndAlbumIndex,pathAlbumBig);
    }

    public ArrayList<String> getPathAlbumCrop() {
        return pathAlbumCrop;
    }

    public String getPathAlbumCrop(int position) {
        return pathAlbumCrop.get(position);
    }

    public void setPathAlbumCrop(String pathAlbumCrop) {
        this.pathAlbumCrop.add(valueIdAndAlbumIndex,pathAlbumCrop);
    }

    public ArrayList<String> getPathAlbumForFront() {
        return pathAlbumForFront;
    }

    public String getPathAlbumForFront(int position) {
        return pathAlbumForFront.get(position);
    }

    public void setPathAlbumForFront(String pathAlbumForFront) {
        this.pathAlbumForFront.add(valueIdAndAlbumIndex,pathAlbumForFront);
    }

    public ArrayList<String> getPathAlbumOrigin() {
        return pathAlbumOrigin;
    }

    public String getPathAlbumOrigin(int position) {
        return pathAlbumOrigin.get(position);
    }

    public void setPathAlbumOrigin(String pathAlbumOrigin) {
        this.pathAlbumOrigin.add(valueIdAndAlbumIndex,pathAlbumOrigin);
        // Because this is the only increment, setPathAlbumOrigin must be the last call for each
        // entry; once the entry at index 0 is complete in all five lists, the next entry is
        // written at index 1.
        valueIdAndAlbumIndex++;
    }

    public int getSizePLi(){
        return valuePLi.size();
    }

    public ArrayList<NewApiText> getData() {
        return data;
    }

    /**
     * Stores the given list reference itself, replacing the one created at construction.
     */
    public void setData(ArrayList<NewApiText> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump with one tab-indented field per line; lists print through
        // ArrayList.toString as bracketed, comma-separated elements.
        return "NewApiText{" +
                "\n\tvarsName='" + varsName + '\'' +
                ", \n\tvarsType='" + varsType + '\'' +
                ", \n\tvarsValue='" + varsValue + '\'' +
                ", \n\tvarsVideoType='" + varsVideoType + '\'' +
                ", \n\tvarsSortVar='" + varsSortVar + '\'' +
                ", \n\tvarsDescription='" + varsDescription + '\'' +
                ", \n\tvarsSortIndex=" + inlinesSortIndex +
                ", \n\tvalueImage='" + valueImage + '\'' +
                ", \n\tvalueUser='" + valueUser + '\'' +
                ", \n\tvaluePost='" + valuePost + '\'' +
                ", \n\tvalueText='" + valueText + '\'' +
                ", \n\tvalueP=" + valuePLi.toString() +
                ", \n\tvalueId=" + valueId +
                ", \n\tpathAlbumBig='" + pathAlbumBig + '\'' +
                ", \n\tpathAlbumCrop='" + pathAlbumCrop + '\'' +
                ", \n\tpathAlbumForFront='" + pathAlbumForFront + '\'' +
                ", \n\tpathAlbumOrigin='" + pathAlbumOrigin + '\'' +
                '}';
    }
}
