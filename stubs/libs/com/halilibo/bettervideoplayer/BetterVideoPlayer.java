// Replacement for the BetterVideoPlayer library (not served by any registry here): a layout that
// plays its source in Android's own VideoView, with only the members that the player screen calls.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Draws no controls, seek bar or loading indicator around the video, unlike the library's player,
 * which shows its own playback controls.
 */
public class BetterVideoPlayer extends FrameLayout {
    private final VideoView videoView;

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setSource(Uri source) {
        videoView.setVideoURI(source);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    /** Stops playback and releases the media player. */
    public void stop() {
        videoView.stopPlayback();
    }

    /** Back to no source: the next setSource opens a new media player. */
    public void reset() {
        videoView.setVideoURI(null);
    }
}
