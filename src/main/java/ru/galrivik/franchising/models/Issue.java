/*
 * Serializable listing record: id, name, logo, investment, category, date, note, cover and video
 * strings, button captions, finplan details and several flags, plus a list of issues and a
 * position. Most accessors read and write fields directly. Two do more: getInvest formats the
 * stored raw value through Tools.decimalFormat, and isGoToComments clears its flag when read.
 * IssueDiscount and IssueReview build on the thirteen-argument constructor.
 */
package ru.galrivik.franchising.models;

import java.io.Serializable;
import java.util.List;

import ru.galrivik.franchising.tools.Tools;

public class Issue implements Serializable, Numerable {

    /**
     * Every Issue starts as MESSAGE; no constructor sets another value, so only setType changes
     * it.
     */
    public enum Type {MESSAGE, FINPLAN, REPORT, PRESENTATION}

    protected int id;
    protected String logo;
    protected String name;
    protected String invest;
    private String shops_count;
    private String cat_name;
    private String date_added;
    protected String note;
    protected String cover;
    protected String youtube;
    /**
     * Set only through setList, so it starts null.
     */
    protected List<Issue> list;
    /**
     * Starts at 0 and is set independently of list; nothing here checks it against the list's
     * size.
     */
    protected int position = 0;

    private String fr_request_button_text;
    private String fr_finplan_button_text;
    private String fr_finplan_button_text_short;
    private String fr_report_button_text;
    private String fr_report_button_text_short;
    private String finplan_size;
    private String finplan_format;
    /**
     * Set only by the thirteen-argument constructor or setFavorite; a no-arg Issue starts false.
     */
    private boolean isFavorite;
    private boolean goToComments = false;
    private String can_mass_request;
    private String mass_request_text;
    private boolean is_top;
    private boolean isSale;

    protected Type type=Type.MESSAGE;

    /**
     * invest_text is declared below its accessors but is an ordinary instance field, filled by the
     * last constructor argument.
     */
    public String getInvest_text() {
        return invest_text;
    }

    public void setInvest_text(String invest_text) {
        this.invest_text = invest_text;
    }

    private String invest_text;

    public boolean isSale() {
        return isSale;
    }

    public void setSale(boolean sale) {
        isSale = sale;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFr_request_button_text() {
        return fr_request_button_text;
    }

    public void setFr_request_button_text(String fr_request_button_text) {
        this.fr_request_button_text = fr_request_button_text;
    }

    public String getFr_finplan_button_text() {
        return fr_finplan_button_text;
    }

    public void setFr_finplan_button_text(String fr_finplan_button_text) {
        this.fr_finplan_button_text = fr_finplan_button_text;
    }

    public String getFr_finplan_button_text_short() {
        return fr_finplan_button_text_short;
    }

    public void setFr_finplan_button_text_short(
            String fr_finplan_button_text_short) {
        this.fr_finplan_button_text_short = fr_finplan_button_text_short;
    }

    public String getFr_report_button_text() {
        return fr_report_button_text;
    }

    public void setFr_report_button_text(String fr_report_button_text) {
        this.fr_report_button_text = fr_report_button_text;
    }

    public String getFr_report_button_text_short() {
        return fr_report_button_text_short;
    }

    public void setFr_report_button_text_short(
            String fr_report_button_text_short) {
        this.fr_report_button_text_short = fr_report_button_text_short;
    }

    public String getFinplan_size() {
        return finplan_size;
    }

    public void setFinplan_size(String finplan_size) {
        this.finplan_size = finplan_size;
    }

    public String getFinplan_format() {
        return finplan_format;
    }

    public void setFinplan_format(String finplan_format) {
        this.finplan_format = finplan_format;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Leaves every field at its default: null strings and list, false flags, id and position 0,
     * type MESSAGE.
     */
    public Issue() {
        super();
    }

    public String getCan_mass_request() {
        return can_mass_request;
    }

    public void setCan_mass_request(String can_mass_request) {
        this.can_mass_request = can_mass_request;
    }

    public String getMass_request_text() {
        return mass_request_text;
    }

    public void setMass_request_text(String mass_request_text) {
        this.mass_request_text = mass_request_text;
    }

    public boolean getIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    /**
     * Argument order matters: invest_text comes last, after isSale, not next to invest. Caption,
     * finplan, mass-request and is_top fields are not set here and stay null or false, as do type
     * and position at their defaults.
     */
    public Issue(int id, String logo, String name, String invest,
                 String shops_count, String cat_name, String date_added, String note,
                 boolean isFavorite, String cover, String youtube, boolean isSale, String invest_text) {

        super();
        this.id = id;
        this.logo = logo;
        this.name = name;
        this.invest = invest;
        this.invest_text = invest_text;
        this.shops_count = shops_count;
        this.cat_name = cat_name;
        this.date_added = date_added;
        this.note = note;
        this.isFavorite = isFavorite;
        this.cover = cover;
        this.youtube = youtube;
        this.isSale = isSale;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInvest() {

        // Returns the formatted form, not the raw string given to setInvest, so
        // setInvest(getInvest()) stores the formatted text.
        return Tools.decimalFormat(invest);
    }

    public void setInvest(String invest) {
        this.invest = invest;
    }

    public String getShops_count() {
        return shops_count;
    }

    public void setShops_count(String shops_count) {
        this.shops_count = shops_count;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    // Returns the flag once and resets it
    public boolean isGoToComments() {
    	boolean result = goToComments;
        goToComments = false;
        return result;
    }

    public void setGoToComments(boolean goToComments) {
        this.goToComments = goToComments;
    }

    public List<Issue> getList(){
        return list;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show through getList.
     */
    public void setList(List<Issue> list){
        this.list = list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
