/*
 * Turns JSON responses into the app's model objects, with one static parse method per kind of
 * response. Most methods catch their own exceptions and report failure as null, false, an empty or
 * partial collection, a fallback string or a Response status, instead of throwing. Many fields may
 * arrive either as an array or as a single object; a lone object is wrapped in a new JSONArray so
 * that one loop handles both shapes. Franchise lists mark entries whose id appears in the favorite
 * map of the User returned by User.getInstance(context). The news parsers reuse issueParse and
 * videoParse for attached franchises and videos. The login-style parsers save a received token
 * before calling API.getUserInfo and API.bindPushTokenToUser with it.
 */
package ru.galrivik.franchising.tools;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Article;
import ru.galrivik.franchising.models.Award;
import ru.galrivik.franchising.models.Banner;
import ru.galrivik.franchising.models.Category;
import ru.galrivik.franchising.models.Comment;
import ru.galrivik.franchising.models.Dialog;
import ru.galrivik.franchising.models.DialogShort;
import ru.galrivik.franchising.models.Faq;
import ru.galrivik.franchising.models.Franchise;
import ru.galrivik.franchising.models.Good;
import ru.galrivik.franchising.models.HomeBlock;
import ru.galrivik.franchising.models.Issue;
import ru.galrivik.franchising.models.IssueDiscount;
import ru.galrivik.franchising.models.IssueReview;
import ru.galrivik.franchising.models.Message;
import ru.galrivik.franchising.models.Photo;
import ru.galrivik.franchising.models.Rating;
import ru.galrivik.franchising.models.RatingYear;
import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.models.Review;
import ru.galrivik.franchising.models.Shop;
import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.models.Video;
import ru.galrivik.franchising.models.category.CategoryFranchiseModel;
import ru.galrivik.franchising.models.category.ItemCategoryFranchiseModel;

/**
 * Holds only static methods and the log tag. The unqualified JSONCleanResponse and decimalFormat
 * calls resolve to members inherited from Tools. Each method reads one fixed response shape, so a
 * renamed server field must be changed in the matching method. A getString, getInt or
 * getJSONObject on a missing key throws into that method's catch.
 */
public class APIparser extends Tools {
    /**
     * Log tag for every Log.e call here and for most Log.d calls; franchiseParse also logs once
     * under a literal tag of its own.
     */
    static final protected String TAG = "APIparser";

    /**
     * Maps each entry of the "blocks" array to a HomeBlock, in server order. A null json gives
     * null. A missing or non-array "blocks" is logged and gives an empty list. If an entry lacks
     * "name" or "type", the loop stops there and the blocks already built are returned.
     */
    public static List<HomeBlock> homeParse(JSONObject json, Context context){
        if(json == null) return null;
        List<HomeBlock> homeBlockList = new LinkedList<>();
        try {
            JSONArray items = json.getJSONArray("blocks");
            for(int i = 0 ; i < items.length(); i++){
                JSONObject item = items.getJSONObject(i);
                // item.get hands "data" over as whatever JSON value the server sent (object,
                // array, string or number), with no conversion here. A missing "data" throws, just
                // like a missing name.
                HomeBlock homeBlock = new HomeBlock(item.getString("name"), item.getString("type"), item.get("data"));
                homeBlockList.add(homeBlock);
            }
        }catch (Exception e){
            Log.e(TAG,"issueParse");
        }
        return homeBlockList;
    }

