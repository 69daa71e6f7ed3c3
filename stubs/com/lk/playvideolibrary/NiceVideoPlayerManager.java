// Stand-in (stubs/) for PlayVideoLibrary's com.lk.playvideolibrary.NiceVideoPlayerManager: only the members this app calls.
package com.lk.playvideolibrary;

/**
 * The library's registry of the playing player. The app registers no player with it, so there is
 * never one to release.
 */
public class NiceVideoPlayerManager {

    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();

    private NiceVideoPlayerManager() {
    }

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public void releaseNiceVideoPlayer() {
    }
}
