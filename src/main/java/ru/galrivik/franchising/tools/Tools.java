package ru.galrivik.franchising.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens and the parsers (APIparser extends this class to call the
 * static ones unqualified). An instance is only needed for makeToast and setOnKeyboardListener.
 */
public class Tools {
    private static final String TAG = "Tools";

    /**
     * Told when the soft keyboard over a watched view opens or closes, with its height in pixels
     * (0 when closed).
     */
    public interface onKeyboardListener {
        void keyBoardStatus(boolean open, int keyboardHeight);
    }

    public Tools() {
    }

    public void makeToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Watches the layout of root: when the visible part of its window shrinks by more than a
     * quarter of the root's height, the keyboard is taken as open. The listener is told only on a
     * change.
     */
    public void setOnKeyboardListener(final View root, final onKeyboardListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean open = false;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                int keyboardHeight = height - visible.bottom;
                boolean nowOpen = keyboardHeight > height / 4;
                if (nowOpen != open) {
                    open = nowOpen;
                    listener.keyBoardStatus(open, open ? keyboardHeight : 0);
                }
            }
        });
    }

    public static void makeToastDefault(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Empty-value markers of the server ("{}", "[]", "null") and null become "", any other
     * value is returned as it is.
     */
    public static String JSONCleanResponse(String value) {
        if (value == null || value.equals("{}") || value.equals("[]") || value.equals("null")) {
            return "";
        }
        return value;
    }

    /**
     * Groups the digits of a whole number by three with spaces: "1500000" gives "1 500 000".
     * Spaces already in the value are ignored, so a formatted value comes back unchanged; a value
     * that is not a whole number is returned as it is.
     */
    public static String decimalFormat(String value) {
        if (value == null) return null;
        String digits = value.replace(" ", "").replace("\u00A0", "");
        try {
            return String.format(Locale.US, "%,d", Long.parseLong(digits)).replace(',', ' ');
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Converts dp to pixels with the density of the device's display.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int convertDip2Pixels(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * True when the context can still show something: not null, and if it is (or wraps) an
     * Activity, that Activity is neither finishing nor destroyed.
     */
    public static boolean checkContext(Context context) {
        if (context == null) return false;
        Activity activity = findActivity(context);
        if (activity == null) return true;
        return !activity.isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Glide must not start a load for a destroyed Activity; same test as checkContext.
     */
    public static boolean isValidContextForGlide(Context context) {
        return checkContext(context);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isIceCreamSanwichMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static boolean emailValidate(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Moves the focus to view (an input field) and opens the keyboard for it.
     */
    public static void showSoftKeyboardWithFocus(View view, Context context) {
        if (view == null || context == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static String getNowDateWithFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Russian word for "day" agreeing with count: 1 день, 2 дня, 5 дней, 21 день, 11 дней.
     */
    public static String addDaysWord(Context context, int count) {
        int n = Math.abs(count) % 100;
        if (n >= 11 && n <= 14) return "дней";
        switch (n % 10) {
            case 1:
                return "день";
            case 2:
            case 3:
            case 4:
                return "дня";
            default:
                return "дней";
        }
    }

    public static Spanned fromHtml(String html) {
        if (html == null) html = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Sets the margins of every view inside view (at any depth) to zero; used to pull the text
     * field of a SearchView to its edges.
     */
    public static void trimChildMargins(View view) {
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                params.setMarginStart(0);
                params.setMarginEnd(0);
                child.setLayoutParams(params);
            }
            trimChildMargins(child);
        }
    }

    /**
     * Moves every child of content into wrapper, then puts wrapper into content filling it.
     */
    public static void insertLayoutIntoViewGroup(ViewGroup content, ViewGroup wrapper) {
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            wrapper.addView(child);
        }
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void copyTextToBufer(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Device and app details appended to a support e-mail.
     */
    public static String GetDeviceTechInfo(Context context) {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\r\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\r\nApp version: " + getAppVersion(context);
    }

    public static void callToNumber(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goToSite(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String trimLastSlash(String path) {
        if (path != null && path.endsWith("/")) return path.substring(0, path.length() - 1);
        return path;
    }

    /**
     * Loads an image over the network; blocking, so call it off the main thread. Null on any
     * failure or for a null URL.
     */
    public static Bitmap getBitmapFromURL(String src) {
        if (src == null || src.isEmpty()) return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            Log.e(TAG, "getBitmapFromURL " + e);
            return null;
        }
    }

    /**
     * For an inline image "data:image/...;base64,XXXX" returns the XXXX part, otherwise null.
     */
    public static String checkAndGetBase64HtmlImage(String src) {
        if (src.startsWith("data:image") && src.contains("base64,")) {
            return src.substring(src.indexOf("base64,") + "base64,".length());
        }
        return null;
    }

    public static Bitmap decodeBase64(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Width and height of the display in pixels.
     */
    public static int[] getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return new int[]{size.x, size.y};
    }

    public static void playServiceNotSupport(Activity activity) {
        if (!checkContext(activity)) return;
        new AlertDialog.Builder(activity)
                .setMessage("Сервисы Google Play не поддерживаются на этом устройстве, поэтому push-уведомления не будут приходить.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showFrRatingInfo(Activity activity) {
        if (!checkContext(activity)) return;
        new AlertDialog.Builder(activity)
                .setTitle("Рейтинг франшизы")
                .setMessage("Рейтинг складывается из оценок франшизы по разделам. Оценка каждого раздела считается по его критериям, от одной до пяти звёзд; закрытые оценки доступны с VIP-статусом.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showMessageBoxRequest(Activity activity) {
        if (!checkContext(activity)) return;
        new AlertDialog.Builder(activity)
                .setTitle("Заявка отправлена")
                .setMessage("Спасибо! Представитель франшизы свяжется с вами в ближайшее время.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
