package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for Vitamio's Vitamio class (io.vov.vitamio, a video engine that no registry here
 * serves). The real one checks that its native decoder libraries are unpacked; this stand-in
 * plays through Android's own media player, which needs no set-up, so it is always ready.
 */
public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
