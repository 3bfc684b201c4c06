/*
 * Process-wide holder for purchase state stored in the "InApp" SharedPreferences file: a premium
 * flag, a purchase JSON string and a subscription payment id. getInstance must run first, because
 * it sets the static context, preferences and editor that every other method uses. It also reloads
 * the cached fields on each call. isPremium and purchaseJSON reach storage only through save,
 * which commits synchronously. putSubsPaymentId commits on its own, and getSubsPaymentId always
 * reads storage.
 */
package ru.galrivik.franchising.models;

import android.content.Context;
import android.content.SharedPreferences;

public class InApp {
    protected static final String TAG = "InApp";

    public static final String SKU_PREMIUM = "premium_subs";
    public static final String SKU_PREMIUM_3_MONTHS = "ru.galrivik.franchising.vip";
    public static final String SKU_PREMIUM_YEAR = "ru.galrivik.franchising.vip1year";
    public static final int RC_REQUEST = 10001;
    
    public static final int SUCCESS = 50000;
    public static final int BAD = 49000;
    
    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private static Context context;

    private static SharedPreferences sp;
    private static SharedPreferences.Editor sp_ed;

    // OBJECT
    private static InApp instance;

    // PREFS
    private boolean isPremium;
    private String purchaseJSON;

    private InApp() {
    }

    public static InApp getInstance(Context context_in) {
        // Setup shared preferences before any method!
        context = context_in;
        sp = context.getSharedPreferences("InApp", Context.MODE_MULTI_PROCESS);
        sp_ed = sp.edit();

        // Singleton
        if (instance == null) {
            instance = new InApp();
        }

        // Reloading here discards unsaved edits: after setPurchaseJSON("x") without save, the next
        // getInstance call restores the stored value.
        instance.load();
        return instance;
    }

    public InApp load() {
        isPremium = sp.getBoolean("isPremium", false);
        purchaseJSON = sp.getString("purchaseJSON", null);
        return instance;
    }

    public InApp save() {
        sp_ed.putBoolean("isPremium", isPremium());
        sp_ed.putString("purchaseJSON", getPurchaseJSON());
        sp_ed.commit();
        return instance;
    }

    public InApp clearAll() {
        // Clears every key in the file, subs_payment_id included; load then resets the cache to
        // false and null.
        sp_ed.clear().commit();
        load();
        return instance;
    }


    public boolean isPremium() {
        return isPremium;
    }

    public InApp updatePremium() {
        // Takes the flag from User.isPro and persists it together with the current purchaseJSON.
        this.isPremium = User.getInstance(context).isPro();
        save();
        return instance;
    }

    public String getSubsPaymentId() {
        return sp.getString("subs_payment_id", "");
    }

    public void putSubsPaymentId(String id) {
        sp_ed.putString("subs_payment_id", id);
        sp_ed.commit();
    }

    public String getPurchaseJSON() {
        return purchaseJSON;
    }

    public InApp setPurchaseJSON(String purchaseJSON) {
        this.purchaseJSON = purchaseJSON;
        return instance;
    }
    
   

}