    /**
     * Builds a flat category model from "cats"."cat". A missing "cats" or "cat" is not an error:
     * the model comes back with an empty list. "cat" must be an array here, because getJSONArray
     * is used without the single-object fallback that other methods have. A lone object, or an
     * entry that lacks any of the six string fields, makes the whole call return null rather than
     * a partial model.
     */
    public static CategoryFranchiseModel newCategoryFranchiseParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            CategoryFranchiseModel categoryFranchiseModel = new CategoryFranchiseModel(new ArrayList<>());
            ItemCategoryFranchiseModel itemCategoryFranchiseModel;
            if(json.has("cats")) {
                JSONObject ObjectCats = json.getJSONObject("cats");

                if (ObjectCats.has("cat")) {
                    JSONArray ArrayCat = ObjectCats.getJSONArray("cat");
                    for(int i = 0; i<ArrayCat.length(); ++i) {
                        JSONObject objectCat = ArrayCat.getJSONObject(i);
                        String id = objectCat.getString("id");
                        String id_parent = objectCat.getString("id_parent");
                        String name = objectCat.getString("name");
                        String link = objectCat.getString("link");
                        String name_form2 = objectCat.getString("name_form2");
                        String seo_title_emoji = objectCat.getString("seo_title_emoji");

                        // This parser always passes the last two constructor arguments as null.
                        itemCategoryFranchiseModel = new ItemCategoryFranchiseModel(
                                id,
                                id_parent,
                                name,
                                link,
                                name_form2,
                                seo_title_emoji,
                                null,
                                null
                        );
                        // Items are added through getCat() in the order the server lists them.
                        categoryFranchiseModel.getCat().add(itemCategoryFranchiseModel);
                    }
                }
            }
            return categoryFranchiseModel;

        } catch (Exception e) {
            Log.e(TAG, "ERROR parse new franchise");
            return null;
        }
    }

    /**
     * Returns the server's total count together with the franchises on this page, as
     * Pair(all_count, issues). all_count stays "0" when "frs" or "all_count" is absent. It is read
     * only after the "fr" list has been resolved, so a malformed "frs" also leaves it at "0". On
     * an exception the pair still comes back, holding the issues parsed before the failure; only a
     * null json returns null.
     */
    public static Pair<String, List<Issue>> issueParse(JSONObject json, Context context) {
        if(json == null) return null;
        String all_count = "0";
        List<Issue> issues = new LinkedList<>();
        try {
            if(json.has("frs")) {
                // optJSONArray returns null when "fr" is a single object rather than an array, and
                // that object is then wrapped in a one-element array. For example
                // {"frs":{"fr":{"id":5,...}}} yields one Issue, just as
                // {"frs":{"fr":[{"id":5,...}]}} does.
                JSONArray frs = json.getJSONObject("frs").optJSONArray("fr");
                if (frs == null) {
                    frs = new JSONArray().put(json.getJSONObject("frs").getJSONObject("fr"));
                }

                if(json.has("all_count")) all_count = json.getString("all_count");

                for (int i = 0; i < frs.length(); i++) {
                    JSONObject curIssue = frs.getJSONObject(i);
                    int id = curIssue.getInt("id");
                    String logo = curIssue.getString("logo");
                    String name = curIssue.getString("name");
                    String invest = curIssue.getString("invest");
                    String invest_text = "";
                    // isNull is true both for a missing key and for an explicit JSON null. Either
                    // case leaves invest_text as the empty string instead of the text "null".
                    if(!curIssue.isNull("invest_text")){
                        invest_text = curIssue.getString("invest_text");
                    }
                    String shops_count = curIssue.getString("shops_count");
                    String category = curIssue.getString("cat_name");
                    String cover = curIssue.getString("cover");
                    String youtube = curIssue.getString("youtube");
                    Issue issue = new Issue(id, logo, name, invest, shops_count,
                            category, null, null, false, cover, youtube, false, invest_text);
                    // -1 marks an absent or non-numeric "is_top"; in that case the flag keeps the
                    // value the constructor gave it. Otherwise any positive number means top, so 0
                    // gives false and 1 or 2 give true.
                    int is_top = curIssue.optInt("is_top", -1);
                    if(is_top!=-1){
                        issue.setIs_top(is_top>0);
                    }
                    // The favorite map is fetched again for every franchise on the page. A match
                    // by id marks the issue as favorite and copies the stored note. The note may
                    // be null when the bookmark had no comment.
                    Map<Integer, String> frFavorite = User.getInstance(context).getFavIds();
                    if (frFavorite.containsKey(issue.getId())) {
                        issue.setFavorite(true);
                        issue.setNote(frFavorite.get(issue.getId()));
                    }
                    issues.add(issue);
                }
            }
        }catch (Exception e){
            Log.e(TAG,"issueParse;");
        }
        return new Pair<>(all_count, issues);
    }

    /**
     * Parses discounted franchises from "sales"."sale", with the same array-or-single-object
     * handling as issueParse. A missing "sales" is not checked for: it throws and the method
     * returns an empty list. A later failure returns the items parsed so far.
     */
    public static List<IssueDiscount> issueDiscountParse(JSONObject json, Context context) {
        if(json == null) return null;
        List<IssueDiscount> issues = new LinkedList<>();
        try {
            JSONArray frs = json.getJSONObject("sales").optJSONArray("sale");
            if (frs == null) {
                frs = new JSONArray().put(json.getJSONObject("sales").getJSONObject("sale"));
            }

            for (int i = 0; i < frs.length(); i++) {
                JSONObject curIssue = frs.getJSONObject(i);
                // The id comes from "franchise_id", so the favorite check below matches on the
                // franchise and not on the sale entry.
                int id = curIssue.getInt("franchise_id");
                String logo = curIssue.getString("franchise_logo");
                String name = curIssue.getString("franchise_name");
                String days_to_end = curIssue.getString("days_to_end");
                String invest = curIssue.getString("invest_money_min");
                String header = curIssue.getString("header");
                String category = curIssue.getString("category_name");
                String photo = curIssue.getString("photo");
                String invest_text = "";
                if(!curIssue.isNull("invest_text")){
                    invest_text = curIssue.getString("invest_text");
                }
                IssueDiscount issue = new IssueDiscount(id, logo, name, header, days_to_end,
                        invest, category, photo, invest_text);
                Map<Integer, String> frFavorite = User.getInstance(context).getFavIds();
                if (frFavorite.containsKey(issue.getId())) {
                    issue.setFavorite(true);
                    issue.setNote(frFavorite.get(issue.getId()));
                }
                issues.add(issue);
            }
        }catch (Exception e){
            Log.e(TAG,"issueDiscountParse");
        }
        return issues;
    }

    /**
     * Uses the same "frs"."fr" shape as issueParse, but each entry also carries the fb_* review
     * fields, and the result is a plain list with no total count. A missing "frs" or a missing
     * required field ends the loop, and the franchises built before that point are returned.
     */
    public static List<IssueReview> issueReviewParse(JSONObject json, Context context) {
        if(json == null) return null;
        List<IssueReview> issues = new LinkedList<>();
        try {
            JSONArray frs = json.getJSONObject("frs").optJSONArray("fr");
            if (frs == null) {
                frs = new JSONArray().put(json.getJSONObject("frs").getJSONObject("fr"));
            }

            for (int i = 0; i < frs.length(); i++) {
                JSONObject curIssue = frs.getJSONObject(i);
                int id = curIssue.getInt("id");
                String logo = curIssue.getString("logo");
                String name = curIssue.getString("name");
                String invest = curIssue.getString("invest");
                String category = curIssue.getString("cat_name");
                String fb_author_photo = curIssue.getString("fb_author_photo");
                String fb_author_name = curIssue.getString("fb_author_name");
                String fb_title = curIssue.getString("fb_title");
                String fb_text = curIssue.getString("fb_text");
                String invest_text = "";
                if(!curIssue.isNull("invest_text")){
                    invest_text = curIssue.getString("invest_text");
                }
                IssueReview issue = new IssueReview(id, logo, name, invest, category,
                        fb_author_photo, fb_author_name, fb_title, fb_text, invest_text);
                Map<Integer, String> frFavorite = User.getInstance(context).getFavIds();
                if (frFavorite.containsKey(issue.getId())) {
                    issue.setFavorite(true);
                    issue.setNote(frFavorite.get(issue.getId()));
                }
                issues.add(issue);
            }
        }catch (Exception e){
            Log.e(TAG,"issueDiscountParse");
        }
        return issues;
    }

    /**
     * Builds a map from bookmarked franchise id to its note. It never returns null: a null json,
     * an "error" key or any failure yields an empty map or the entries read so far. Failures here
     * are not logged.
     */
    public static Map<Integer, String> frFavoriteIdsParse(JSONObject json, Context context) {
        Map<Integer, String> frFavorite = new HashMap<>();

        if(json == null) return frFavorite;
        if(json.has("error")) return frFavorite;

        try {
            JSONObject items = json.getJSONObject("bookmarks");

            try {
                // getJSONArray throws JSONException both when "bookmark" is a single object and
                // when it is missing. In the missing case the lookup in the catch fails again, and
                // the outer catch returns an empty map.
                JSONArray frs = items.getJSONArray("bookmark");

                for (int i = 0; i < frs.length(); i++) {
                    JSONObject item = frs.getJSONObject(i);
                    // fr_id arrives as a string and is parsed to an int key, and a comment equal
                    // to the literal "{}" is stored as null. For example
                    // [{"fr_id":"12","comment":"{}"},{"fr_id":"7","comment":"nice"}] gives
                    // {12=null, 7="nice"}. A non-numeric fr_id throws NumberFormatException, which
                    // the inner catch does not handle, so the outer catch returns only the entries
                    // read before it.
                    frFavorite.put(Integer.parseInt(item.getString("fr_id")),item.getString("comment").equals("{}")?null:item.getString("comment"));
                }
            } catch (JSONException e) {
                // a single bookmark comes as an object instead of an array
                JSONObject item = items.getJSONObject("bookmark");
                // In the single-object path the note goes through JSONCleanResponse rather than
                // the "{}" check used for arrays.
                frFavorite.put(Integer.parseInt(item.getString("fr_id")),JSONCleanResponse(item.getString("comment")));
            }
        }catch (Exception e){
        }
        return frFavorite;
    }

    /**
     * Success is signalled only by the presence of an "ok" key, and its value is not read. An
     * "error" reply gives false, as does a null json.
     */
    public static boolean changeFrInFavoriteParse(JSONObject json, Context context) {
        if(json == null) return false;
        try {
            if(json.has("ok")) return true;
        }catch (Exception e){
        }
        return false;
    }

    /**
     * Turns "cats"."cat" into Category objects in server order, accepting either one object or an
     * array. "son" is kept as a string, and the last constructor argument is null here. A missing
     * required field stops the loop; the categories built before it are returned. Only a null json
     * gives null.
     */
    public static List<Category> categoryParse(JSONObject json, Context context) {
        if(json == null) return null;
        List<Category> categoryList = new LinkedList<>();
        try {
            JSONArray items = json.getJSONObject("cats").optJSONArray("cat");
            if (items == null) {
                items = new JSONArray().put(json.getJSONObject("cats").getJSONObject("cat"));
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                int id = item.getInt("id");
                Category category = new Category(id, item.getInt("id_parent"), item.getString("name"),
                        item.getString("seo_descr"), item.getString("link"), item.getString("android_icon"),
                        item.getString("son"), null);
                categoryList.add(category);
            }
        }catch (Exception e){
            Log.e(TAG,"categoryParse");
        }
        return categoryList;
    }

    /**
     * Returns a two-element array: index 0 holds "count" and index 1 holds "names" from "result".
     * Both are text, because getString converts numbers. For {"result":{"count":3,"names":"a, b"}}
     * the result is {"3","a, b"}. A missing "result" or a missing key is logged and gives null.
     */
    public static String[] newFranchiseInfoParse(JSONObject json) {
        if(json == null) return null;
        try {
            JSONObject result = json.getJSONObject("result");
            String[] res = new String[2];
            res[0] = result.getString("count");
            res[1] = result.getString("names");
            return res;
        }catch (Exception e){
            Log.e(TAG,"newFranchiseInfoParse");
        }
        return null;
    }

    /**
     * Reads the ranked list from "frs"."fr" with no single-object fallback: getJSONArray throws on
     * a lone object, and the result is then an empty list. The required keys (id, cat_name, logo,
     * position, invest, name) use get*, so a gap stops the loop. The optional keys use opt*, which
     * gives 0 for a missing id_franchise and "" for a missing description or rating before
     * JSONCleanResponse sees them.
     */
    public static List<Rating> top100Parse(JSONObject json, Context context) {
        if(json == null) return null;
        List<Rating> top = new LinkedList<>();
        try {
            JSONObject frs = json.getJSONObject("frs");
            JSONArray items = frs.getJSONArray("fr");
            for (int i = 0; i < items.length(); i++) {
                Rating rating = new Rating();
                JSONObject item = items.getJSONObject(i);
                rating.setId(item.getInt("id"));
                rating.setCategory(item.getString("cat_name"));
                rating.setLogo(item.getString("logo"));
                rating.setPosition(item.getInt("position"));
                rating.setPrice(JSONCleanResponse(item.getString("invest")));
                rating.setTitle(item.getString("name"));
                rating.setId_franchise(item.optInt("id_franchise"));
                rating.setDescription(JSONCleanResponse(item.optString("description")));
                rating.setRating(JSONCleanResponse(item.optString("rating")));
                top.add(rating);
            }
        }catch (Exception e){
            Log.e(TAG,"top100Parse");
        }
        return top;
    }

    /**
     * Returns a Response whose status shows whether the whole page was read. It is DONE with every
     * article, or ERROR_UNSPECIFED with the articles built before the first failure. Only a null
     * json gives null instead of a Response. "new" is read as an array only, so a lone object ends
     * in the error status with an empty list.
     */
    public static Response newsParseList(JSONObject json, Context context) {
        if(json == null) return null;
        List<Article> articleList = new LinkedList<>();
        try {
            JSONArray items = json.getJSONObject("news").getJSONArray("new");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Article article = new Article();
                article.setId(item.getInt("id"));
                article.setTitle_img(item.getString("photo"));
                article.setComments(item.getInt("comments"));
                article.setHits(item.getInt("hit"));
                article.setTitle_read_img(item.getString("longread"));
                article.setTitle(item.getString("title"));
                String tmp = JSONCleanResponse(item.getString("anons"));
                // The length check keeps substring(length-1) from running on an empty string,
                // where it would throw. Exactly one trailing newline is removed: "Text\n\n"
                // becomes "Text\n", and "Text" stays as it is.
                if(tmp.length()>0){
                    if(tmp.substring(tmp.length()-1).equals("\n")){
                        tmp = tmp.substring(0, tmp.length()-1);
                    }
                }
                article.setAnons(tmp);
                article.setDate_created(item.getString("date_created"));

                articleList.add(article);

            }
            return new Response(Response.DONE,articleList);

        }catch (Exception e){
            Log.e(TAG,"newsParseList"+e);
            return new Response(Response.ERROR_UNSPECIFED,articleList);
        }
    }

    /**
     * A null result means parsing failed, an empty list means "item" was absent, and otherwise
     * there is one Video per element. On failure the stack trace is printed as well as logged.
     */
    public static List<Video> videoParse(JSONObject json, Context context) {
        if(json == null) return null;
        List<Video> videos;
        try {
            videos = new LinkedList<>();
            if(json.has("item")){
                JSONArray items = json.optJSONArray("item");
                // When "item" is not an array, its value is read as text and wrapped. The loop
                // below then sees a single string element and takes the src-only branch.
                if(items==null){
                    items = new JSONArray().put(json.getString("item"));
                }
                for(int i = 0; i<items.length(); i++){
                    Video video = new Video();

                    // Elements that are JSON objects supply name, desc and src, each "" when
                    // missing. Any other element is used as the src alone, and name and desc stay
                    // unset. For ["a",{"name":"n","src":"b"}] the first Video has only src "a";
                    // the second has name "n", desc "" and src "b".
                    if(items.get(i).getClass().equals(JSONObject.class)){
                        JSONObject item = items.getJSONObject(i);

                        video.setName(item.optString("name"));
                        video.setDesc(item.optString("desc"));
                        video.setSrc(item.optString("src"));

                    }else{
                        video.setSrc(items.optString(i));
                    }

                    videos.add(video);
                }
            }

        }catch (Exception e){
            Log.e(TAG,"videoParse");
            e.printStackTrace();
            return null;
        }
        return videos;

    }

    /**
     * Builds the same content as newsParse, but as a JSONObject instead of an Article. Returns
     * null unless the response has "new", and on any failure.
     */
    public static JSONObject newsParseToJson(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            if(!json.has("new")){
                return null;
            }
            JSONObject object = json.getJSONObject("new");
            // optJSONObject returns null when "text" is missing or is not an object. The result
            // then has an empty data list instead of failing.
            JSONObject textObject = object.optJSONObject("text");

            List<Article.NewsModelData> data = new LinkedList<>();
            if (textObject != null) {
                // The keys of "text" are copied into a list so they can be sorted by their numeric
                // part before the values are read.
                JSONArray names = textObject.names();
                List<String> keys = new LinkedList<>();
                for (int u=0;u<names.length();u++){
                    keys.add(names.getString(u));
                }

                // keys are ordered by the number they contain
                Collections.sort(keys, new Comparator<String>() {
                    @Override
                    public int compare(String id1, String id2) {
                        // Every non-digit is stripped before parsing, so "img3" counts as 3 and
                        // "p12" as 12, which puts img3 ahead of p12 whatever their letters. A key
                        // with no digit leaves an empty string; parseInt then throws, and the
                        // whole method returns null.
                        int n1 = Integer.parseInt(id1.replaceAll("\\D+",""));
                        int n2 = Integer.parseInt(id2.replaceAll("\\D+",""));
                        return n1 - n2;
                    }
                });
                JSONArray sortedKeys = new JSONArray(keys);
                // toJSONArray returns the values in the order of the given names, so textJson at
                // index k belongs to the key at index k of sortedKeys.
                JSONArray textJson = textObject.toJSONArray(sortedKeys);

                // The substring checks run in a fixed order and the first match wins, so each key
                // fills at most one field; "img3" reaches setImg and no later check is tried. A
                // key that matches none of them still adds an empty NewsModelData to data.
                for (int k = 0; k < textJson.length(); k++) {
                    Article.NewsModelData newsModelData = new Article.NewsModelData();
                    if(sortedKeys.getString(k).contains("img")){
                        newsModelData.setImg(textJson.getString(k));
                    }else if(sortedKeys.getString(k).contains("p")){
                        newsModelData.setText(textJson.getString(k));
                    }else if(sortedKeys.getString(k).contains("h")){
                        newsModelData.setHeader(textJson.getString(k));
                    }else if(sortedKeys.getString(k).contains("li")){
                        newsModelData.setLi(textJson.getString(k));
                    }else if(sortedKeys.getString(k).contains("q")){
                        newsModelData.setQuote(textJson.getString(k));
                    }

                    data.add(newsModelData);
                }
            }

            // An empty id_franchise becomes "0", so parseInt succeeds and fr_id is 0. A
            // non-numeric value still throws, and the method returns null.
            String tmp = JSONCleanResponse(object.getString("id_franchise"));
            tmp = tmp.equals("")?0+"":tmp;

            JSONObject result = new JSONObject();
            result.put("id", object.getInt("id"));
            result.put("date_created", object.getString("date_created"));
            result.put("hits", object.getInt("hit"));
            result.put("title", object.getString("title"));
            result.put("fr_id", Integer.parseInt(tmp));
            // data is put in as the List object itself; this code does not convert it to a
            // JSONArray.
            result.put("data", data);
            result.put("comments", object.getInt("comments"));
            // The inner lookup picks the key. When "longread" is the empty string, the "photo"
            // value is used; otherwise the "longread" value is. With longread "" and photo "a.jpg"
            // the result is "a.jpg".
            result.put("title_read_img", object.getString(object.getString("longread").equals("")?"photo":"longread"));

            if(object.has("frs")) {
                // issueParse is pointed at the news object itself, which has the same "frs"."fr"
                // layout. Only the list in .second is kept; the total count is dropped.
                result.put("attach_fr", issueParse(object,context).second);
            }
            if(object.has("videos_count")) {
                result.put("videos_count", object.optInt("videos_count"));
                // The count is read back from result, so a missing or non-numeric videos_count,
                // stored as 0, skips video parsing. videoParse returns null when "videos" is
                // absent, because optJSONObject hands it null.
                if(result.getInt("videos_count")>0) {
                    result.put("videos", videoParse(object.optJSONObject("videos"), context));
                }
            }

            return result;

        }catch (Exception e){
            Log.e(TAG,"newsParse");
            return null;
        }
    }

    /**
     * Builds the same content as newsParseToJson, but into an Article: ordered text blocks, header
     * fields, attached franchises and videos. Here "new" is required, and its absence throws and
     * gives null like any other failure.
     */
    public static Article newsParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            JSONObject object = json.getJSONObject("new");
            JSONObject textObject = object.optJSONObject("text");


            Article article = new Article();
            List<Article.NewsModelData> data = new LinkedList<>();
            if (textObject != null) {
                JSONArray names = textObject.names();
                List<String> keys = new LinkedList<>();
                for (int u=0;u<names.length();u++){
                    keys.add(names.getString(u));
                }

                // keys are ordered by the number they contain
                Collections.sort(keys, new Comparator<String>() {
                    @Override
                    public int compare(String id1, String id2) {
                        int n1 = Integer.parseInt(id1.replaceAll("\\D+",""));
                        int n2 = Integer.parseInt(id2.replaceAll("\\D+",""));
                        return n1 - n2;
                    }
                });
                JSONArray sortedKeys = new JSONArray(keys);
                JSONArray textJson = textObject.toJSONArray(sortedKeys);

                // Blocks follow the numeric key order and the first-match routing described for
                // newsParseToJson. For keys "p2" and "img1", data holds the img1 block first and
                // then the p2 text.
                for (int k = 0; k < textJson.length(); k++) {
                    Article.NewsModelData newsModelData = new Article.NewsModelData();
                    if(sortedKeys.getString(k).contains("img")){
                        newsModelData.setImg(textJson.getString(k));
                    }else if(sortedKeys.getString(k).contains("p")){
                        newsModelData.setText(textJson.getString(k));
                    }else if(sortedKeys.getString(k).contains("h")){
                        newsModelData.setHeader(textJson.getString(k));
                    }else if(sortedKeys.getString(k).contains("li")){
                        newsModelData.setLi(textJson.getString(k));
                    }else if(sortedKeys.getString(k).contains("q")){
                        newsModelData.setQuote(textJson.getString(k));
                    }

                    data.add(newsModelData);
                }
            }

            article.setId(object.getInt("id"));
            article.setDate_created(object.getString("date_created"));
            article.setHits(object.getInt("hit"));
            article.setTitle(object.getString("title"));
            // An empty id_franchise maps to "0", so setFr_id receives 0 instead of parseInt
            // failing on the empty string.
            String tmp = JSONCleanResponse(object.getString("id_franchise"));
            tmp = tmp.equals("")?0+"":tmp;
            article.setFr_id(Integer.parseInt(tmp));
            article.setData(data);
            article.setComments(object.getInt("comments"));
            // Falls back to the "photo" value when "longread" is the empty string.
            article.setTitle_read_img(object.getString(object.getString("longread").equals("")?"photo":"longread"));

            if(object.has("frs")) {
                // .second drops the total count that issueParse also returns.
                List<Issue> issues = issueParse(object,context).second;
                article.setAttachFr(issues);
            }
            if(object.has("videos_count")) {
                article.setVideos_count(object.optInt("videos_count"));
                // Videos are parsed only when the stored count is positive. A null from videoParse
                // is passed to setVideos unchanged.
                if(article.getVideos_count()>0) {
                    article.setVideos(videoParse(object.optJSONObject("videos"), context));
                }
            }

            return article;

        }catch (Exception e){
            Log.e(TAG,"newsParse");
            return null;
        }
    }

    /**
     * Assembles a full Franchise from two responses. json holds the "fr" object with plain fields
     * and nested lists; jsonDesc holds rich description blocks that APIparserFunction.parseInlines
     * turns into structured text. Any exception anywhere, including inside a nested list, discards
     * the whole franchise and returns null. Only json is checked for null before the try.
     */
    public static Franchise franchiseParse(JSONObject json, JSONObject jsonDesc, Context context) {
        if(json == null) return null;
        try {
            // Logs only the letters found in the first 15 characters of the response text.
            Log.d("json.toString", json.toString().substring(0,15).replaceAll("[^A-Za-z]",""));
            Franchise fr = new Franchise();
            JSONObject object = json.getJSONObject("fr");
            // Scalar fields use opt* readers, so a missing key yields 0 or "" instead of an
            // exception. Each string passes through JSONCleanResponse before it is stored.
            fr.setId(object.optInt("id"));
            fr.setName(JSONCleanResponse(object.optString("name")));
            fr.setCat_name(JSONCleanResponse(object.optString("cat_name")));
            fr.setLogo(JSONCleanResponse(object.optString("logo")));
            fr.setBrand_photo(JSONCleanResponse(object.optString("brand_photo")));
            fr.set_checked_by_galrivik(JSONCleanResponse(object.optString("is_checked_by_galrivik")));
            fr.setTop100_position(JSONCleanResponse(object.optString("top100_position")));
            fr.setDate_pro_from(JSONCleanResponse(object.optString("date_pro_from")));
            fr.set_pro(JSONCleanResponse(object.optString("proActivated")));
            fr.setBase_url(JSONCleanResponse(object.optString("base_url")));
            fr.setFname(JSONCleanResponse(object.optString("fname")));
            fr.setSname(JSONCleanResponse(object.optString("sname")));
            fr.setUserPhone(JSONCleanResponse(object.optString("userPhone")));
            fr.setEmail(JSONCleanResponse(object.optString("email")));
            fr.setSite(JSONCleanResponse(object.optString("site")));
            fr.setPdf_file(JSONCleanResponse(object.optString("pdf_file")));
            fr.setCompany_descr(JSONCleanResponse(object.optString("company_descr")));
            fr.setFranch_descr(JSONCleanResponse(object.optString("franch_descr")));
            fr.setSupport_descr(JSONCleanResponse(object.optString("support_descr")));
            fr.setYear_found(JSONCleanResponse(object.optString("year_found")));
            fr.setYear_fr_started(JSONCleanResponse(object.optString("year_fr_started")));
            fr.setFranch_firm_count(JSONCleanResponse(object.optString("franch_firm_count")));
            fr.setOwn_firm_count(JSONCleanResponse(object.optString("own_firm_count")));
            fr.setInvest_money_min(JSONCleanResponse(object.optString("invest_money_min")));
            fr.setInvest_money_max(JSONCleanResponse(object.optString("invest_money_max")));
            fr.setFinplan_url(JSONCleanResponse(object.optString("finplan_url")));
            fr.setReport_url(JSONCleanResponse(object.optString("report_url")));
            fr.setCan_mass_request(JSONCleanResponse(object.optString("can_mass_request")));
            fr.setMass_request_text(JSONCleanResponse(object.optString("mass_request_text")));
            fr.setFr_request_button_text(JSONCleanResponse(object.optString("fr_request_button_text")));
            fr.setFr_finplan_button_text(JSONCleanResponse(object.optString("fr_finplan_button_text")));
            fr.setFr_finplan_button_text_short(JSONCleanResponse(object.optString("fr_finplan_button_text_short")));
            fr.setFr_report_button_text(JSONCleanResponse(object.optString("fr_report_button_text")));
            fr.setFr_report_button_text_short(JSONCleanResponse(object.optString("fr_report_button_text_short")));
            fr.setFinplan_size(JSONCleanResponse(object.optString("finplan_size")));
            fr.setFinplan_format(JSONCleanResponse(object.optString("finplan_format")));
            fr.setFinplan_filename(JSONCleanResponse(object.optString("finplan_filename")));
            fr.setMoney_entrance(JSONCleanResponse(object.optString("money_entrance")));
            fr.setRoyalty(JSONCleanResponse(object.optString("royalty")));
            fr.setOther_payments(JSONCleanResponse(object.optString("other_payments")));
            fr.setBuyers_requirements(JSONCleanResponse(object.optString("buyers_requirements")));
            fr.setQuarters_requirements(JSONCleanResponse(object.optString("quarters_requirements")));
            fr.setPrif(JSONCleanResponse(object.optString("prif")));
            fr.setYoutube_video_id(JSONCleanResponse(object.optString("youtube_video_id")));
            fr.setCalculatedRating(JSONCleanResponse(object.optString("calculated_rating")));
            // The franchise is active only when "isActive" reads as "1"; the number 1 also renders
            // as "1" through optString. A missing key defaults to "0" and so gives false.
            fr.setActive("1".equals(object.optString("isActive", "0")));
            fr.setMonths_need_to_open(JSONCleanResponse(object.optString("months_need_to_open")));
            fr.setMonths_need_to_return_money(JSONCleanResponse(object.optString("months_need_to_return_money")));
            fr.setMonthly_income_type(JSONCleanResponse(object.optString("monthly_income_type")));
            fr.setMonthly_income(JSONCleanResponse(object.optString("monthly_income")));
            fr.setMonthly_profit_type(JSONCleanResponse(object.optString("monthly_profit_type")));
            fr.setMonthly_profit(JSONCleanResponse(object.optString("monthly_profit")));
            fr.setPdf_url(JSONCleanResponse(object.optString("pdf_url")));

            // The discount fields are set only when a "sale" object exists; otherwise the
            // franchise keeps its defaults for them.
            if(object.has("sale")) {
                JSONObject disc = object.getJSONObject("sale");
                fr.setDisc_days(disc.optString("days_to_end"));
                fr.setDisc_date(disc.optString("date_to_f"));
                fr.setDisc_header(disc.optString("header"));
                fr.setDisc_descr(disc.optString("description"));
            }

            // A franchise whose id is in the user's favorite map is marked favorite and gets the
            // stored note, which may be null.
            Map<Integer, String> frFavorite = User.getInstance(context).getFavIds();
            if (frFavorite.containsKey(fr.getId())) {
                fr.setFavorite(true);
                fr.setNote(frFavorite.get(fr.getId()));
            }

            List<Shop> shopList = new LinkedList<>();
            // Shops are grouped by city, and "city" may be one object or an array. Within each
            // city, "shop" may be an array of addresses or a single value, which is cleaned and
            // wrapped. map_url is read only when "shops" exists.
            if(object.has("shops")) {
                JSONArray shops = object.getJSONObject("shops").optJSONArray("city");
                if (shops == null) {
                    shops = new JSONArray().put(object.getJSONObject("shops").getJSONObject("city"));
                }


                for (int i = 0; i < shops.length(); i++) {
                    JSONObject curShop = shops.getJSONObject(i);
                    Shop shop = new Shop();
                    shop.setCity(curShop.getString("name"));
                    JSONArray shopDetail = curShop.optJSONArray("shop");
                    if(shopDetail==null){
                        shopDetail = new JSONArray().put(JSONCleanResponse(curShop.optString("shop")));
                    }
                    // setAddress is called once for each address of the city, in server order, on
                    // the same Shop.
                    for(int u=0;u<shopDetail.length();u++){
                        shop.setAddress(shopDetail.getString(u));
                    }
                    shopList.add(shop);
                }
                fr.setMap_url(JSONCleanResponse(object.getJSONObject("shops").optString("map_url")));
            }
            // setShops, setReviews, setPhotos, setGoods, setAwards and setFaq each receive a list,
            // which is empty when its section is absent.
            fr.setShops(shopList);

            List<Review> reviewList = new LinkedList<>();
            if(object.has("reviews")) {
                JSONArray reviews = object.getJSONObject("reviews").optJSONArray("review");
                if (reviews == null) {
                    reviews = new JSONArray().put(object.getJSONObject("reviews").getJSONObject("review"));
                }
                for (int i = 0; i < reviews.length(); i++) {

                    JSONObject curReview = reviews.getJSONObject(i);
                    Review review = new Review();
                    review.setAuthor_name(curReview.getString("author_name"));
                    review.setAuthor_city(curReview.getString("author_city"));
                    review.setAddress(JSONCleanResponse(curReview.optString("address")));
                    review.setAuthor_photo(curReview.getString("author_photo"));
                    review.setTitle(curReview.getString("title"));
                    review.setText(curReview.getString("text"));
                    // Each review's "original" and "photo" may be an array or a single value, and
                    // a single value is wrapped. Empty strings are skipped, so a missing key, for
                    // which optString gives "", adds nothing.
                    JSONArray reviewOriginal = curReview.optJSONArray("original");
                    if(reviewOriginal==null){
                        reviewOriginal = new JSONArray().put(curReview.optString("original"));
                    }
                    for(int u=0;u<reviewOriginal.length();u++){
                        if(!reviewOriginal.getString(u).equals(""))
                        review.addOriginal(reviewOriginal.getString(u));
                    }
                    JSONArray reviewPhoto = curReview.optJSONArray("photo");
                    if(reviewPhoto==null){
                        reviewPhoto = new JSONArray().put(curReview.optString("photo"));
                    }
                    for(int u=0;u<reviewPhoto.length();u++){
                        if(!reviewPhoto.getString(u).equals(""))
                        review.addPhoto(reviewPhoto.getString(u));
                    }
                    reviewList.add(review);
                }
            }
            fr.setReviews(reviewList);

            // Photo and good URLs share one folder under base_url, and no separator is added
            // between base_url and "photos/". For base_url "B" and src "a.jpg" the three URLs are
            // "Bphotos/a.jpg", "Bphotos/md_a.jpg" and "Bphotos/sm_a.jpg".
            String urlPreviewPhoto = fr.getBase_url() + "photos/";
            List<Photo> photoList = new LinkedList<>();
            if(object.has("photos")) {
                JSONArray photos = object.getJSONObject("photos").optJSONArray("photo");
                if (photos == null) {
                    photos = new JSONArray().put(object.getJSONObject("photos").optJSONObject("photo"));
                }
                for (int i = 0; i < photos.length(); i++) {
                    String src = JSONCleanResponse(photos.getJSONObject(i).optString("src"));
                    photoList.add(new Photo(urlPreviewPhoto + src, urlPreviewPhoto + "md_" + src, urlPreviewPhoto + "sm_" + src));
                }
            }
            fr.setPhotos(photoList);

            List<Good> goodList = new LinkedList<>();
            if(object.has("goods")) {
                // Goods are read from the "photo" key inside "goods" and use the same photos/
                // folder as the gallery.
                JSONArray goods = object.getJSONObject("goods").optJSONArray("photo");
                if (goods == null) {
                    goods = new JSONArray().put(object.getJSONObject("goods").optJSONObject("photo"));
                }
                for (int i = 0; i < goods.length(); i++) {
                    String src = JSONCleanResponse(goods.getJSONObject(i).optString("src"));
                    goodList.add(new Good(urlPreviewPhoto + src, urlPreviewPhoto + "md_" + src, urlPreviewPhoto + "sm_" + src));
                }
            }
            fr.setGoods(goodList);

            List<Award> awardList = new LinkedList<>();
            if(object.has("awards")) {
                JSONArray awards = object.getJSONObject("awards").optJSONArray("award");
                if (awards == null) {
                    awards = new JSONArray().put(object.getJSONObject("awards").optJSONObject("award"));
                }
                // When "award" is neither an array nor an object, optJSONObject yields null and
                // the wrapped array holds that null. isNull(0) is then true, and no awards are
                // read. An empty array is skipped in the same way.
                if(!awards.isNull(0)){
                    for (int i = 0; i < awards.length(); i++) {
                        JSONObject curAward = awards.getJSONObject(i);
                        String awardType = JSONCleanResponse(curAward.optString("award_type"));
                        String yearsOnGalrivik = JSONCleanResponse(curAward.optString("years_on_galrivik"));
                        String ratingType = JSONCleanResponse(curAward.optString("rating_type"));
                        String titleM = JSONCleanResponse(curAward.optString("title_m"));
                        String title = JSONCleanResponse(curAward.optString("title"));
                        String link = JSONCleanResponse(curAward.optString("link"));
                        String desc = JSONCleanResponse(curAward.optString("desc"));
                        String image = JSONCleanResponse(curAward.optString("image"));
                        String place = JSONCleanResponse(curAward.optString("place"));
                        String year = JSONCleanResponse(curAward.optString("year"));
                        awardList.add(new Award(awardType, yearsOnGalrivik, ratingType, titleM, title, link, desc, image,place,year));
                    }
                }
            }
            fr.setAwards(awardList);

            List<Faq> faqList = new LinkedList<>();
            if(object.has("faq")) {
                // FAQ entries come from "faq"."questions", as one object or an array. A missing
                // question or answer becomes "" before cleaning.
                JSONArray faqs = object.getJSONObject("faq").optJSONArray("questions");
                if (faqs == null) {
                    faqs = new JSONArray().put(object.getJSONObject("faq").optJSONObject("questions"));
                }
                for (int i = 0; i < faqs.length(); i++) {
                    JSONObject curFaq = faqs.getJSONObject(i);
                    String question = JSONCleanResponse(curFaq.optString("question"));
                    String answer = JSONCleanResponse(curFaq.optString("answer"));
                    faqList.add(new Faq(question, answer));
                }
            }
            fr.setFaq(faqList);

            // jsonDesc must be non-null: it is dereferenced here, inside the try, so a null value
            // discards the whole franchise. Each of the five description sections is parsed only
            // when its key is present, and its value must be an object.
            APIparserFunction api = new APIparserFunction();
            Log.d(TAG,"franch_descr");
            if(jsonDesc.has("franch_descr"))
                fr.setFranchDescr(api.parseInlines(jsonDesc.getJSONObject("franch_descr")));
            Log.d(TAG,"company_descr");
            if(jsonDesc.has("company_descr"))
                fr.setCompanyDescr(api.parseInlines(jsonDesc.getJSONObject("company_descr")));
            Log.d(TAG,"support_descr");
            if(jsonDesc.has("support_descr"))
                fr.setSupportDescr(api.parseInlines(jsonDesc.getJSONObject("support_descr")));
            Log.d(TAG,"buyers_requirements");
            if(jsonDesc.has("buyers_requirements"))
                fr.setBuyersRequirements(api.parseInlines(jsonDesc.getJSONObject("buyers_requirements")));
            Log.d(TAG,"quarters_requirements");
            if(jsonDesc.has("quarters_requirements"))
                fr.setQuartersRequirements(api.parseInlines(jsonDesc.getJSONObject("quarters_requirements")));

            return fr;
        }catch (Exception e){
            Log.e(TAG,"ERROR\n"+e.toString());
            return null;
        }
    }

    /**
     * Wraps a text response into an otherwise empty Franchise, storing
     * APIparserFunction.parseText(json) as its franchise description. A failure is logged, and
     * that Franchise is still returned with no description set. Only a null json returns null.
     */
    public static Franchise ArticleParse(JSONObject json, Context context) {
        if(json == null) return null;
        Franchise tmpFr = new Franchise();
        try {
            APIparserFunction APIf = new APIparserFunction();
            tmpFr.setFranchDescr(APIf.parseText(json));
        }catch (Exception e){
            Log.e(TAG,"Error\n "+e.toString());
        }
        return tmpFr;
    }

    /**
     * Builds a minimal Issue from the "fr" object: id, name, category, logo and investment. The
     * investment comes from invest_money_min, which is cleaned and then passed through
     * decimalFormat. Any failure returns null without logging.
     */
    public static Issue singleIssueParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            JSONObject object = json.getJSONObject("fr");
            Issue fr = new Issue();
            fr.setId(object.optInt("id"));
            fr.setName(JSONCleanResponse(object.optString("name")));
            fr.setCat_name(JSONCleanResponse(object.optString("cat_name")));
            fr.setInvest(decimalFormat(JSONCleanResponse(object.optString("invest_money_min"))));
            fr.setLogo(JSONCleanResponse(object.optString("logo")));
            return fr;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Updates the like fields of fr in place and returns nothing. They are reset to 0 and false
     * first, so a null json, a missing "likes" or a bad value leaves those defaults. For
     * {"likes":{"summ":"7","cur_user":"yes"}}, fr gets 7 likes and liked true. A non-numeric
     * "summ" throws before setLiked runs, so liked stays false even when cur_user is "yes".
     */
    public static void updateFrLikeParse(JSONObject json, Context context,Franchise fr) {
        fr.setLikesCount(0);
        fr.setLiked(false);
        try {
            JSONObject object = json.getJSONObject("likes");
            String likeCount = object.optString("summ");
            String isLiked = object.optString("cur_user");
            fr.setLikesCount(Integer.parseInt(likeCount));
            fr.setLiked(isLiked.equals("yes"));
        }catch (Exception e){
        }
    }

    /**
     * Returns true only when the response has an "ok" key; the key's value is ignored.
     */
    public static boolean changeFrLikeParse(JSONObject json, Context context) {
        if(json == null) return false;
        try {
            return json.has("ok");
        }catch (Exception e){
            return false;
        }
    }

    /**
     * With no "error" key, returns the "url" value, or "" when it is missing; otherwise returns
     * the error text. The same String therefore carries either the URL or the error. Only a null
     * json gives null.
     */
    public static String getFrSiteParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            String error = json.optString("error");
            if (!json.has("error")) {
                return json.optString("url");
            }else{
                return error;
            }

        }catch (Exception e){
            Log.e(TAG,"error in get franchise site");
        }
        return null;
    }

    /**
     * Accepts a response only when it has a non-empty "token". The token and status DONE are set
     * on the User and save() is called, and only then do API.getUserInfo and
     * API.bindPushTokenToUser run with the same token. A missing or empty token returns null and
     * leaves the user untouched.
     */
    public static User signUpParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            User tmpUser = User.getInstance(context);
            String tmp = json.optString("token");
            if(!json.has("token") || tmp.equals("")){
                return null;
            }else {
                tmpUser.setToken(tmp).setStatus(Response.DONE).save();
                API.getUserInfo(tmp, context);
                API.bindPushTokenToUser(tmp);
                return tmpUser;
            }
        }catch (Exception e){
            Log.e(TAG,"signInParse");
            return null;
        }
    }

    /**
     * Follows the same steps as signUpParse. A non-empty "token" is saved with status DONE, then
     * user info is requested and the push token bound; otherwise the result is null.
     */
    public static User signInParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            User tmpUser = User.getInstance(context);
            String tmp = json.optString("token");
            if(!json.has("token") || tmp.equals("")){
                return null;
            }else {
                tmpUser.setToken(tmp).setStatus(Response.DONE).save();
                API.getUserInfo(tmp, context);
                API.bindPushTokenToUser(tmp);
                return tmpUser;
            }
        }catch (Exception e){
            Log.e(TAG,"signInParse");
            return null;
        }
    }

    /**
     * Clears the User whenever any non-null json arrives. The response content is not examined, so
     * an error reply also clears the user here.
     */
    public static boolean signOutParse(JSONObject json, Context context) {
        if(json == null) return false;
        try {
            User tmpUser = User.getInstance(context);
            tmpUser.clear();
            return true;
        }catch (Exception e){
            Log.e(TAG,"signOutParse");
            return false;
        }
    }

    /**
     * Returns true only when "can_send" is exactly "yes"; a missing key gives "" and therefore
     * false.
     */
    public static boolean isUserHasActionsParse(JSONObject json, Context context) {
        if(json == null) return false;
        try {
            return  json.optString("can_send").equals("yes");
        }catch (Exception e){
            Log.e(TAG,"isUserHasActionsParse");
            return false;
        }
    }

    /**
     * Returns "current,max" from "limit"; for example {"limit":{"current":3,"max":10}} gives
     * "3,10", since getString turns the numbers into text. A null json or a missing field returns
     * the localized error_message string instead, so callers receive a String either way.
     */
    public static String getUserActionsCountParse(JSONObject json, Context context) {
        if(json == null) return context.getString(R.string.error_message);
        try {
            JSONObject item = json.getJSONObject("limit");
            return item.getString("current")+","+item.getString("max");
        }catch (Exception e){
            return context.getString(R.string.error_message);
        }
    }

    /**
     * Returns true only when the "ok" key holds the text "ok". An "ok" with any other value, or no
     * "ok" at all, gives false.
     */
    public static boolean parseBindPushTokenToUser(JSONObject json, Context context) {
        if(json == null) return false;
        try {
            return  json.optString("ok").equals("ok") ;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Returns the "ok" value as text: "" when the key is absent, and "error" for a null json or a
     * failure.
     */
    public static String activateVipParse(JSONObject json, Context context) {
        if(json == null) return "error";
        try {
            return json.optString("ok");
        }catch (Exception e){
            return "error";
        }
    }

    /**
     * When there is no "error" key and a "user" object exists, copies its fields onto the User
     * returned by User.getInstance(context) and saves it. When there is an "error" key, it sets
     * the status that Response.checkStatusForError derives from the error text, saves, and returns
     * the result of save().
     */
    public static User userInfoParse(JSONObject json, Context context) {
        if(json == null) return null;
        User tmpUser = User.getInstance(context);
        try {
            String error = json.optString("error");
            if (!json.has("error")) {
                JSONObject object = json.optJSONObject("user");
                if(object!=null) {
                    // is_pro counts only when it equals 1. The pro dates keep the part before the
                    // first space and turn dashes into spaces, so a value shaped "Y-M-D h:m"
                    // becomes "Y M D". A value with no space is kept whole before its dashes are
                    // replaced.
                    tmpUser.setId(object.optInt("id"))
                            .setName(JSONCleanResponse(object.optString("name")))
                            .setEmail(JSONCleanResponse(object.optString("email")))
                            .setPhone(JSONCleanResponse(object.optString("phone")))
                            .setFname(JSONCleanResponse(object.optString("fname")))
                            .setSname(JSONCleanResponse(object.optString("sname")))
                            .setCity_name(JSONCleanResponse(object.optString("city_name")))
                            .setFi_count(object.optInt("fi_count"))
                            .setPro(object.optInt("is_pro") == 1)
                            .setProToDate(JSONCleanResponse(object.optString("user_pro_to")).split(" ", 2)[0].replace(" ", "").replace("-", " "))
                            .setProFromDate(JSONCleanResponse(object.optString("user_pro_from")).split(" ", 2)[0].replace(" ", "").replace("-", " "))
                            .setPhoto(JSONCleanResponse(object.optString("photo")))
                            .save();
                }
            }else{
                return tmpUser.setStatus(Response.checkStatusForError(error)).save();
            }

        }catch (Exception e){
            Log.e(TAG,"userInfoParse");
            return null;
        }

        return null;
    }

    /**
     * Returns a Response with DONE and the integer "count", or with the status derived from
     * "error" and a count of 0. A missing or non-integer "count" without an error gives null.
     */
    public static Response newMessagesCountParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            String error = json.optString("error");
            if (!json.has("error")) {
                int newCount = json.getInt("count");
                return new Response(Response.DONE, newCount);
            }else{
                return new Response(Response.checkStatusForError(error),0);
            }
        }catch (Exception e){
            Log.e(TAG,"newMessagesCountParse");
            return null;
        }
    }

    /**
     * Lists dialog summaries from "messages"."message", which may be one object or an array.
     * "messages" itself must be present: optJSONObject returns null when it is missing, .has then
     * throws, and the method returns null. A "messages" object with no "message" gives DONE with
     * an empty list. An "error" key gives its status with an empty list.
     */
    public static Response dialogsParse(JSONObject json, Context context) {
        if(json == null) return null;

        List<DialogShort> dialogs = new LinkedList<>();

        try {
            String error = json.optString("error");
            if (!json.has("error")) {
                if (json.optJSONObject("messages").has("message")) {
                    JSONArray messages = json.optJSONObject("messages").optJSONArray("message");
                    if(messages==null){
                        messages = new JSONArray().put(json.getJSONObject("messages").optJSONObject("message"));
                    }
                    for(int i = 0; i < messages.length(); i++) {
                        JSONObject item = messages.getJSONObject(i);
                        // Every field is read with opt*, so a missing value becomes "" or 0
                        // instead of dropping the dialog.
                        DialogShort dialog = new DialogShort(
                                item.optString("direction"),
                                item.optString("date_sent"),
                                item.optInt("readed"),
                                item.optString("dialog_id"),
                                item.optString("pm_text"),
                                item.optString("subject")
                        );
                        dialogs.add(dialog);
                    }
                }
                return new Response(Response.DONE,dialogs);
            }else{
                return new Response(Response.checkStatusForError(error),dialogs);
            }

        }catch (Exception e){
            Log.e(TAG,"dialogsParse");
            return null;
        }

    }

    /**
     * Reads "dialog"."info", and the messages in "dialog"."messages"."message", into one Dialog.
     * "dialog", "info" and "messages" are required, and a missing one returns null. With an
     * "error" key, an empty Dialog is returned with the derived status.
     */
    public static Response dialogParse(JSONObject json, Context context) {
        if(json == null) return null;

        Dialog dialog = new Dialog();
        List<Message> messages = new LinkedList<>();

        try {
            String error = json.optString("error");
            if (!json.has("error")) {
                JSONObject info = json.getJSONObject("dialog").getJSONObject("info");
                dialog.setId(info.optInt("id"));
                dialog.setSubject(info.optString("subject"));
                dialog.setPro_activated(info.optInt("pro_activated"));
                dialog.setCan_answer(info.optInt("can_answer"));

                if (json.getJSONObject("dialog").getJSONObject("messages").has("message")) {
                    JSONArray messagesArr = json.getJSONObject("dialog").getJSONObject("messages").optJSONArray("message");
                    if (messagesArr == null) {
                        messagesArr = new JSONArray().put(json.getJSONObject("dialog").getJSONObject("messages").getJSONObject("message"));
                    }
                    for (int i = 0; i < messagesArr.length(); i++) {
                        JSONObject item = messagesArr.getJSONObject(i);
                        Message message = new Message(
                                item.optInt("id"),
                                item.optString("direction"),
                                item.optString("text"),
                                item.optString("date"),
                                item.optInt("is_request"),
                                item.optString("subject")
                        );
                        // Only request messages (is_request == 1) have email and phone copied; for
                        // every other message these stay unset.
                        if (message.getIs_request() == 1) {
                            message.setEmail(item.optString("email"));
                            message.setPhone(item.optString("phone"));
                        }
                        messages.add(message);
                    }
                }
                dialog.setMessages(messages);
                return new Response(Response.DONE,dialog);
            }else{
                return new Response(Response.checkStatusForError(error),dialog);
            }
        }catch (Exception e){
            Log.e(TAG,"dialogParse");
            return null;
        }
    }

    /**
     * Maps the reply to a Response with a Boolean payload: true with DONE when there is no
     * "error", and false with the derived error status otherwise.
     */
    public static Response parseSendMessage(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            String error = json.optString("error");
            if (!json.has("error")) {
                return new Response(Response.DONE, true);
            }else{
                return new Response(Response.checkStatusForError(error), false);
            }
        }catch (Exception e){
            Log.e(TAG,"parseSendMessage");
            return null;
        }
    }

    /**
     * api_method selects the reply layout. For "Article" and "News" the comments sit in a
     * top-level "comments" object. For any other value they sit under "result"."comments", and
     * "result"."franchise_data" fills commentObject with the franchise and the permission flags.
     * commentObject is returned as the Response's third argument, next to the list. An "error" key
     * gives its status, and an exception gives null.
     */
    public static Response commentsParse(JSONObject json, Context context, String api_method) {
        if(json == null) return null;

        List<Comment> comments = new LinkedList<>();

        try {
            String error = json.optString("error");
            if (!json.has("error")) {
                // franchiseData starts as an empty object and stays empty for "Article" and
                // "News".
                JSONObject franchiseData = new JSONObject();
                Comment commentObject = new Comment();
                if(!api_method.equals("Article") && !api_method.equals("News")) {
                    franchiseData = json.getJSONObject("result").getJSONObject("franchise_data");
                    commentObject.setFr_id(franchiseData.optInt("id"));
                    commentObject.setFr_name(franchiseData.optString("name"));
                    commentObject.setFr_user_id(franchiseData.optInt("id_user"));
                    commentObject.setCan_answer(json.getJSONObject("result").optInt("can_answer"));
                    commentObject.setCan_comment(json.getJSONObject("result").optInt("can_comment"));
                }
                // go records whether a "comment" key exists. When it is false the loop is skipped,
                // and DONE is returned with an empty list.
                boolean go = true;
                JSONArray messages = new JSONArray();
                if(!api_method.equals("Article") && !api_method.equals("News")) {
                    if (!json.getJSONObject("result").getJSONObject("comments").has("comment"))
                        go = false;
                    else {
                        messages = json.getJSONObject("result").getJSONObject("comments").optJSONArray("comment");
                        if (messages==null)
                            messages = new JSONArray().put(json.getJSONObject("result").getJSONObject("comments").getJSONObject("comment"));
                    }
                }else{
                    if(!json.getJSONObject("comments").has("comment"))
                        go = false;
                    else{
                        messages = json.getJSONObject("comments").optJSONArray("comment");
                        if(messages==null)
                            messages = new JSONArray().put(json.getJSONObject("comments").optJSONObject("comment"));
                    }
                }
                if(go) {
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject item = messages.getJSONObject(i);
                        Comment comment = new Comment();
                        // Only "Franchises" copies the franchise data and permissions onto each
                        // comment. It reads can_answer and can_comment with getInt, so their
                        // absence throws and the method returns null. Every other api_method,
                        // including other values that use the "result" layout, just sets
                        // can_comment to 1. For "News", each comment gets can_comment 1 and its
                        // fr_id stays unset.
                        if(api_method.equals("Franchises")) {
                            comment.setFr_id(franchiseData.optInt("id"));
                            comment.setFr_name(franchiseData.optString("name"));
                            comment.setFr_user_id(franchiseData.optInt("id_user"));
                            comment.setCan_answer(json.getJSONObject("result").getInt("can_answer"));
                            comment.setCan_comment(json.getJSONObject("result").getInt("can_comment"));
                        }else{
                            comment.setCan_comment(1);
                        }
                        // Comment fields use opt* readers, so missing values become 0 or "".
                        // Phone, email, answer and date_answered also pass through
                        // JSONCleanResponse.
                        comment.setId(item.optInt("id"));
                        comment.setId_franchise(item.optInt("id_franchise"));
                        comment.setId_user(item.optInt("id_user"));
                        comment.setName(item.optString("name"));
                        comment.setPhone(JSONCleanResponse(item.optString("phone")));
                        comment.setEmail(JSONCleanResponse(item.optString("email")));
                        comment.setComment(item.optString("comment"));
                        comment.setAnswer(JSONCleanResponse(item.optString("answer")));
                        comment.setDate_added(item.optString("date_added"));
                        comment.setDate_answered(JSONCleanResponse(item.optString("date_answered")));
                        comment.setIs_hidden(item.optInt("is_hidden"));
                        comment.setIs_deleted(item.optInt("is_deleted"));
                        comment.setDate_added_format(item.optString("date_added_format"));
                        comments.add(comment);
                    }
                }
                return new Response(Response.DONE,comments, commentObject);
            }else{
                return new Response(Response.checkStatusForError(error),comments);
            }

        }catch (Exception e){
            Log.e(TAG,"commentsParse");
            return null;
        }
    }

    /**
     * Returns the User from User.getInstance(context) when the reply has "ok", and null otherwise.
     * The user is not changed.
     */
    public static User commentSendParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            User tmpUser = User.getInstance(context);
            if (json.has("ok")) {
                return tmpUser;
            }
        }catch (Exception e){
            Log.e(TAG,"commentSendParse");
            return null;
        }
        return null;
    }

    /**
     * Returns a Response with no payload: DONE, the status derived from "error", or
     * ERROR_UNSPECIFED when reading throws. Only a null json returns null.
     */
    public static Response commentActionParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            String error = json.optString("error");
            if (!json.has("error")) {
                return new Response(Response.DONE, null);
            }else{
                return new Response(Response.checkStatusForError(error),null);
            }
        }catch (Exception e){
            Log.e(TAG,"commentActionParse");
            return new Response(Response.ERROR_UNSPECIFED,null);
        }
    }

    /**
     * Accepts three reply shapes, checked in order. A "token" stores the token as signUpParse
     * does, then records "action_url" if present. An "ok" is accepted only when the user's status
     * is already DONE. An "error" of "limit_exceed" sets status ACTION_EMPTY without saving. Any
     * other reply returns null, with the url still cleared.
     */
    public static User requestSendParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            User tmpUser = User.getInstance(context);
            // The url of an earlier request must not be opened again.
            tmpUser.setUrl(null);
            if (json.has("token")) {
                tmpUser.setToken(JSONCleanResponse(json.optString("token")))
                        .setStatus(Response.DONE)
                        .save();
                API.getUserInfo(tmpUser.getToken(), context);
                API.bindPushTokenToUser(tmpUser.getToken());
                // action_url is converted with toString, so a number or an object is stored as its
                // text.
                if(json.has("action_url"))
                    tmpUser.setUrl(json.get("action_url").toString());
                return tmpUser;
            }else if(json.has("ok") && tmpUser.getStatus() == Response.DONE){
                if(json.has("action_url"))
                    tmpUser.setUrl(json.get("action_url").toString());
                return tmpUser;
            }else if(json.has("error") && json.getString("error").equals("limit_exceed")){
                tmpUser.setStatus(Response.ACTION_EMPTY);
                return tmpUser;
            }
        }catch (Exception e){
            Log.e(TAG,"requestSendParse");
            return null;
        }
        return null;
    }

    /**
     * Returns a string for the caller to use: the "url" after a token login, the "url" alone, the
     * "error" text, or the localized error_message when none of these keys is present. An
     * exception returns null. In the token branch the token is saved and the follow-up API calls
     * are made before "url" is read, so a token without a url still leaves the token saved and
     * returns null.
     */
    public static String requestPrifParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            User tmpUser = User.getInstance(context);
            if (json.has("token")) {
                tmpUser.setToken(JSONCleanResponse(json.optString("token")))
                        .setStatus(Response.DONE)
                        .save();
                API.getUserInfo(tmpUser.getToken(), context);
                API.bindPushTokenToUser(tmpUser.getToken());
                return json.getString("url");
            }else if(json.has("url")){
                return json.getString("url");
            }else if(json.has("error")){
                return json.getString("error");
            }
            return context.getString(R.string.error_message);
        }catch (Exception e){
            Log.e(TAG,"requestPrifParse");
            return null;
        }
    }

    /**
     * Reads "banner". A missing "banner", or an id of 0 or missing, gives null. Image and url are
     * cleaned before being set.
     */
    public static Banner bannerInfoParse(JSONObject json, Context context) {
        if(json == null) return null;
        Banner banner = new Banner();
        try {
            if (json.has("banner")) {
                JSONObject object = json.getJSONObject("banner");
                int id = object.optInt("id");
                // The QR scanner flags are saved before the id check, so they are stored even when
                // no banner is returned. Both keys must be present, and any positive qrScanner
                // counts as enabled.
                if (object.has("qrScanner") && object.has("qrScannerName")) {
                    User tmpUser = User.getInstance(context);
                    tmpUser.setScannerPromo(object.optInt("qrScanner") > 0)
                            .setScannerPromoName(object.optString("qrScannerName"))
                            .save();
                }
                if (id == 0) return null;
                banner.setId(id);
                banner.setImage(JSONCleanResponse(object.optString("image")));
                banner.setUrl(JSONCleanResponse(object.optString("url")));
                return banner;
            }
        }catch (Exception e){
            Log.e(TAG,"bannerInfoParse");
            return null;
        }
        return null;
    }

    /**
     * Returns one RatingYear per entry of "years"."year", which may be a single value or an array.
     * Each value is taken as text, so 5 and "5" give the same year. It returns null rather than an
     * empty list when "years" is absent or holds no values, and null on any failure.
     */
    public static List<RatingYear> ratingYearsParse(JSONObject json, Context context) {
        if(json == null) return null;
        try {
            if(json.has("years")) {
                JSONObject yearsObject = json.getJSONObject("years");
                JSONArray yearValues = yearsObject.optJSONArray("year");
                if (yearValues == null) {
                    yearValues = new JSONArray().put(yearsObject.opt("year"));
                }
                List<RatingYear> ratingYearList = new LinkedList<>();
                List<String> yearsList = new LinkedList<>();
                for (int i=0;i<yearValues.length();i++){
                    yearsList.add(yearValues.getString(i));
                }
                // yearsList is turned back into a JSONArray of strings, so optString in the loop
                // reads the text values collected above.
                JSONArray years = new JSONArray(yearsList);
                if(years.length()>0) {
                    for (int i = 0; i < years.length(); i++) {
                        RatingYear rating = new RatingYear();
                        rating.setYear(years.optString(i));
                        ratingYearList.add(rating);
                    }
                    return ratingYearList;
                }
            }
        }catch (Exception e){
            Log.e(TAG,"ratingYearsParse");
            return null;
        }
        return null;
    }
}
