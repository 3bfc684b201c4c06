/*
 * Sets up the process-wide services when the app starts: Firebase, the Facebook SDK, analytics,
 * AdMob, Glide's view tag and the AQuery network and bitmap-cache limits. It then publishes itself
 * in the static INSTANCE so other code can reach an application context and log analytics events.
 * It builds one AppContainer, which holds the billing data source and the BillingRepository that
 * wraps it. Both use GlobalScope, so they live as long as the process. The memory callbacks hand
 * the system's memory signals on to the AQuery and Glide caches.
 */
package ru.galrivik.franchising;

import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.ads.MobileAds;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlinx.coroutines.GlobalScope;

import ru.galrivik.franchising.billingNew.BillingDataSource;
import ru.galrivik.franchising.billingNew.BillingRepository;

public class MainApp extends MultiDexApplication {

    private AppContainer appContainer;
    public static MainApp INSTANCE;
    public static FirebaseAnalytics mFirebaseAnalytics;

    public AppContainer getAppContainer(){
        return appContainer;
    }

    @Override
    public void onCreate() {

        // SDKs and cache limits are configured before super.onCreate(), while INSTANCE is assigned
        // only after it. Code reached from this setup must therefore not call getAppContext().
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // Glide keeps its request under this id rather than the plain view tag, which leaves
        // View.setTag free for app code. It has to run before any ViewTarget is created.
        ViewTarget.setTagId(R.id.glide_tag);

        // At most 4 AQuery requests run at once. The bitmap cache keeps up to 20 images, and only
        // images of up to 400 * 400 = 160,000 pixels are cached.
        AjaxCallback.setNetworkLimit(4);
        BitmapAjaxCallback.setIconCacheLimit(20);
        BitmapAjaxCallback.setCacheLimit(20); // Set max bitmap count
        BitmapAjaxCallback.setPixelLimit(400*400); // 400 * 400 Max pixel limit
        BitmapAjaxCallback.setMaxPixelLimit(2000000); // Max pixel limit -> 2M.

        super.onCreate();
        INSTANCE = this;

        // AppContainer's fields start in the order they are declared, so the data source exists
        // before the repository that is given it.
        appContainer = new AppContainer();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory the AQuery bitmap cache and Glide's memory cache are both emptied.
        // onTrimMemory instead lets Glide trim according to the level it receives.
        BitmapAjaxCallback.clearCache();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    public static Context getAppContext(){
        // Depends on onCreate having set INSTANCE. An earlier call throws a NullPointerException.
        return INSTANCE.getApplicationContext();
    }


    public static void newEvent(String itemId, String name, String contentType, String nameEvent){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name );
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);

        // The instance is fetched here if onCreate has not stored it yet, so an event logged early
        // still goes out.
        if(mFirebaseAnalytics == null){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext());
        }

        mFirebaseAnalytics.logEvent(nameEvent, bundle);
    }

    public class AppContainer {
        private GlobalScope applicationScope = GlobalScope.INSTANCE;
        private BillingDataSource billingDataSource = BillingDataSource.getInstance(MainApp.this,
                applicationScope, BillingRepository.Companion.getINAPP_SKUS(), BillingRepository.Companion.getSUBSCRIPTION_SKUS(), null);
        //Repositories
        private BillingRepository billingRepository = new BillingRepository(billingDataSource, applicationScope);

        public BillingRepository getBillingRepository() {
            return billingRepository;
        }

    }

    public BillingRepository getRepository() {
        // Builds the container on demand if onCreate has not done so yet, so callers always get a
        // repository.
        if(appContainer == null) {
            appContainer = new AppContainer();
        }
        return appContainer.billingRepository;
    }
}
