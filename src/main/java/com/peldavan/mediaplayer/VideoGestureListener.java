/*
 * Turns touch drags on a video view into seeking, volume and brightness changes, and shows a
 * center overlay for the last two. A caller takes the GestureDetector from getGestureDetector and
 * feeds it touch events, and the detector calls back into onDown, onScroll and onSingleTapUp.
 * Within one gesture, a mostly horizontal drag reports a seek offset to the OnSeekBarListener. A
 * mostly vertical drag in the right or left sixth of the screen adjusts music volume or window
 * brightness. Once volume or brightness has changed, the rest of that gesture cannot seek. Nothing
 * responds to drags until setNeedGesture(true).
 */
package com.peldavan.mediaplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mediaplayer.utils.ConstantUtils;

public class VideoGestureListener implements GestureDetector.OnGestureListener {
    private AudioManager audio;
    private Activity context;
    private ImageView ivIcon;
    private RelativeLayout layout;
    private GestureDetector mGestureDetector;
    private ProgressBar prg;
    private TextView tvNum;
    private OnActionUpListener upListener;
    /**
     * Fractional volume steps carried between onScroll calls until they add up to more than one
     * whole step.
     */
    private float voiceRank = 0.0f;
    private boolean autoBrightness = false;
    /**
     * False by default, so onScroll ignores every drag until setNeedGesture(true) is called.
     */
    private boolean isNeedGesture = false;
    private int SLIDE_DISTANCE = 500;
    /**
     * Seek offset from the gesture's start point, not from the previous event, so each onSeekTo
     * call carries the total drag so far.
     */
    private long seekGap = -1;
    private boolean seekable = true;
    private boolean isSeeking = false;
    private boolean isChangeVolume = false;
    private boolean isChangeBrightness = false;
    private OnSeekBarListener listener;

    /**
     * Looks up the overlay views in the given layout, and the layout must contain all three ids.
     * The progress bar runs from 0 to 100 so brightness and volume can both be shown as
     * percentages.
     */
    private void init(Activity context, AudioManager audio, RelativeLayout layout) {
        this.context = context;
        this.audio = audio;
        this.mGestureDetector = new GestureDetector(context, this);
        this.layout = layout;
        this.ivIcon = (ImageView) layout.findViewById(R.id.layout_videoplayer_centerimg);
        this.prg = (ProgressBar) layout.findViewById(R.id.layout_videoplayer_centerprogress);
        this.tvNum = (TextView) layout.findViewById(R.id.layout_videoplayer_centertv);
        this.prg.setMax(100);
    }

    public VideoGestureListener(Activity context, AudioManager audio, RelativeLayout layout) {
        init(context, audio, layout);
    }

    @Deprecated
    public VideoGestureListener(Activity context, AudioManager audio, RelativeLayout layout, OnSeekBarListener listener) {
        init(context, audio, layout);
        this.listener = listener;
    }

    public void setOnActionUpListener(OnActionUpListener upListener) {
        this.upListener = upListener;
    }

    public void setOnSeekBarListener(OnSeekBarListener listener) {
        this.listener = listener;
    }

    public GestureDetector getGestureDetector() {
        return this.mGestureDetector;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each new touch clears the volume and brightness flags, so a fresh gesture may seek
        // again. Returning true lets the detector go on to report scrolls.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            this.isChangeBrightness = false;
            this.isChangeVolume = false;
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Fires on a quick tap, but never when the finger was dragged. It returns false either
        // way.
        if (this.upListener != null && e.getAction() == MotionEvent.ACTION_UP) {
            this.upListener.setOnActionUp();
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!this.isNeedGesture || e1 == null || e2 == null) {
            return false;
        }
        // Ratio of vertical to horizontal travel from the start point. With no horizontal travel
        // it is infinite and counts as vertical. With no travel at all it is NaN, which matches
        // neither branch, so nothing happens.
        double kx = (double) Math.abs(e1.getY() - e2.getY()) / Math.abs(e1.getX() - e2.getX());
        // a mostly horizontal swipe seeks
        if (kx < 0.6d && this.listener != null) {
            // After volume or brightness has changed in this gesture, horizontal drift is
            // swallowed instead of seeking.
            if (this.isChangeVolume) {
                return true;
            }
            if (this.isChangeBrightness) {
                return true;
            }
            if (!this.seekable) {
                return true;
            }
            this.isSeeking = true;
            // The drag is scaled by screen width to at most SLIDE_DISTANCE. For example, on a
            // 1080-pixel-wide screen a 540-pixel drag to the right gives 0.5 * 500 = 250, and a
            // leftward drag gives a negative value.
            this.seekGap = (long) (((e2.getX() - e1.getX()) / ConstantUtils.SCREEN_WIDTH) * this.SLIDE_DISTANCE);
            this.listener.onSeekTo((int) this.seekGap);
        } else {
            this.isSeeking = false;
        }
        if (this.isSeeking) {
            return true;
        }
        // a vertical swipe at the right edge changes volume, at the left edge brightness
        float f = distanceY / ((ConstantUtils.SCREEN_HEIGHT / 4) * 3);
        if (kx > 0.6d && isInRight((int) e1.getX())) {
            this.isChangeVolume = true;
            setVoice(f);
        } else if (kx > 0.6d && isInLeft((int) e1.getX())) {
            this.isChangeBrightness = true;
            setBrightness(f);
        }
        return false;
    }

