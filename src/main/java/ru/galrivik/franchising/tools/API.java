/*
 * Static HTTP client for the franchise catalogue backend. Each public method builds a URL from a
 * string resource, usually filling its placeholders with StringTool.format. It fetches JSON
 * through one of the readJsonFromUrl variants and hands the JSONObject to an APIparser method,
 * APIparserFunction or Gson to get model objects. The GET reader and the POST reader both append a
 * bare json flag to the query; the POST reader also sends a form-encoded map such as os, token and
 * ids. Session data comes from the shared User.getInstance object, and fetch failures become a
 * null JSONObject, so results on error depend on the parser.
 */
package ru.galrivik.franchising.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import ru.galrivik.franchising.MainApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Article;
import ru.galrivik.franchising.models.Banner;
import ru.galrivik.franchising.models.Category;
import ru.galrivik.franchising.models.Franchise;
import ru.galrivik.franchising.models.HomeBlock;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.IssueDiscount;
import ru.galrivik.franchising.models.IssueReview;
import ru.galrivik.franchising.models.NewApiText;
import ru.galrivik.franchising.models.Rating;
import ru.galrivik.franchising.models.RatingDetailed;
import ru.galrivik.franchising.models.RatingYear;
import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.models.category.CategoryFranchiseModel;

import static ru.galrivik.franchising.tools.StringTool.format;

/**
 * Holds only static methods and constants; callers never create an instance, and most methods
 * block on network I/O, so they must run off the main thread.
 */
@SuppressWarnings({"MagicNumber", "BooleanParameter"})
public final class API {

    // Constant flag that no method shown here reads.
    protected static final boolean DEBUG = false;

    // Log tag used by every Log call here, except the one in getFranchiseFrom that logs a
    // like-fetch failure under its own tag.
    protected static final String TAG = "API";
    // Charset name for decoding the response of the plain GET reader; the POST reader names UTF-8
    // directly.
    protected static final String ENCODING_FORMAT = "UTF-8";

    // Builds the search URL from the filter bundle through newApi and keeps only the list part of
    // the parsed pair, dropping its string half.
    public static List<Issue> getFranchiseFromNewSearchFilters(int frId, Context activity, Bundle filtersBundle) {
        String link = newApi(frId, filtersBundle, activity);
        JSONObject jsonObject = readJsonFromUrl(link, true);
        Pair<String, List<Issue>> parsed = APIparser.issueParse(jsonObject, activity);

        return parsed.second;
    }

    // Loads the showcase list from a fixed resource URL with no parameters; the params bundle is
    // not read.
    public static List<Issue> getFranchiseFromShowCase(Context context, Bundle params) {
        final String LINK_SHOWCASE = context.getResources().getString(R.string.api_link_showcase);

        // A null result from issueParse makes the method return an empty LinkedList, so callers
        // never get null from this method.
        if (APIparser.issueParse(readJsonFromUrl(LINK_SHOWCASE, true), context) != null) {
            Pair<String, List<Issue>> parsed = APIparser.issueParse(readJsonFromUrl(LINK_SHOWCASE, true), context);

            return parsed.second;
        } else {
            return new LinkedList<>();
        }
    }

    // Same request as getFranchiseFromNewSearchFilters, but returns the whole parsed pair, so the
    // caller also gets the string that issueParse pairs with the list.
    public static Pair<String, List<Issue>> getFranchiseFromCategory(int frId, Context activity, Bundle filtersBundle) {

        String link = newApi(frId, filtersBundle, activity);
        JSONObject jsonObject = readJsonFromUrl(link, true);

        return APIparser.issueParse(jsonObject, activity);
    }

    // catId must hold a decimal integer, because Integer.parseInt throws NumberFormatException on
    // anything else, including an empty string.
    public static Pair<String, List<Issue>> getFranchiseFromCategory(String catId, Context activity, String investMin, String investMax, int offset,
                                                                     String video, String reviews, String sales, String tms, String finplan, int limit) {

        final String LINK_SEARCH_NEW_API = activity.getResources().getString(R.string.api_link_search_new_api);
        String link;

        // Twelve values fill the search template in order: id, minimum and maximum investment, a
        // fixed 0, offset, the five yes/no filters, limit and a final fixed 0. The other search
        // builders use the same order.
        link = format(LINK_SEARCH_NEW_API, Integer.parseInt(catId),
                investMin,
                investMax,
                0,
                offset,
                video,
                reviews,
                sales,
                tms,
                finplan,
                limit,
                0);


        JSONObject jsonObject = readJsonFromUrl(link, true);

        return APIparser.issueParse(jsonObject, activity);
    }

    // Builds the same twelve-value search URL as the String-id overload, but takes the id as an
    // int and offset and limit as strings.
    public static Pair<String, List<Issue>> getFranchiseFromCategory(int frId, Context activity, Bundle filters,
                                                                     String investMin, String investMax, String prif,
                                                                     String offset, String video, String reviews,
                                                                     String sales, String tms, String finplan,
                                                                     String limit) {

        final String LINK_SEARCH_NEW_API = activity.getResources().getString(R.string.api_link_search_new_api);
        String link;

        link = format(LINK_SEARCH_NEW_API, frId, investMin, investMax, 0, offset, video, reviews, sales, tms, finplan, limit, 0);

        JSONObject jsonObject = readJsonFromUrl(link, true);

        return APIparser.issueParse(jsonObject, activity);
    }

