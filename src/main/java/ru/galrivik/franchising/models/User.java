/*
 * Keeps the signed-in user's profile and settings as a single process-wide instance backed by
 * SharedPreferences. getInstance binds the preferences, then load copies every persisted field
 * into memory; setters change only memory and return the instance for chaining, and save writes
 * them back with a synchronous commit. Because each getInstance call reloads from preferences,
 * changes not yet saved are lost on the next call. Firebase topic subscriptions happen during
 * load, and update and setPushToken start background threads that call the server API.
 */
package ru.galrivik.franchising.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import ru.galrivik.franchising.MainApp;
import ru.galrivik.franchising.tools.API;

public class User {

    protected final static String TAG = "User";

    /**
     * Static and reassigned on every getInstance call; load, save, clear and clearAll use them, so
     * getInstance must run first or they are null.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor sp_ed;

    private String token, name, email, phone, fname, sname;
    private String photo, city_name, pushToken;
    /**
     * proFromDate and proToDate, like url, are neither read by load nor written by save, so they
     * live only in memory.
     */
    private String scannerPromoName, proFromDate, proToDate, dateOfNewFranchises;
    private int id, fi_count, status;
    private boolean pro, pushFr, pushAr, pushMs, scannerPromo, isIssueChanged;
    private static User instance;

    private User() {
    }

    /**
     * Maps ids to note text; held only in memory, never written by save and left untouched by
     * load.
     */
    private Map<Integer, String> favIds = new HashMap<>();
    /**
     * Set by setStatus and cleared by the first isDidChangeStatus read.
     */
    private boolean didChangeStatus = false;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;

    public void removeFavId(Integer value){
        favIds.remove(value);
    }
    public void changeFavId(Integer key, String value){
        favIds.put(key,value);
    }

    public static User getInstance(Context ctx){
        sp = ctx.getSharedPreferences("User", Context.MODE_MULTI_PROCESS);
        sp_ed = sp.edit();
        if (instance == null) instance = new User();
        return instance.load();
    }

    public User load() {
        token = sp.getString("UserToken", null);
        // Missing keys fall back to defaults: -1 for id, 0 for fi_count, false for pro, null for
        // strings and Response.ERROR_REG for status.
        id = sp.getInt("UserId",-1);
        name = sp.getString("UserName", null);
        email = sp.getString("UserEmail", null);
        phone = sp.getString("UserPhone", null);
        fname = sp.getString("UserFname", null);
        sname = sp.getString("UserSname", null);
        city_name = sp.getString("UserCityName", null);
        fi_count = sp.getInt("UserFrCount", 0);
        status = sp.getInt("UserStatus", Response.ERROR_REG);
        pro = sp.getBoolean("UserPro", false);
        photo = sp.getString("UserPhoto", null);
        pushToken = sp.getString("UserPushToken", null);

        // This topic is subscribed on every load, whatever the stored push settings are.
        FirebaseMessaging.getInstance().subscribeToTopic("new-franchises-id");
        // The "new-franchises" key is written only by save, so its absence marks preferences never
        // saved or just cleared; then all three flags take the "UserPushSubscribe" value, default
        // true, and two more topics are subscribed.
        if (!sp.contains("new-franchises")) {
            pushFr = pushAr = pushMs = sp.getBoolean("UserPushSubscribe", true);
            FirebaseMessaging.getInstance().subscribeToTopic("new-franchise");
            FirebaseMessaging.getInstance().subscribeToTopic("new-articles");
        }
        else {
            pushAr = sp.getBoolean("new-articles", true);
            pushFr = sp.getBoolean("new-franchises", true);
            pushMs = sp.getBoolean("new-message", true);
        }

        scannerPromo = sp.getBoolean("UserScannerPromo", false);
        scannerPromoName = sp.getString("UserScannerPromoName", null);
        isIssueChanged = sp.getBoolean("IsIssueChanged",false);
        // Defaults to an empty string, not null, so setDateOfNewFranchises can compare against it.
        dateOfNewFranchises = sp.getString("dateOfNewFranchises","");
        return instance;
    }

    public User save() {
        sp_ed.putString("UserToken", getToken());
        sp_ed.putInt("UserId",getId());
        sp_ed.putString("UserName", getName());
        sp_ed.putString("UserEmail", getEmail());
        sp_ed.putString("UserPhone", getPhone());
        sp_ed.putString("UserFname", getFname());
        sp_ed.putString("UserSname", getSname());
        sp_ed.putString("UserCityName", getCity_name());
        sp_ed.putInt("UserFrCount", getFi_count());
        sp_ed.putInt("UserStatus", getStatus());
        sp_ed.putBoolean("UserPro", isPro());
        sp_ed.putString("UserPhoto", getPhoto());
        sp_ed.putString("UserPushToken", getPushToken());
        sp_ed.putBoolean("new-franchises",isPushFr());
        sp_ed.putBoolean("new-articles",isPushAr());
        sp_ed.putBoolean("new-message",isPushMs());
        sp_ed.putBoolean("UserScannerPromo", isScannerPromo());
        sp_ed.putString("UserScannerPromoName", getScannerPromoName());
        sp_ed.putBoolean("IsIssueChanged", isIssueChanged());
        // commit is chained onto the last put, so all the puts above are written together and
        // synchronously on the calling thread.
        sp_ed.putString("dateOfNewFranchises",getDateOfNewFranchises()).commit();
        return instance;
    }

