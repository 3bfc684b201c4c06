/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player): see
 * YouTubeInitializationResult.
 */
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

    private YouTubeApiServiceUtil() {
    }

    /**
     * Answers as on a device without the YouTube app: the player service is missing, so callers
     * open the video's web address instead.
     */
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SERVICE_MISSING;
    }
}