    public static boolean isInRight(int x) {
        // Right sixth of the screen: on a 1080-pixel-wide screen, x greater than 900.
        return ((float) x) > ((float) ((ConstantUtils.SCREEN_WIDTH * 5) / 6));
    }

    public static boolean isInLeft(int x) {
        // Left sixth of the screen: on a 1080-pixel-wide screen, x less than 180.
        return ((float) x) < ((float) ((ConstantUtils.SCREEN_WIDTH * 1) / 6));
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    public void setBrightness(float f) {
        WindowManager.LayoutParams lp = this.context.getWindow().getAttributes();
        // screenBrightness is -1 while the window follows the system setting, so the first change
        // starts from the system brightness instead.
        float cur = lp.screenBrightness;
        if (cur < 0) {
            // Falls back to 255, the top of the system's 0 to 255 scale, when the setting cannot
            // be read.
            cur = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f;
        }
        float bri = cur + f;
        if (bri > 1.0f) {
            bri = 1.0f;
        }
        // The floor is 0.01 rather than 0, keeping some brightness. From 0.5 with f = 0.1 the
        // window gets 0.6 and the bar shows 60.
        if (bri < 0.01f) {
            bri = 0.01f;
        }
        lp.screenBrightness = bri;
        this.context.getWindow().setAttributes(lp);
        if (this.layout != null) {
            this.layout.setVisibility(View.VISIBLE);
            this.ivIcon.setImageResource(R.drawable.ic_videoplayer_brightness);
            this.ivIcon.setVisibility(View.VISIBLE);
            this.prg.setVisibility(View.VISIBLE);
            this.tvNum.setVisibility(View.GONE);
            this.prg.setProgress((int) (100.0f * bri));
        }
    }

    public void setVoice(float f) {
        int maxV = this.audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = this.audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int index = current;
        // A drag's share of the full volume range. With maxV 15 and f 0.05 the change is 0.75.
        float change = maxV * f;
        this.voiceRank += change;
        // apply only once the accumulated change reaches a whole step
        if (this.voiceRank > 1.0f || this.voiceRank < -1.0f) {
            // Continuing the example from volume 7: a second 0.75 makes voiceRank 1.5, so (int)
            // 8.5 gives 8, clamped to 0..maxV. The leftover half step is dropped when voiceRank
            // resets. Exactly 1.0 is not applied.
            int tempvoice = (int) (index + this.voiceRank);
            int nowVoice = tempvoice > maxV ? maxV : tempvoice;
            index = nowVoice > 0 ? nowVoice : 0;
            this.audio.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_PLAY_SOUND);
            this.voiceRank = 0.0f;
        }
        if (this.layout != null) {
            this.layout.setVisibility(View.VISIBLE);
            this.ivIcon.setImageResource(R.drawable.ic_videoplayer_voice);
            this.ivIcon.setVisibility(View.VISIBLE);
            this.prg.setVisibility(View.VISIBLE);
            this.tvNum.setVisibility(View.GONE);
            // When no whole step was applied, index is still the current volume, so the bar shows
            // the unchanged level.
            this.prg.setProgress((index * 100) / maxV);
        }
    }

    public void restoreBrightness() {
    }

    public void setNeedGesture(boolean isNeedGesture) {
        // Enables or disables the seek, volume and brightness handling in onScroll. Taps are
        // reported regardless.
        this.isNeedGesture = isNeedGesture;
    }

    public interface OnActionUpListener {
        void setOnActionUp();
    }

    public interface OnSeekBarListener {
        /**
         * Receives the seekGap value worked out in onScroll.
         */
        void onSeekTo(int seekDistance);
    }
}
