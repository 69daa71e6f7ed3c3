// Stand-in (stubs/) for PlayVideoLibrary's com.lk.playvideolibrary.NiceVideoPlayerManager: only the members this app calls.
package com.lk.playvideolibrary;

import android.media.MediaPlayer;

/** Remembers the player that is playing now, so a screen can release it when it stops. */
public class NiceVideoPlayerManager {

    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();

    private MediaPlayer currentPlayer;

    private NiceVideoPlayerManager() {
    }

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public void setCurrentNiceVideoPlayer(MediaPlayer player) {
        if (currentPlayer != player) {
            releaseNiceVideoPlayer();
        }
        currentPlayer = player;
    }

    public MediaPlayer getCurrentNiceVideoPlayer() {
        return currentPlayer;
    }

    public void releaseNiceVideoPlayer() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }
}