    public User update() {
        // Runs on a new thread and returns at once, so callers get the instance before the server
        // data arrives; the two calls run in order on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                API.getUserInfo(getToken(), MainApp.getAppContext());
                InApp.getInstance(MainApp.getAppContext()).updatePremium();
            }
        }).start();
        return instance;
    }

    public void updateFavIds(){
        // Replaces the whole map with the result of API.getFrInFavoriteIds, on the calling thread.
        favIds = API.getFrInFavoriteIds(MainApp.getAppContext());
    }

    public boolean isDidChangeStatus() {
        // Read-once: returns true a single time after setStatus, then false until setStatus is
        // called again.
        if (didChangeStatus == true) {
            didChangeStatus = false;
            return true;
        }
        didChangeStatus = false;
        return false;
    }

    public boolean isIssueChanged() {
        // Also read-once: the flag is cleared in memory and save is called before true is
        // returned.
        if (isIssueChanged) {
            isIssueChanged = false;
            instance.save();
            return true;
        }
        return false;
    }

    public User setIssueChanged() {
        this.isIssueChanged = true;
        return instance;
    }

    public User clear() {
        // Email and push token are captured before the wipe so they survive it.
        String email = getEmail(), pToken = getPushToken();
        sp_ed.clear().commit();
        // load refills every field with defaults from the emptied preferences, then the two kept
        // values are restored and written back; favIds is emptied separately because load does not
        // touch it.
        load().setEmail(email).setPushToken(pToken).save();
        favIds.clear();
        return instance;
    }

    public User clearAll() {
        // Unlike clear, nothing is kept and favIds stays as it was; the next load finds no
        // "new-franchises" key and subscribes the default topics again.
        sp_ed.clear().commit();
        return load();
    }

    public String getPhoto() {
        return photo;
    }

    public User setPhoto(String photo) {
        this.photo = photo;
        return instance;
    }

    public String getPushToken() {
        return pushToken;
    }

    public User setPushToken(String pushToken) {
        this.pushToken = pushToken;
        // The lambda reads the token field when the thread runs, not when setPushToken is called.
        new Thread(() -> API.bindPushTokenToUser(token)).start();
        return instance;
    }

    public String getToken() {
        return token;
    }

    public User setToken(String token) {
        this.token = token;
        return instance;
    }

    public int getId() {
        return id;
    }

    public User setId(int id) {
        this.id = id;
        return instance;
    }

    public String getName() {
        return name;
    }

    public User setName(String name) {
        this.name = name;
        return instance;
    }

    public String getEmail() {
        return email;
    }

    public User setEmail(String email) {
        this.email = email;
        return instance;
    }

    public String getPhone() {
        return phone;
    }

    public User setPhone(String phone) {
        this.phone = phone;
        return instance;
    }

    public String getFname() {
        return fname;
    }

    public User setFname(String fname) {
        this.fname = fname;
        return instance;
    }

    public String getSname() {
        return sname;
    }

    public User setSname(String sname) {
        this.sname = sname;
        return instance;
    }

    public String getCity_name() {
        return city_name;
    }

    public User setCity_name(String city_name) {
        this.city_name = city_name;
        return instance;
    }

    public int getFi_count() {
        return fi_count;
    }

    public User setFi_count(int fi_count) {
        this.fi_count = fi_count;
        return instance;
    }

    public int getStatus() {
        return status;
    }

    public User setStatus(int status) {
        this.status = status;
        // Also raises the flag read by isDidChangeStatus, even when the value is unchanged.
        didChangeStatus = true;
        return instance;
    }

    public boolean isPro() {
        return pro;
    }

    public User setPro(boolean pro) {
        this.pro = pro;
        return instance;
    }

    public boolean isPushAr() {
        return pushAr;
    }

    public User setPushAr(boolean pushAr) {
        this.pushAr = pushAr;
        return instance;
    }

    public boolean isPushFr() {
        return pushFr;
    }

    public User setPushFr(boolean pushFr) {
        this.pushFr = pushFr;
        return instance;
    }

    public boolean isPushMs() {
        return pushMs;
    }

    public User setPushMs(boolean pushMs) {
        this.pushMs = pushMs;
        return instance;
    }

    public void setFavIds(Map<Integer,String> ls){
        // Stores the given map itself, so later changes by the caller show up here.
        favIds = ls;
    }

    public Map<Integer,String> getFavIds(){
        return favIds;
    }

    /**
     * Counts only entries with a non-null, non-empty value; for example {1:"a", 2:"", 3:null}
     * gives 1.
     */
    public int getNotesCount(){
        int count = 0;
        for(Map.Entry<Integer,String> item : favIds.entrySet()){
            if(item.getValue() != null && !item.getValue().equals("")){
                count++;
            }
        }
        return count;
    }

    public boolean isScannerPromo() {
        return scannerPromo;
    }

    public User setScannerPromo(boolean scannerPromo) {
        this.scannerPromo = scannerPromo;
        return instance;
    }

    public String getScannerPromoName() {
        return scannerPromoName;
    }

    public User setScannerPromoName(String scannerPromoName) {
        this.scannerPromoName = scannerPromoName;
        return instance;
    }

    public String getProFromDate() {
        return proFromDate;
    }

    public User setProFromDate(String proFromDate) {
        this.proFromDate = proFromDate;
        return instance;
    }

    public String getProToDate() {
        return proToDate;
    }

    public User setProToDate(String proToDate) {
        this.proToDate = proToDate;
        return instance;
    }

    public User setDateOfNewFranchises(String date) {
        // date must be non-null because equals is called on it; an equal value leaves the field as
        // it is.
        if(!date.equals(dateOfNewFranchises)){
            dateOfNewFranchises = date;
        }
        return instance;
    }

    public String getDateOfNewFranchises() {
        return dateOfNewFranchises;
    }
}
