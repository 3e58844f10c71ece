package com.peldavan.mediaplayer.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the player and the list screens. One toast is reused, so a new message
 * replaces the one still showing instead of queueing behind it.
 */
public class DefaultToast {

    private static Toast mToast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        return mToast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
