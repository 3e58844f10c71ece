package com.peldavan.mobile.cloud.utils;

/**
 * The app's name for the player's SDUtils (com.peldavan.mediaplayer.utils.SDUtils): one class, so
 * downloads, subtitles and the storage bars use the same paths and figures.
 */
public class SDUtils extends com.peldavan.mediaplayer.utils.SDUtils {
}
