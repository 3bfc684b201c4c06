/*
 * Shows the splash screen while the show case list loads, then opens Main and finishes. When the
 * launch intent carries a GCMData push extra, it skips loading and goes to Main at once with that
 * item. Otherwise a background thread refreshes the user's favourite ids and fetches the list. It
 * then posts runApp() through the main-thread handler, delayed so the splash stays up at least
 * show_time ms. An empty result shows an error whose button reruns the load, and the loaded list
 * reaches Main as the "ShowCase" extra.
 */
package ru.galrivik.franchising;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.galrivik.franchising.models.GCMData;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.Tools;

public class Splash extends Activity {

    Handler handler;
    List data;
    GCMData gcm_data;
    View main;
    User user;
    /**
     * Holds the start time in nanoseconds while the load runs, then the elapsed time in
     * milliseconds.
     */
    long loading_time;
    int show_time = 1300; // sec x 1000 - минимально время показа сплеша

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	if (!Tools.isTablet(this))
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	handler = new Handler();
	user = User.getInstance(MainApp.getAppContext());

	gcm_data = (GCMData) getIntent().getSerializableExtra("GCMData");
	if (gcm_data == null) {
	    setContentView(R.layout.splash);
	    main = findViewById(R.id.main);
	    startThread();
	} else {
	    runApp("GCMData", gcm_data);
	}
    }

    private void startThread() {
	handler = new Handler();
	try {
	    new Thread(() -> {
		loading_time = System.nanoTime();
		user.updateFavIds();

		Bundle b = new Bundle();

		data = API.getFranchiseFromShowCase(Splash.this.getApplicationContext(), b);
		// Example: a 400 ms load gives a 900 ms delay; a 2000 ms load runs runApp() at once.
		loading_time =
		        (System.nanoTime() - loading_time) / 1000000;
		// keep the splash visible for at least show_time ms
		handler.postDelayed(() -> runApp(), loading_time < show_time? show_time - loading_time : 0);
	    }).start();
	} catch (Exception e) {
	    Log.e("tag", "showBanner");
	}
    }

    void actionError() {
	// The view returned by showErrorIn is cast to a Button, and its click reruns the whole load
	// from the start.
	View view = Preloader.showErrorIn(main, getBaseContext());
	((Button) view).setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		startThread();
	    }

	});
    }

    /**
     * Main opens only when the show case list has items; an empty list (a failed load gives one)
     * shows the error with its retry button.
     */
    void runApp() {
	    if (data.size() != 0)
		runApp("GCMData", null);
	    else
		actionError();
    }

    void runApp(String tag, GCMData item) {
		Intent intent = new Intent(this, Main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

	    if (item != null) {
		// A deep-link push that names a class keeps Main out of the back stack.
		if (item.isDeepLink() && item.getClassName() != null && item.getClassName().length() > 0)
		    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		new Thread(() -> API.pushClick(item.getId(), Splash.this)).start();
		intent.putExtra(tag, item);
	    }

	    // The push path never loads data, so an empty list keeps the "ShowCase" extra present for
	    // Main.
	    if (data == null)
		data = new ArrayList();
	    intent.putExtra("ShowCase", (Serializable) data);
	    startActivity(intent);
	    overridePendingTransition(R.anim.stay, R.anim.fade_out);
	    finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	// Replaces the stored intent so later getIntent() calls see the newest one.
	setIntent(intent);
    }

    @Override
    protected void onPause() {
	super.onPause();
	handler.removeCallbacks(null);
	overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
    }
}