    // Both overloads request the same fixed new-franchises URL; this one ignores its bundle. A
    // null pair from issueParse would throw here when .second is read.
    public static List<Issue> getFranchisesNew(Context context, Bundle params) {
        return APIparser.issueParse(readJsonFromUrl(context.getResources().getString(R.string.api_link_new_fr), true), context).second;
    }

    public static List<Issue> getFranchisesNew(Context context) {
        return APIparser.issueParse(readJsonFromUrl(context.getResources().getString(R.string.api_link_new_fr), true), context).second;
    }

    // Fetches the new-category franchise block and returns the model that
    // newCategoryFranchiseParse builds from the fixed resource URL.
    public static CategoryFranchiseModel getFranchiseCategoryNew(Context context, Bundle params) {
        return APIparser.newCategoryFranchiseParse(readJsonFromUrl(context.getResources().getString(R.string.api_link_new_category_fr), true), context);
    }

    // Appends a new_cats query flag to the home URL: passing true sends new_cats=0 and false sends
    // new_cats=1. A null Boolean throws on unboxing.
    public static List<HomeBlock> getFranchisesHome(Context context, Boolean isNewCategories) {

        final String BANNER_QUERY = isNewCategories ? "?new_cats=0" : "?new_cats=1";
        final String LINK_HOME_FRANSHISING = context.getResources().getString(R.string.api_link_home_fr) + BANNER_QUERY;

        return APIparser.homeParse(readJsonFromUrl(LINK_HOME_FRANSHISING, true), context);
    }

