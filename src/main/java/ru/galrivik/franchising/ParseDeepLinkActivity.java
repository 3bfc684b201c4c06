/*
 * Handles a link that opens the app. It takes the link's path, reads a numeric id from the last
 * segment, and records in GCMData which fragment and, where an id is given, which screen to show.
 * It then starts Splash with that data and finishes at once. The checks run from the most specific
 * path to the most general.
 */
package ru.galrivik.franchising;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.GCMData;
import ru.galrivik.franchising.tools.Tools;

public class ParseDeepLinkActivity extends BaseActivity {

    protected static final String TAG = "ParseDeepLinkActivity";
    public static final String RATING_DEEP_LINK = "/rating";
    public static final String NEWS_DEEP_LINK = "/journal/franchise/news";
    public static final String ARTICLE_DEEP_LINK = "/journal/franchise/articles";
    public static final String CATALOG_DEEP_LINK = "/franchise/catalog";
    public static final String SHOWCASE_DEEP_LINK = "/franchise/showcase";
    public static final String FRANCHISE_DEEP_LINK = "/franchise";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent deepLinkIntent = getIntent();

        // Without a link there is nothing to route, so the activity just closes.
        if (deepLinkIntent == null || deepLinkIntent.getData() == null){
            finish();
            return;
        }
        openDeepLink(deepLinkIntent.getData());

        finish();
    }

    private void openDeepLink(Uri data){
        // Example: "/journal/franchise/articles/987-how-to/" loses its trailing slash, and
        // parseIdFromPath gives 987.
        String url = Tools.trimLastSlash(data.getPath());
        int id = parseIdFromPath(url);
        Intent intent = new Intent(this, Splash.class);
        GCMData extras = new GCMData();
        extras.setDeepLink(true);
        extras.setDeepLinkPath(url);
        extras.setDeepLinkId(id);

        // "/rating" opens the top list only when there is no id. "/rating/55" matches none of the
        // branches, and Splash starts without GCMData.
        if(url.contains(RATING_DEEP_LINK) && id == -1) {
            extras.setFragmentName("Top100ListFragment");
            intent.putExtra("GCMData", extras);
        }else if(url.contains(NEWS_DEEP_LINK)) {
            // The journal (MassMedia) is always set, and it opens the detail screen only when an
            // id follows. For example, "/journal/franchise/news/123-title" gives id 123 and
            // matches ".../news/123".
            if(url.contains(NEWS_DEEP_LINK +"/"+id)){
                extras.setClassName("NewsActivity");
                extras.setData(id+"");
            }
            extras.setFragmentName("MassMedia");
            intent.putExtra("GCMData", extras);
        }else if(url.contains(ARTICLE_DEEP_LINK)) {
            if(url.contains(ARTICLE_DEEP_LINK +"/"+id)){
                extras.setClassName("ArticleActivity");
                extras.setData(id+"");
            }
            extras.setFragmentName("MassMedia");
            intent.putExtra("GCMData", extras);
        }else if(url.contains(CATALOG_DEEP_LINK)) {
            extras.setFragmentName("Categories");
            intent.putExtra("GCMData", extras);
        }else if(url.contains(SHOWCASE_DEEP_LINK)) {
            extras.setFragmentName("ShowCase");
            intent.putExtra("GCMData", extras);
        }else if(url.contains(FRANCHISE_DEEP_LINK +"/"+id)) {
            extras.setClassName("Franchises");
            extras.setTag(100);
            extras.setFragmentName("Categories");
            extras.setData(id+"");
            intent.putExtra("GCMData", extras);
        }
        // Splash starts whatever the path, with GCMData attached only when a branch matched.
        startActivity(intent);

    }

    private int parseIdFromPath(String url){
        // -1 means "no id", and the callers compare against it.
        if (url == null || url.length() == 0) { return -1; }
        // A path made only of slashes splits into an empty array, so the length check guards the
        // index.
        String[] split = url.split("/");
        int id;
        if (split.length > 0) {
            try {
                // Only the text before the first "-" is parsed, so "123-title" gives 123. A
                // non-numeric segment such as "news" throws and falls through to -1.
                id = Integer.parseInt(split[split.length - 1].split("-")[0]);
                // Zero and negative values are rejected as well, so the id that comes back is
                // always positive or -1.
                if (id > 0) {
                    return id;
                }
            } catch (Exception e) { }
        }
        return -1;
    }

}
