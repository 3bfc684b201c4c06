/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar Google
 * published outside any registry this build can reach. Own small code with only the members the
 * app calls.
 */
package com.google.android.youtube.player;

/** Whether the YouTube player service can be used on this device. */
public enum YouTubeInitializationResult {
    SUCCESS,
    /** The YouTube app, which provides the service, is not installed. */
    SERVICE_MISSING
}
