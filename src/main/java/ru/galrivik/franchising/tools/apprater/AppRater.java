package ru.galrivik.franchising.tools.apprater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * Asks the user to rate the app in the store, once the app has been launched often enough over a
 * few days. State is kept in the SharedPreferences "apprater"; its "launch_count" (long) is also
 * read by tools/FCM for the rating push.
 */
public class AppRater {

    private static final String PREFS = "apprater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "date_firstlaunch";
    private static final String KEY_DONT_SHOW = "dontshowagain";
    private static final String KEY_VERSION_CODE = "versioncode";

    /** The dialog comes after this many launches... */
    private static final int LAUNCHES_UNTIL_PROMPT = 7;
    /** ...and not before this many days from the first launch. */
    private static final int DAYS_UNTIL_PROMPT = 3;

    private static boolean versionCodeCheck = false;

    /**
     * When enabled, a new version code of the app starts the counting again, even after the user
     * rated or declined.
     */
    public static void setVersionCodeCheckEnabled(boolean enabled) {
        versionCodeCheck = enabled;
    }

    /**
     * To be called on each start of the app: counts the launch and shows the dialog when it is due.
     */
    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        SharedPreferences.Editor editor = prefs.edit();

        if (versionCodeCheck) {
            long versionCode = versionCode(context);
            if (prefs.getLong(KEY_VERSION_CODE, 0) != versionCode) {
                editor.putLong(KEY_VERSION_CODE, versionCode);
                editor.putLong(KEY_LAUNCH_COUNT, 0);
                editor.remove(KEY_FIRST_LAUNCH);
                editor.putBoolean(KEY_DONT_SHOW, false);
                editor.apply();
            }
        }
        long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        editor.putLong(KEY_LAUNCH_COUNT, launchCount);

        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong(KEY_FIRST_LAUNCH, firstLaunch);
        }
        editor.apply();

        if (!prefs.getBoolean(KEY_DONT_SHOW, false)
                && launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(context);
        }
    }

    /**
     * Shows the dialog now: rate (opens the store page), later (counting starts again), or no.
     */
    public static void showRateDialog(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

        new AlertDialog.Builder(context)
                .setTitle("Оцените " + appName)
                .setMessage("Если вам нравится " + appName + ", оцените приложение, пожалуйста. Это займёт минуту. Спасибо!")
                .setPositiveButton("Оценить", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
                    rateNow(context);
                    dialog.dismiss();
                })
                .setNeutralButton("Позже", (dialog, which) -> {
                    prefs.edit()
                            .putLong(KEY_LAUNCH_COUNT, 0)
                            .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                            .apply();
                    dialog.dismiss();
                })
                .setNegativeButton("Нет, спасибо", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
                    dialog.dismiss();
                })
                .show();
    }

    private static void rateNow(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No store app: the store page opens in the browser.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    private static long versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
