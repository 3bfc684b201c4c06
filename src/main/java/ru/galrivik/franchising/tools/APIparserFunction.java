/*
 * Turns JSON content responses into NewApiText objects, one per inline block. parseInlines and
 * parseText walk the block array, point the static data field at a fresh NewApiText for each
 * block, and call parse on every vars item. parse dispatches on the item's name and type and fills
 * that object. The numbered-key helpers copy p0, li1, ... entries into indexed setters on the same
 * object. Because parse and the helpers write only through data, it must be assigned before they
 * run; finished blocks are gathered in dataArrays and attached with setData to the object
 * returned.
 */
package ru.galrivik.franchising.tools;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.galrivik.franchising.models.NewApiText;

public class APIparserFunction {

    /**
     * Target of every write made by parse and the numbered-key helpers; being static, one
     * reference is shared by all instances and all calls.
     */
    private static NewApiText data;

    /**
     * Blocks collected by the current parse call; replaced with a new list at the start of each
     * call.
     */
    private ArrayList<NewApiText> dataArrays;

    private static long lastId = 0;

    private int inlineIndex;

    /**
     * Log tag used when a whole response fails to parse.
     */
    private final String TAG = "|NEW API:\n\t\t";

    /**
     * Each element of the inlines array becomes one NewApiText carrying its sort_index, stored at
     * the element's position. Any exception, such as an element without vars, is logged and ends
     * the loop, and the blocks built so far are kept. The list is attached to whatever data points
     * at when the loop ends: a fresh empty object when there are no inlines, otherwise the last
     * block's object.
     */
    public NewApiText parseInlines(JSONObject response) {

        dataArrays = new ArrayList<>();
        data = new NewApiText();

        try {

            if (response.has("inlines")) {

                JSONArray inlines = response.getJSONArray("inlines");

                for (int i = 0; i < inlines.length(); i++) {
                    inlineIndex = i;
                    JSONObject inline = inlines.getJSONObject(i);

                    // A vars array feeds every item into this one object; a single vars object
                    // feeds one item.
                    if (inline.get("vars") instanceof JSONArray) {

                        data = new NewApiText();

                        JSONArray vars = inline.getJSONArray("vars");

                        for (int j = 0; j < vars.length(); j++) {
                            JSONObject varsItem = vars.getJSONObject(j);
                            parse(varsItem);
                        }
                    } else {
                        data = new NewApiText();
                        JSONObject varsObject = inline.getJSONObject("vars");
                        parse(varsObject);
                    }

                    // optLong yields 0 when sort_index is missing or not numeric.
                    data.setInlinesSortIndex(inline.optLong("sort_index"));
                    dataArrays.add(i, data);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "ERROR" + "\n" + e.toString());
        }

        data.setData(dataArrays);
        return data;

    }

    /**
     * Same block walk as parseInlines over the text array, with two differences. A title, when
     * present, first goes into its own NewApiText at index 0. Blocks are then appended after it
     * rather than placed by array position. With a title and no text array, the title object is
     * the one returned.
     */
    public NewApiText parseText(JSONObject response) {

        dataArrays = new ArrayList<>();
        data = new NewApiText();

        try {

            if (response.has("title")) {
                data.setTitle(Tools.JSONCleanResponse(response.optString("title")));
                dataArrays.add(0, data);
            }

            if (response.has("text")) {

                JSONArray inlines = response.getJSONArray("text");

                for (int i = 0; i < inlines.length(); i++) {
                    inlineIndex = i;
                    JSONObject inline = inlines.getJSONObject(i);

                    if (inline.get("vars") instanceof JSONArray) {

                        data = new NewApiText();

                        JSONArray vars = inline.getJSONArray("vars");

                        for (int j = 0; j < vars.length(); j++) {
                            JSONObject varsItem = vars.getJSONObject(j);
                            parse(varsItem);
                        }
                    } else {
                        data = new NewApiText();
                        JSONObject varsObject = inline.getJSONObject("vars");
                        parse(varsObject);
                    }

                    data.setInlinesSortIndex(inline.optLong("sort_index"));
                    dataArrays.add(data);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "ERROR" + "\n" + e.toString());
        }

        data.setData(dataArrays);
        return data;

    }

    /**
     * Reads name, type, sort_var and description into data, then picks a branch by the exact name
     * and type pair. Pairs not listed keep only those four fields. Exceptions are logged here
     * rather than thrown, so one malformed item does not stop the caller's loop over the remaining
     * items or blocks.
     */
    private static void parse(JSONObject itemVars) {

        try {

            data.setVarsName(Tools.JSONCleanResponse(itemVars.optString("name")));
            data.setVarsType(Tools.JSONCleanResponse(itemVars.optString("type")));
            data.setVarsSortVar(Tools.JSONCleanResponse(itemVars.optString("sort_var")));
            data.setVarsDescription(Tools.JSONCleanResponse(itemVars.optString("description")));

            // dispatch on name & type

            if (data.getVarsName().equals("text") && data.getVarsType().equals("text")) {

                // A text value may be an array of numbered-key objects. Indices restart at 0 for
                // each element, so setValuePLi receives the same indices once per element.
                if (itemVars.get("value") instanceof JSONArray) {

                    JSONArray values = itemVars.getJSONArray("value");

                    for (int i = 0; i < values.length(); i++) {
                        JSONObject value = values.getJSONObject(i);
                        // Runs until parseP0Li0 reports that both index n and index n+1 are
                        // missing.
                        for (int n = 0; ; n++) {
                            if (!parseP0Li0(value, n)) {
                                break;
                            }
                        }
                    }

                } else {
                    JSONObject value = itemVars.getJSONObject("value");
                    for (int n = 0; ; n++) {
                        if (!parseP0Li0(value, n)) {
                            break;
                        }
                    }
                }

            } else if (data.getVarsName().equals("quote") && data.getVarsType().equals("text")) {

                // Quote, head, subhead, text_gray and key_text each expect a single numbered-key
                // object; an array here makes getJSONObject throw, and the catch below logs it.
                JSONObject value = itemVars.getJSONObject("value");
                for (int i = 0; ; i++) {
                    if (!parseP0Li0(value, i)) {
                        break;
                    }
                }

            } else if (data.getVarsName().equals("head") && data.getVarsType().equals("text")) {

                JSONObject value = itemVars.getJSONObject("value");
                for (int i = 0; ; i++) {
                    if (!parseP0Li0(value, i)) {
                        break;
                    }
                }

            } else if (data.getVarsName().equals("subhead") && data.getVarsType().equals("text")) {

                JSONObject value = itemVars.getJSONObject("value");
                for (int i = 0; ; i++) {
                    if (!parseP0Li0(value, i)) {
                        break;
                    }
                }

            } else if (data.getVarsName().equals("text_gray") && data.getVarsType().equals("text")) {

                JSONObject value = itemVars.getJSONObject("value");
                for (int i = 0; ; i++) {
                    if (!parseP0Li0(value, i)) {
                        break;
                    }
                }

            } else if (data.getVarsName().equals("key_text") && data.getVarsType().equals("text")) {

                JSONObject value = itemVars.getJSONObject("value");
                for (int i = 0; ; i++) {
                    if (!parseP0Li0(value, i)) {
                        break;
                    }
                }

            } else if ((data.getVarsName().equals("div_line") && data.getVarsType().equals("divider"))
                    || (data.getVarsName().equals("div_dashed") && data.getVarsType().equals("divider"))
                    || (data.getVarsName().equals("div_dots") && data.getVarsType().equals("divider"))) {

                // dividers carry no value

            } else if (data.getVarsName().equals("photo") && data.getVarsType().equals("photo")) {

                // The photo value is stored as a raw string, without JSONCleanResponse.
                data.setValueImage(itemVars.optString("value"));

            } else if (data.getVarsName().equals("text_image") && data.getVarsType().equals("text_image")) {

                // The value string goes to both the image and the plain value field. The numbered
                // lines come from the description object, which must be present or the branch
                // throws after these two setters.
                data.setValueImage(itemVars.optString("value"));
                data.setVarsValue(itemVars.optString("value"));

                JSONObject description = itemVars.getJSONObject("description");
                for (int i = 0; ; i++) {
                    if (!parseP0Li0(description, i)) {
                        break;
                    }
                }

            } else if (data.getVarsName().equals("speech") && data.getVarsType().equals("speech")) {

                JSONObject value = itemVars.getJSONObject("value");
                data.setValueImage(value.optString("image"));

                // user, post and text are each read only when present and not a JSON array;
                // otherwise the object stays null, and the helper returns false at index 0 and
                // stores nothing. A plain string there makes getJSONObject throw and skips the
                // rest of the speech item.
                JSONObject userN = null;
                if (value.opt("user") != null) {
                    if (!(value.get("user") instanceof JSONArray)) {
                        userN = value.getJSONObject("user");
                    }
                } else {
                    userN = null;
                }

                for (int i = 0; ; i++) {
                    if (!parseSpeachP0L0User(userN, i)) {
                        break;
                    }
                }

                JSONObject postN = null;
                if (value.opt("post") != null) {
                    if (!(value.get("post") instanceof JSONArray)) {
                        postN = value.getJSONObject("post");
                    }
                } else {
                    postN = null;
                }

                for (int i = 0; ; i++) {
                    if (!parseSpeachP0L0Post(postN, i)) {
                        break;
                    }
                }

                JSONObject textN = null;
                if (value.opt("text") != null) {
                    if (!(value.get("text") instanceof JSONArray)) {
                        textN = value.getJSONObject("text");
                    }
                } else {
                    textN = null;
                }

                for (int i = 0; ; i++) {
                    if (!parseSpeachP0L0Text(textN, i)) {
                        break;
                    }
                }

            } else if (data.getVarsName().equals("file") && data.getVarsType().equals("image")) {

                // Both paths and a numeric id are required; if either is missing, the branch
                // throws before any path is stored.
                JSONObject value = itemVars.getJSONObject("value");

                JSONObject paths = value.getJSONObject("paths");

                data.setValueId(value.getLong("id"));
                data.setPathAlbumBig(Tools.JSONCleanResponse(paths.optString("album_big")));
                data.setPathAlbumCrop(Tools.JSONCleanResponse(paths.optString("album_crop")));
                data.setPathAlbumForFront(Tools.JSONCleanResponse(paths.optString("album_for_front")));
                data.setPathAlbumOrigin(Tools.JSONCleanResponse(paths.optString("origin")));

            } else if (data.getVarsName().equals("video") && data.getVarsType().equals("video")) {
                data.setVarsVideoType(Tools.JSONCleanResponse(itemVars.optString("value")));
            }

        } catch (Exception e) {
            Log.d("ERROR", e.toString());
        }

    }

    /**
     * Stores the entry for index i, preferring p{i} over li{i}, and gives li entries a tab, bullet
     * and space prefix. Returns true after storing, and also when i is missing but i+1 exists, so
     * the caller's loop skips a single gap. Example: with keys p0, p1 and li3, it stores 0 and 1,
     * returns true at 2 because li3 exists, stores 3 as a bullet, then returns false at 4 since
     * neither 4 nor 5 exists. A null object returns false at once.
     */
    private static boolean parseP0Li0(JSONObject itemVars, int i) {

        String p = "p" + i;
        String li = "li" + i;

        if (itemVars == null || !itemVars.has(p)) {
            if (itemVars == null || !itemVars.has(li)) {
                return itemVars != null && itemVars.has("p" + (i + 1))
                        || itemVars != null && itemVars.has("li" + (i + 1));
            } else {
                String text = "\t\u2219 " + Tools.JSONCleanResponse(itemVars.optString(li));
                data.setValuePLi(i, text);
            }
        } else {
            String text = Tools.JSONCleanResponse(itemVars.optString(p));
            data.setValuePLi(i, text);
        }

        return true;

    }

    /**
     * Same numbered-key rules as parseP0Li0, but writes through setValueUser; a null object stores
     * nothing.
     */
    private static boolean parseSpeachP0L0User(JSONObject itemVars, int i) {

        String p = "p" + i;
        String li = "li" + i;

        if (itemVars == null || !itemVars.has(p)) {
            if (itemVars == null || !itemVars.has(li)) {
                return itemVars != null && itemVars.has("p" + (i + 1))
                        || itemVars != null && itemVars.has("li" + (i + 1));
            } else {
                String text = "\t\u2219 " + Tools.JSONCleanResponse(itemVars.optString(li));
                data.setValueUser(i, text);
            }
        } else {
            String text = Tools.JSONCleanResponse(itemVars.optString(p));
            data.setValueUser(i, text);
        }

        return true;

    }

    /**
     * Same numbered-key rules, writing the speech post lines through setValuePost.
     */
    private static boolean parseSpeachP0L0Post(JSONObject itemVars, int i) {

        String p = "p" + i;
        String li = "li" + i;

        if (itemVars == null || !itemVars.has(p)) {
            if (itemVars == null || !itemVars.has(li)) {
                return itemVars != null && itemVars.has("p" + (i + 1))
                        || itemVars != null && itemVars.has("li" + (i + 1));
            } else {
                String text = "\t\u2219 " + Tools.JSONCleanResponse(itemVars.optString(li));
                data.setValuePost(i, text);
            }
        } else {
            String text = Tools.JSONCleanResponse(itemVars.optString(p));
            data.setValuePost(i, text);
        }

        return true;

    }

    /**
     * Same numbered-key rules, writing the speech text lines through setValueText.
     */
    private static boolean parseSpeachP0L0Text(JSONObject itemVars, int i) {

        String p = "p" + i;
        String li = "li" + i;

        if (itemVars == null || !itemVars.has(p)) {
            if (itemVars == null || !itemVars.has(li)) {
                return itemVars != null && itemVars.has("p" + (i + 1))
                        || itemVars != null && itemVars.has("li" + (i + 1));
            } else {
                String text = "\t\u2219 " + Tools.JSONCleanResponse(itemVars.optString(li));
                data.setValueText(i, text);
            }
        } else {
            String text = Tools.JSONCleanResponse(itemVars.optString(p));
            data.setValueText(i, text);
        }

        return true;

    }

}
