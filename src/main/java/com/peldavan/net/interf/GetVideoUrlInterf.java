/*
 * Stands in for GetVideoUrlInterf of the in-house net library (not in the first commit), written
 * from its callers here.
 */
package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.abs.AbsGetVideoUrlData;

import netutils.http.HttpHeader;

/**
 * Asks the video service for a video's URLs (GET https://&lt;domain&gt;/api/v2/video/&lt;id&gt;/&lt;quality&gt;).
 */
public interface GetVideoUrlInterf {

    void getVideoUrl(HttpHeader header, String strVideoID, int intMinQuality, AbsGetVideoUrlData mAbsGetVideoUrlData);

    /**
     * Shows the library's loading dialog on mContext while asking, when isShowDialog.
     */
    void getVideoUrl(HttpHeader header, Context mContext, boolean isShowDialog, String strVideoID, int intMinQuality,
                     AbsGetVideoUrlData mAbsGetVideoUrlData);

    /**
     * Shows and hides the caller's own dialog while asking.
     */
    void getVideoUrl(HttpHeader header, ShowDialogInterf mShowDialogInterf, String strVideoID, int intMinQuality,
                     AbsGetVideoUrlData mAbsGetVideoUrlData);
}
