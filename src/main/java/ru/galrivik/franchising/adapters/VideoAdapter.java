/*
 * Supplies list rows for a set of Video items, each showing a YouTube thumbnail that becomes a
 * play target once it has loaded. getView inflates or reuses a row and starts an asynchronous
 * thumbnail fetch through AQuery; only that fetch's callback reveals the play button and attaches
 * the click handler. A tap records an analytics event tagged with GACategory and GAId. It then
 * opens the video in the YouTube standalone player when that service is available, or otherwise
 * hands a watch URL to any app that can view it. If either intent fails to start, an error toast
 * is shown.
 */
package ru.galrivik.franchising.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.List;

import ru.galrivik.franchising.MainApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Video;
import ru.galrivik.franchising.tools.Tools;

public class VideoAdapter extends BaseAdapter {
    private final String TAG = "VideoAdapter";

    private Context ctx;
    private AQuery aq;
    private LayoutInflater lInflater;
    private List<Video> data;
    private int layout;

    /**
     * Activity used both to build and to start the playback intents, separate from ctx, which
     * supplies resources and the inflater.
     */
    private Activity activity;
    /**
     * Category and id passed to MainApp.newEvent on every tap.
     */
    private String GACategory;
    private int GAId;

    public VideoAdapter(Context ctx, List<Video> objects, int layout, Activity act, String GACategory, int GAId) {
        this.ctx = ctx;
        this.activity = act;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = objects;
        this.layout = layout;
        this.GACategory = GACategory;
        this.GAId = GAId;
    }

    // кол-во элементов в data
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View pview = view;

        // A recycled row is reused as it is, and its child views are looked up again on every call
        // instead of being cached.
        if (pview == null) {
            pview = lInflater.inflate(layout, viewGroup, false);
        }
        final RelativeLayout container = pview.findViewById(R.id.youtube_container);
        final ImageView img = pview.findViewById(R.id.youtube_thumb);
        final ProgressBar preloader = pview.findViewById(R.id.youtube_container_preloader);
        final ImageView playBtn = pview.findViewById(R.id.youtube_container_play_btn);

        // Each call binds a new AQuery to this row and stores it in the field, so the field only
        // ever refers to the last row built.
        aq = new AQuery(pview);

        final Video v = getVideo(i);

        final Resources res = ctx.getResources();

        // Reset to visible because a recycled row may have been hidden by an earlier failed
        // thumbnail load.
        container.setVisibility(View.VISIBLE);
        // грузим миниатюры
        aq.id(img).image(res.getString(R.string.video_thumb_host) + "/vi/" + v.getSrc() + "/hqdefault.jpg", true, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                // когда загрузили video preview
                if (bm != null) {
                    // Calling super puts the bitmap into the image view. The row becomes clickable
                    // only after this point, so a thumbnail load that fails attaches no play
                    // handler.
                    super.callback(url, iv, bm, status);
                    preloader.setVisibility(View.GONE);
                    playBtn.setVisibility(View.VISIBLE);

                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainApp.newEvent(String.valueOf(VideoAdapter.this.GAId), "lookYouTube", VideoAdapter.this.GACategory, "lookYouTube");
                            // Checks whether the YouTube API service can be used on this device
                            // before choosing the player path.
                            if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(MainApp.getAppContext()).equals(YouTubeInitializationResult.SUCCESS)) {
                                try {
                                    // The arguments start playback at 0 ms, turn autoplay on and
                                    // turn lightbox mode off.
                                    Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity,
                                            "YOUR_YOUTUBE_API_KEY", v.getSrc(), 0, true, false);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //Ошибки YouTube
                                    Tools.makeToastDefault(MainApp.getAppContext(),
                                            res.getString(R.string.youtube_error), Toast.LENGTH_LONG);
                                }
                            } else {
                                //Открыть видео при помощи внешнего приложения.
                                try {
                                    // The fallback builds a watch URL from the video's source id
                                    // and lets the system choose a viewer.
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://www.youtube.com/watch?v=" + v.getSrc()));
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //Ошибки YouTube
                                    Tools.makeToastDefault(MainApp.getAppContext(),
                                            res.getString(R.string.youtube_error), Toast.LENGTH_LONG);
                                }
                            }
                        }

                    });
                } else {
                    // A null bitmap means no thumbnail could be fetched, so the whole video block
                    // is hidden.
                    container.setVisibility(View.GONE);
                }
            }
        });

        return pview;
    }

    //получает видео из списка по позиции
    public Video getVideo(int position) {
        // Casts the result of getItem, which reads data directly and so throws for a position
        // outside the list.
        return (Video) getItem(position);
    }
}