    // The category template takes a single placeholder, filled here with 0.
    public static List<Category> getFranchiseCategories(Context context) {
        return APIparser.categoryParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_category),
                0), true), context);
    }

    // Bundle overload that delegates to the no-bundle version and ignores params.
    public static List<Category> getFranchiseCategories(Context context, Bundle params) {
        return getFranchiseCategories(context);
    }

    // Offset defaults to 0 and limit to 10 when absent from the bundle, so a fresh bundle fetches
    // the first ten items.
    public static List<Issue> getFranchisePrif(Context activity, Bundle params) {
        int offset = params.getInt("offset", 0);
        int limit = params.getInt("limit", 10);

        return APIparser.issueParse(readJsonFromUrl(format(
                activity.getString(R.string.api_link_prif),
                offset,
                limit), true), activity).second;
    }

    // Refreshes the user's favorite map before reading it, so the request uses the ids held after
    // updateFavIds returns.
    public static List<Issue> getFranchisesInFavorite(Context context, Bundle params) {
        User u = User.getInstance(context);
        u.updateFavIds();
        Map<Integer, String> frIds = u.getFavIds();
        // With no favorites, returns an empty list without any network call.
        if (u.getFavIds().size() == 0) {
            return new LinkedList<>();
        }
        // Sends the map keys as a comma-separated list, for example keys 12 and 40 give "12,40";
        // HashMap key order is not fixed, so the order in the URL can vary.
        return APIparser.issueParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_favorites),
                TextUtils.join(",", new ArrayList<>(frIds.keySet()))), true), context).second;
    }

    // Puts the current user's token in the URL and returns the id-to-note map that
    // frFavoriteIdsParse builds.
    public static Map<Integer, String> getFrInFavoriteIds(Context context) {
        return APIparser.frFavoriteIdsParse(readJsonFromUrl(format(
                context.getString(R.string.api_link_favIds),
                User.getInstance(context).getToken()), true),
                context);
    }

    // The boolean result is whatever changeFrInFavoriteParse reports for the server's answer.
    public static boolean addFrInFavorite(int frId, String note, Context context) {
        // Spaces become '+' so that a multi-word note survives as a single URL query value, for
        // example "call back" becomes "call+back". A null note throws NullPointerException here.
        note = note.replace(" ", "+");
        return APIparser.changeFrInFavoriteParse(readJsonFromUrl(format(
                context.getString(R.string.api_link_favAdd),
                User.getInstance(context).getToken(),
                frId,
                note), true),
                context);
    }

    // Mirror of addFrInFavorite using the remove endpoint, with no note argument.
    public static boolean removeFrInFavorite(int frId, Context context) {
        return APIparser.changeFrInFavoriteParse(readJsonFromUrl(format(
                context.getString(R.string.api_link_favRemove),
                User.getInstance(context).getToken(),
                frId), true),
                context);
    }

    // Defaults are offset 0 and limit 10. A missing keyword becomes an empty string, so the
    // request still goes out with an empty query.
    public static List<Issue> getFranchiseMatchesKeyword(Context activity, Bundle params) {
        int offset = params.getInt("offset", 0);
        int limit = params.getInt("limit", 10);
        // Spaces in the keyword become '+' for the URL, for example "coffee shop" becomes
        // "coffee+shop"; other characters are sent unencoded.
        String query = params.getString("keyword", "").replace(" ", "+");

        return APIparser.issueParse(readJsonFromUrl(format(
                activity.getString(R.string.api_link_search),
                query,
                offset,
                limit), true), activity).second;
    }

    // A null query throws on query.equals before any request is made.
    public static List<Issue> getFranchiseMatchesKeyword(Context activity, int offset, int limit, String query) {

        // An empty query forces offset and limit to 0 as well, so the request carries an empty
        // keyword and zero paging. Otherwise spaces become '+' as in the bundle overload.
        return APIparser.issueParse(readJsonFromUrl(format(activity.getString(R.string.api_link_search), (query.equals("")) ? "" : query.replace(" ", "+"), (query.equals("")) ? 0 : offset, (query.equals("")) ? 0 : limit), true), activity).second;
    }

    // Reads fr_id from the bundle and passes it to newApi as the category id, so an fr_id of -1
    // (or a missing key, which reads as 0) is handled as newApi describes.
    public static List<Issue> getFranchiseMatchesInvest(Context activity, Bundle filtersBundle) {

        String link = newApi(filtersBundle.getInt("fr_id"), filtersBundle, activity);
        return APIparser.issueParse(readJsonFromUrl(link, true), activity).second;
    }

    // cost must be a decimal integer string, and prif is not used in the URL. A cost that is not
    // one of the bucket values in checkInvest gives a 0 to 0 range.
    public static List<Issue> getFranchiseMatchesInvest(int frId, Context activity, String cost,
                                                        String sales, String tms, String reviews,
                                                        String video, String finplan, Boolean prif,
                                                        int offset, int limit) {

        // Maps the chosen bucket upper bound to its range, for example cost "500000" gives minimum
        // 300000 and maximum 500000.
        int[] investRange = checkInvest(Integer.parseInt(cost));
        final String LINK_SEARCH_NEW_API = activity.getResources().getString(R.string.api_link_search_new_api);

        String link = format(LINK_SEARCH_NEW_API, frId, investRange[0], investRange[1], 0, offset, video, reviews, sales, tms, finplan, limit, 0);

        return APIparser.issueParse(readJsonFromUrl(link, true), activity).second;
    }

    // Both discount overloads request the same fixed URL; this one ignores its bundle.
    public static List<IssueDiscount> getFranchisesDiscount(Context context, Bundle params) {
        return APIparser.issueDiscountParse(readJsonFromUrl(context.getString(R.string.api_link_fr_discount), true), context);
    }

    public static List<IssueDiscount> getFranchisesDiscount(Context context) {
        return APIparser.issueDiscountParse(readJsonFromUrl(context.getString(R.string.api_link_fr_discount), true), context);
    }

    // Defaults: offset 0, limit 10, prif false, invest "0", fr_id 0.
    public static List<IssueReview> getFranchisesReview(Context context, Bundle params) {
        int offset = params.getInt("offset", 0);
        int limit = params.getInt("limit", 10);
        // The template receives prif as the number 1 or 0 rather than as a boolean.
        int prif = params.getBoolean("prif", false) ? 1 : 0;
        // Spaces are removed from the amount, for example "1 500 000" becomes "1500000", so
        // thousands separators typed in the UI do not reach the URL.
        String invest = params.getString("invest", "0").replace(" ", "");
        int frId = params.getInt("fr_id", 0);

        return APIparser.issueReviewParse(readJsonFromUrl(format(
                context.getString(R.string.api_link_fr_review),
                frId,
                prif,
                offset,
                limit,
                invest), true), context);
    }

    // Takes the same template values in the same order as the bundle overload, but passes
    // investAmount unchanged and prif as the Boolean itself, without turning it into 1 or 0.
    public static List<IssueReview> getFranchisesReview(int frId, Context context, String investAmount, Boolean prif, int offset, int limit) {
        return APIparser.issueReviewParse(readJsonFromUrl(format(
                context.getString(R.string.api_link_fr_review),
                frId,
                prif,
                offset,
                limit,
                investAmount), true), context);
    }

    // Works on a copy of the favorites map, so removing entries does not change the User's own
    // map.
    public static List<Issue> getFranchisesInNote(Context context) {
        Map<Integer, String> copiedMap = new HashMap<>(User.getInstance(context).getFavIds());
        // Collection.remove on values() deletes only one matching entry per call, so the loop
        // repeats until no null note remains. What is left is the favorites that carry a note.
        while (copiedMap.containsValue(null)) {
            copiedMap.values().remove(null);
        }
        // When no favorite has a note, returns an empty list without a request.
        if (copiedMap.size() == 0) {
            return new LinkedList<>();
        }
        return APIparser.issueParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_favorites),
                TextUtils.join(",", new ArrayList<>(copiedMap.keySet()))), true), context).second;
    }

    // POSTs os, fr_id and token to the site endpoint and returns the string that getFrSiteParse
    // extracts. The format call has no arguments, so the resource string is used as it stands
    // apart from what StringTool.format does with it.
    public static String getFranchiseSite(String frId, Context context) {
        String LINK = format(context.getString(R.string.api_link_fr_site));
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("fr_id", frId);
        params.put("token", User.getInstance(context).getToken());
        return APIparser.getFrSiteParse(readJsonFromUrl(LINK, true, params), context);
    }

    // Same request shape as getFranchiseSite against the PDF endpoint, and it is read with the
    // same getFrSiteParse.
    public static String getFranchisePDF(String frId, Context context) {
        String LINK = format(context.getString(R.string.api_link_fr_pdf));
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("fr_id", frId);
        params.put("token", User.getInstance(context).getToken());
        return APIparser.getFrSiteParse(readJsonFromUrl(LINK, true, params), context);
    }

    // GETs an arbitrary caller-supplied URL (with the json flag appended) and reads it through
    // getFrSiteParse.
    public static String getFranchiseXL(String url, Context context) {
        return APIparser.getFrSiteParse(readJsonFromUrl(url, true), context);
    }

    // Caches the new-franchise counter in the newFranchise preferences and returns it as a
    // two-element array: count, then a second string. It returns null when the request or parse
    // fails and nothing is cached for today.
    public static String[] getNewFranchiseInfo(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("newFranchise", Context.MODE_PRIVATE);
        String todayDate = Tools.getNowDateWithFormat("yyyy-MM-dd");
        String defaultDate = todayDate;
        // A missing saved date means first use, so the request below is sent with today's date.
        String savedDate = sPref.getString("new_fr_date", null);
        if (savedDate != null) {
            // A saved date equal to today returns the cached pair with no request, with defaults
            // "0" and "".
            if (todayDate.equals(savedDate)) {
                return new String[]{
                        sPref.getString("new_fr_count", "0"),
                        sPref.getString("new_fr_son", "")};
            } else {
                // Otherwise the request is sent with the saved date, not today.
                defaultDate = savedDate;
            }
        }
        // The date the request was made with is the one stored below, so the cache only answers
        // without a request when that date equals today.
        String[] newFrInfo = APIparser.newFranchiseInfoParse(readJsonFromUrl(format(
                        context.getResources().getString(R.string.api_link_new_fr_count),
                        defaultDate),
                true));
        // Preferences are written only after a non-null result. commit writes synchronously, so
        // the values are stored before this method returns.
        if (newFrInfo != null) {
            SharedPreferences.Editor ed = sPref.edit();
            if (defaultDate != null) {
                ed.putString("new_fr_date", defaultDate);
            }
            ed.putString("new_fr_count", newFrInfo[0]);
            ed.putString("new_fr_son", newFrInfo[1]);
            ed.commit();
        }
        return newFrInfo;
    }

    // Builds a pseudo-category with ids -1 for the new-franchise entry. When no counter is
    // available it falls back to a zero count and an empty second string.
    public static Category getTypeNewInfo(Context context) {
        String[] newFrInfo = getNewFranchiseInfo(context);
        return new Category(-1, -1, context.getResources().getString(R.string.type_new), null, null, null, null,
                newFrInfo == null ? new String[]{"0", ""} : newFrInfo);
    }

    // The getYear flag is sent as 1 or 0, together with the user's token.
    public static List<Rating> getTop100(String categories, Context context, boolean getYear) {
        return APIparser.top100Parse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_rating), categories, getYear ? 1 : 0, User.getInstance(context).getToken()), true), context);
    }

    // Plain GET reader; it returns null on any network or parse failure and logs the failure
    // instead of throwing.
    public static JSONObject readJsonFromUrl(String URI, boolean postJson) {
        // Always appends a separator: "a?b=1" becomes "a?b=1&" and "a" becomes "a?".
        URI += URI.contains("?") ? "&" : "?";
        // With postJson the bare json flag completes the query, for example "a?b=1&json".
        URI = postJson ? URI + "json" : URI;

        try {
            // URL.openStream performs a GET with the platform's default timeouts.
            InputStream is = new URL(URI).openStream();
            String jsonText;
            try {
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName(ENCODING_FORMAT)));
                jsonText = readAll(rd);
                JSONObject json;
                try {
                    // JSONObject cannot parse a top-level array, so an empty array response is
                    // turned into an empty object and callers get {} instead of null. A non-empty
                    // array still fails to parse and yields null.
                    if (jsonText.equals("[]")) {
                        jsonText = "{}";
                    }
                    json = new JSONObject(jsonText);
                    return json;
                } catch (Exception ex) {
                    // A parse failure falls through to the finally block and then to the return
                    // null at the end.
                    Log.e(TAG, "init json error");
                }
            } finally {
                is.close();
            }
        } catch (Exception ex) {
            Log.e(TAG, "init open stream error" + ex.getMessage() + "\n");
        }
        // Reached on every failure path; a successful parse returns inside the inner try.
        return null;
    }

    // POST reader with 10-second read and 15-second connect timeouts. It sends params as a
    // form-encoded body and returns null on failure. Unlike the GET reader, it does not turn "[]"
    // into "{}", so an array response yields null.
    public static JSONObject readJsonFromUrl(String URI, boolean postJson, Map<String, String> params) {
        URI += URI.contains("?") ? "&" : "?";
        URI = postJson ? URI + "json" : URI;

        try {
            URL url = new URL(URI);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            Uri.Builder builder = new Uri.Builder();
            // The body is written only when params is non-empty. An empty map still sends a POST,
            // but with no body.
            if (params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                // Uri.Builder percent-encodes each key and value; getEncodedQuery returns them
                // joined as "k1=v1&k2=v2" without a leading '?'.
                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
            }
            conn.connect();

            // getResponseCode sends the request if needed and reads the status.
            int responseCode = conn.getResponseCode();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Only HTTP 200 reads the body. Any other status leaves the buffer empty, so the empty
            // string fails to parse below and the method returns null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[8192];  // Сюда класть считанные байты
                int bytesRead;
                //читаем в цикле поток, он возвращает -1 если считывание завершено.
                while ((bytesRead = is.read(buffer)) != -1) {
                    //Пишем в ByteArrayOutputStream из буфера buffer в количестве bytesRead
                    baos.write(buffer, 0, bytesRead);
                }
            }

            // The whole body is collected as bytes first and decoded as UTF-8 in one step, so
            // multi-byte characters split across buffer reads are decoded correctly.
            String jsonText = new String(baos.toByteArray(), "UTF-8");

            try {
                // An empty or non-object body throws here; the exception is logged and the method
                // returns null.
                return new JSONObject(jsonText);
            } catch (Exception ex) {
                Log.e(TAG, "init json error");
            }
        } catch (Exception e) {
            Log.e(TAG, "init open stream error");
            e.printStackTrace();
        }
        return null;
    }

    // OkHttp version of the GET reader, with the same URL suffix rules and the same "[]" to "{}"
    // conversion. A new client is created on every call.
    public static JSONObject readJsonFromUrl_ok(String URI, boolean postJson) {
        URI += URI.contains("?") ? "&" : "?";
        URI = postJson ? URI + "json" : URI;

        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(URI).build();

            try {
                String jsonText = "";

                // execute blocks until the response arrives; the body is read to a string whatever
                // the HTTP status.
                jsonText = client.newCall(request).execute().body().string();

                try {
                    // Same empty-array conversion as the URLConnection reader.
                    if (jsonText.equals("[]")) {
                        jsonText = "{}";
                    }
                    return new JSONObject(jsonText);
                } catch (Exception ex) {
                    Log.e(TAG, "init json error");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            Log.e(TAG, "init open stream error");
        }
        return null;
    }


    // Reads the reader to its end into a String, one char at a time.
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        // read returns -1 at end of stream; each other value is a single UTF-16 char.
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    // Fetches one news item by id and parses it with newsParse, the same parser the interview and
    // article detail calls use.
    public static Article getNews(long articleID, Context context) {
        return APIparser.newsParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_news_detail),
                articleID), true), context);
    }

    // The template gets limit before offset, the reverse of this method's parameter order; the
    // interview and article list calls use the same order.
    public static Response getNews(int offset, int limit, Context context) {
        return APIparser.newsParseList(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_news),
                limit,
                offset), true), context);
    }

    public static Response getInterviews(int offset, int limit, Context context) {
        return APIparser.newsParseList(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_interviews),
                limit,
                offset), true), context);
    }

    public static Article getInterview(long id, Context context) {
        return APIparser.newsParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_interview_detail),
                id), true), context);
    }

    // Article list request, parsed into a Response by newsParseList like news and interviews.
    public static Response getArticles(int offset, int limit, Context context) {

        return APIparser.newsParseList(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_articles),
                limit,
                offset), true), context);
    }

    public static Article getArticle(long articleID, Context context) {
        return APIparser.newsParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_articles_detail),
                articleID), true), context);
    }

    // Uses the POST reader with an empty map, so a POST with no body is sent, and parses the
    // result with a new APIparserFunction rather than APIparser.
    public static NewApiText getNewApiText(long articleID, Context context) {
        return new APIparserFunction().parseText(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_new_articles_detail),
                articleID), true, new HashMap<String, String>()));
    }

    // Makes two POST requests for the same id, one to the fields endpoint and one to the new
    // endpoint, and merges them in franchiseParse. It then tries to attach the user's like state.
    public static Franchise getFranchiseFrom(int id, Context context) {

        Log.d(TAG, "\t|ID: " + id);

        String linkFields = format(context.getResources().getString(R.string.api_link_franchise), id);
        String linkNew = format(context.getResources().getString(R.string.api_link_franchiseNew), id);

        // The token is sent only when the user has one, so anonymous requests carry just os.
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }
        JSONObject jf = readJsonFromUrl(linkFields, true, params);

        // A fresh map is built for the second request with the same contents, so the two requests
        // do not share a map.
        params = new HashMap<>();
        params.put("os", "android");
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }

        JSONObject jnew = readJsonFromUrl(linkNew, true, params);
        Franchise franchise = APIparser.franchiseParse(jf, jnew, context);

        // Any failure while loading likes, including a null franchise, is logged and swallowed, so
        // the franchise from franchiseParse is still returned.
        try {
            updateFrLike(franchise, context);
        } catch (Exception e) {
            Log.e("activity destroyed", "error in get like");
        }
        return franchise;
    }

    // Returns null without calling the parser when the fetch fails; otherwise it logs the raw JSON
    // and parses it as a Franchise through ArticleParse.
    public static Franchise getArticleFrom(int id, Context context) {
        JSONObject json = readJsonFromUrl(format(
                context.getResources().getString(R.string.api_article_new_template),
                id), true);

        if (json == null) {
            return null;
        } else {
            Log.d(TAG, "getArticleFrom: " + json);
            return APIparser.ArticleParse(json, context);
        }
    }

    // Uses the same franchise endpoint as getFranchiseFrom but over GET, and parses it into a
    // single Issue.
    public static Issue getIssueFrom(int id, Context context) {
        return APIparser.singleIssueParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_franchise),
                id), true), context);
    }

    // Passes the franchise into updateFrLikeParse together with the parsed response. It throws if
    // franchise is null, since franchise.getId is read while building the URL.
    public static void updateFrLike(Franchise franchise, Context context) throws Exception {
        APIparser.updateFrLikeParse(readJsonFromUrl(format(
                context.getString(R.string.api_link_fr_likes),
                User.getInstance(context).getToken(),
                franchise.getId()), true), context, franchise);
    }

    // isLiked chooses the endpoint: true uses set-like and false uses remove-like. Both take the
    // token and the franchise id.
    public static boolean changeFrLike(boolean isLiked, int frId, Context context) {
        return APIparser.changeFrLikeParse(readJsonFromUrl(format(
                        context.getString(isLiked ? R.string.api_link_fr_set_like : R.string.api_link_fr_remove_like),
                        User.getInstance(context).getToken(),
                        frId),
                true), context);
    }

    // Registers the user by POST. On success it loads the favorites map and stores it on the
    // returned User.
    public static User signUp(String firstName, String lastName, String email, String phone, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("email", email);
        // The space is added only when firstName is non-empty, for example "" and "Lee" give
        // "Lee", while "Ann" and "Lee" give "Ann Lee". A null firstName throws here.
        params.put("name", firstName + (!firstName.equals("") ? " " : "") + lastName);
        params.put("phone", phone);

        User u = APIparser.signUpParse(readJsonFromUrl(context.getResources().getString(R.string.api_link_userregister), true, params), context);
        // The favorites request reads its token from the shared User.getInstance object at this
        // moment, not from u.
        if (u != null) {
            u.setFavIds(getFrInFavoriteIds(context));
        }
        return u;
    }

    // Logs in by POST with login and password and, on success, loads the favorites map the same
    // way signUp does.
    public static User signIn(String login, String password, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("login", login);
        params.put("password", password);

        User u = APIparser.signInParse(readJsonFromUrl(context.getResources().getString(R.string.api_link_auth), true, params), context);
        if (u != null) {
            u.setFavIds(getFrInFavoriteIds(context));
        }
        return u;
    }

    // Without a token, returns true without a request.
    public static boolean isUserHasActions(Context context) {
        String token = User.getInstance(context).getToken();
        if (token == null) {
            return true;
        }
        return APIparser.isUserHasActionsParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_has_actions),
                token), true), context);
    }

    public static String getUserActionsCount(Context context) {
        return APIparser.getUserActionsCountParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_actions_count),
                User.getInstance(context).getToken()), true), context);
    }

    // Returns true without a request when there is neither a non-empty token nor a DONE status.
    public static boolean signOut(Context context) {
        User u = User.getInstance(context);
        // The DONE status alone also triggers the logout request, even when the token is null or
        // empty.
        if ((u.getToken() != null && !u.getToken().equals("")) || u.getStatus() == Response.DONE) {
            return APIparser.signOutParse(readJsonFromUrl(format(
                    context.getResources().getString(R.string.api_link_logout),
                    User.getInstance(context).getToken()), true), context);
        }
        return true;
    }

    // The token argument fills the URL template, while the POST body carries the push token stored
    // on the User. The context comes from MainApp.getAppContext rather than from a caller.
    public static boolean bindPushTokenToUser(String token) {
        Context context = MainApp.getAppContext();
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("push_token", user.getPushToken());
        return APIparser.parseBindPushTokenToUser(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_save_push_token),
                token), true, params), context);
    }

    // chekNumber must be at least seven characters, with the part before its last six being a
    // decimal integer. Otherwise substring or parseInt throws.
    public static String activatePremium(Context context, String userId, String chekNumber, int period,
                                         String cardMask, String cardHolder) {
        // Drops the last six characters and any leading zeros, for example "00012345678901"
        // becomes "00012345" and then "12345".
        chekNumber = String.valueOf(Integer.parseInt(chekNumber.substring(0, chekNumber.length() - 6)));
        return APIparser.activateVipParse(
                readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_activate_vip),
                User.getInstance(context).getToken(),
                userId,
                chekNumber,
                cardMask,
                period,
                cardHolder), true), context);
    }

    // Takes the token explicitly instead of reading it from the User, so it can be called with a
    // token the User does not hold yet.
    public static User getUserInfo(String token, Context context) {
        return APIparser.userInfoParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_userinfo),
                token), true), context);
    }

    // Sends the current token in the URL and parses the count with newMessagesCountParse.
    public static Response getNewMessagesCount(Context context) {
        return APIparser.newMessagesCountParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_new_messages_count),
                User.getInstance(context).getToken()), true), context);
    }

    // Token, limit and offset fill the template in that order.
    public static Response getDialogs(int offset, int limit, Context context) {
        return APIparser.dialogsParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_dialogs),
                User.getInstance(context).getToken(), limit, offset), true), context);
    }

    public static Response getDialog(String dialogId, Context context) {
        return APIparser.dialogParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_messages_by_dialog),
                User.getInstance(context).getToken(), dialogId), true), context);
    }

    // The message text goes in the POST body, while the token and dialog id go in the URL.
    public static Response sendMessage(String message, String dialogId, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        return APIparser.parseSendMessage(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_send_message),
                User.getInstance(context).getToken(), dialogId), true, params), context);
    }

    // Any fromClass other than "Article" or "News" loads franchise comments. A null fromClass
    // throws.
    public static Response getComments(int id, Context context, String fromClass) {
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }

        String url = format(
                context.getResources().getString(R.string.api_link_fr_comments),
                id);
        // Exact, case-sensitive match selects the article comments endpoint instead.
        if (fromClass.equals("Article") || fromClass.equals("News")) {
            url = format(
                    context.getResources().getString(R.string.api_link_articles_comments),
                    id);
        }
        return APIparser.commentsParse(readJsonFromUrl(url, true, params), context, fromClass);
    }

    // POSTs the commenter's fields and comment text. The same fromClass rule as getComments
    // chooses between the article and franchise endpoints.
    public static User sendComment(int id, String name, String email, String phone, String comment, Context context, String fromClass) {
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("comment_name", name);
        params.put("comment_phone", phone);
        params.put("comment_email", email);
        params.put("comment", comment);
        params.put("os", "android");
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }

        String url = format(
                context.getResources().getString(R.string.api_comment_send),
                id);
        if (fromClass.equals("Article") || fromClass.equals("News")) {
            url = format(
                    context.getResources().getString(R.string.api_link_articles_comment_send),
                    id);
        }
        return APIparser.commentSendParse(readJsonFromUrl(url, true, params), context);
    }

    // POSTs os, the optional token and id_push to the push-get endpoint. pushClick has the same
    // shape against the click endpoint.
    public static Response pushGet(String pushId, Context context) {
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }
        String url = format(context.getResources().getString(R.string.api_push_get));
        // pushId is already a String; String.valueOf turns a null id into the text "null".
        params.put("id_push", String.valueOf(pushId));
        return APIparser.commentActionParse(readJsonFromUrl(url, true, params), context);
    }

    public static Response pushClick(String pushId, Context context) {
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }
        String url = format(context.getResources().getString(R.string.api_push_click));
        params.put("id_push", String.valueOf(pushId));
        return APIparser.commentActionParse(readJsonFromUrl(url, true, params), context);
    }

    // Posts os, id_comment and the optional token; the franchise id goes into the endpoint URL.
    public static Response visibleComment(int frId, int commentId, int hidden, Context context) {
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("id_comment", String.valueOf(commentId));
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }
        // hidden 0 selects the show endpoint; any other value selects hide.
        String url = (0 == hidden) ?
                format(context.getResources().getString(R.string.api_comment_show), frId) :
                format(context.getResources().getString(R.string.api_comment_hide), frId);
        return APIparser.commentActionParse(readJsonFromUrl(url, true, params), context);
    }

    // Deletes a comment by id under a franchise; the response is read by commentActionParse, like
    // the other comment actions.
    public static Response deleteComment(int frId, int commentId, Context context) {
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("id_comment", String.valueOf(commentId));
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }
        String url = format(context.getResources().getString(R.string.api_comment_delete), frId);
        return APIparser.commentActionParse(readJsonFromUrl(url, true, params), context);
    }

    // Same request shape as deleteComment, against the answer-delete endpoint.
    public static Response deleteAnswerComment(int frId, int commentId, Context context) {
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("id_comment", String.valueOf(commentId));
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }
        String url = format(context.getResources().getString(R.string.api_comment_answer_delete), frId);
        return APIparser.commentActionParse(readJsonFromUrl(url, true, params), context);
    }

    // Adds the answer text to the usual comment-action parameters.
    public static Response sendAnswerComment(int frId, int commentId, String text, Context context) {
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("id_comment", String.valueOf(commentId));
        params.put("answer", text);
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }
        String url = format(context.getResources().getString(R.string.api_comment_answer), frId);
        return APIparser.commentActionParse(readJsonFromUrl(url, true, params), context);
    }

    // POSTs a request form for a franchise, including the three file-related strings and the
    // mass_request flag as given. requestSendParse turns the reply into a User.
    public static User sendRequest(int frId, String name, String email, String phone, String city, String messages,
                                   String finPlan, String fileReport, String fileAdv, String sendMass, Context context) {
        User user = User.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("fr_id", String.valueOf(frId));
        params.put("name", name);
        params.put("email", email);
        params.put("phone", phone);
        params.put("city", city);
        params.put("message", messages);
        params.put("fr_finplan", finPlan);
        params.put("fr_report", fileReport);
        params.put("fr_pres", fileAdv);
        params.put("mass_request", sendMass);
        params.put("os", "android");
        if (user.getToken() != null) {
            params.put("token", user.getToken());
        }
        return APIparser.requestSendParse(readJsonFromUrl(context.getResources().getString(R.string.api_link_request), true, params), context);
    }

    // The token argument is not sent; the request uses the stored User token when present.
    public static String requestPrif(int frId, String city, String email, String name, String phone, String message,
                                     String amount, String token, Context context) {
        User u = User.getInstance(context);
        // Spaces are removed from the amount, as in getFranchisesReview, so "2 000 000" is sent as
        // "2000000". A null amount throws.
        amount = amount.replace(" ", "");
        Map<String, String> params = new HashMap<>();
        params.put("fr_id", String.valueOf(frId));
        params.put("city", city);
        params.put("email", email);
        params.put("name", name);
        params.put("phone", phone);
        params.put("message", message);
        params.put("invest_amount", amount);
        params.put("os", "android");
        if (u.getToken() != null) {
            params.put("token", u.getToken());
        }
        return APIparser.requestPrifParse(readJsonFromUrl(context.getResources().getString(R.string.api_link_prif_request), true, params), context);
    }

    // The format call has no arguments; both banner getters send a plain GET to a fixed URL.
    public static Banner getBannerInfo(Context context) {
        return APIparser.bannerInfoParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_banner)), true), context);
    }

    public static Banner getBannerIssueInfo(Context context) {
        return APIparser.bannerInfoParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_banner_issue)), true), context);
    }

    // Fire-and-forget view ping through AQuery's asynchronous ajax, so it returns at once and the
    // result is not reported to the caller.
    public static void sendBannerLook(Context context, int bannerId) {
        AQuery aq = new AQuery(context);
        aq.ajax(format(
                context.getResources().getString(R.string.api_link_banner_stat_look), bannerId), String.class, new AjaxCallback<String>() {
            // The empty callback discards the response and any error status.
            @Override
            public void callback(String url, String object, AjaxStatus status) {
            }
        });
    }

    public static void sendBannerClick(Context context, int bannerId) {
        AQuery aq = new AQuery(context);
        aq.ajax(format(
                context.getResources().getString(R.string.api_link_banner_stat_click), bannerId), String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
            }
        });
    }

    // The yearly flag is sent as 1 or 0.
    public static List<RatingYear> getRatingYears(Context context, boolean top100yearly) {
        return APIparser.ratingYearsParse(readJsonFromUrl(format(
                context.getResources().getString(R.string.api_link_rating_years), top100yearly ? 1 : 0), true), context);
    }

    // Fetches with the user's token and the rating id and maps the JSON onto RatingDetailed with
    // Gson by field name. It returns null when the fetch fails.
    public static RatingDetailed getDetailedRating(Context context, int id) {
        User user = User.getInstance(context);
        JSONObject json = readJsonFromUrl(format(
                context.getString(R.string.api_link_rating_detailed), user.getToken(), id), true);
        if (json == null) {
            return null;
        }
        // Gson is given the re-serialized JSON text, because it does not read org.json objects
        // directly.
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), RatingDetailed.class);
    }

    // Replaces the process-wide default socket factory, so it affects every HttpsURLConnection
    // opened after it returns; connections already open keep their factory.
    public static void trustEveryone() {
        try {
            // Installs the platform's default certificate checks for HTTPS connections
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context
                    .getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // NEW API
    private static String newApi(int catId, Bundle filters, Context activity) {
        // A null bundle is replaced with an empty one, so every filter read below gets its
        // default.
        if (filters == null) filters = new Bundle();

        String LINK_SEARCH_NEW_API = activity.getResources().getString(R.string.api_link_search_new_api);
        String link;

        String invest_min = "0";
        String invest_max = "0";

        int id;

        // -1 means no category was given, and the id is taken from fr_id in the bundle, or 0 when
        // that key is absent.
        if (catId != -1) {
            id = catId;
        } else {
            id = filters.getInt("fr_id");
        }


        if (filters != null) {
            // Parsing and re-formatting normalizes the value, for example "0500" becomes "500"; a
            // non-numeric string, including an empty one, throws NumberFormatException.
            invest_min = Integer.toString(Integer.parseInt(filters.getString("invest_min", "0")));
            invest_max = Integer.toString(Integer.parseInt(filters.getString("invest_max", "0")));


            // A non-null invest value other than "0" overrides invest_min and invest_max with the
            // bucket range from checkInvest. For example "1000000" gives 500000 and 1000000.
            if (filters.getString("invest")!=null && !filters.getString("invest").equals("0")){
                int invest = Integer.parseInt(filters.getString("invest"));

                int[] investRange = checkInvest(invest);

                invest_min = Integer.toString(investRange[0]);
                invest_max = Integer.toString(investRange[1]);

            }

        }


        // Missing string filters are passed as null and limit defaults to 0, so what appears in
        // the URL for them depends on StringTool.format.
        link = format(LINK_SEARCH_NEW_API,
                id,
                invest_min,
                invest_max,
                0,
                filters.getInt("offset", 0),
                filters.getString("video"),
                filters.getString("reviews"),
                filters.getString("sales"),
                filters.getString("tms"),
                filters.getString("finplan"),
                filters.getInt("limit", 0),
                0);

        return link;
    }

    // Turns a bucket upper bound into a {min, max} pair whose minimum is the previous bucket's
    // bound, for example 2000000 gives {1500000, 2000000}.
    private static int[] checkInvest(int invest) {
        int[] invests = {0, 0};

        // Only exact matches count, so a value between buckets, such as 750000, matches nothing.
        if (invest == 300000) {
            invests[0] = 0;
            invests[1] = 300000;

        } else if (invest == 500000) {
            invests[0] = 300000;
            invests[1] = 500000;

        } else if (invest == 1000000) {
            invests[0] = 500000;
            invests[1] = 1000000;

        } else if (invest == 1500000) {
            invests[0] = 1000000;
            invests[1] = 1500000;

        } else if (invest == 2000000) {
            invests[0] = 1500000;
            invests[1] = 2000000;

        } else if (invest == 5000000) {
            invests[0] = 2000000;
            invests[1] = 5000000;

        } else if (invest == 10000000) {
            invests[0] = 5000000;
            invests[1] = 10000000;

        } else if (invest == 20000000) {
            invests[0] = 10000000;
            invests[1] = 20000000;

        } else if (invest == 100000000) {
            invests[0] = 20000000;
            invests[1] = 100000000;
        }


        // Any value that matches no bucket returns {0, 0}.
        return invests;
    }

}
