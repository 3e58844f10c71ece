/*
 * Stands in for CustomTimer of the in-house xtcore library (not in the first commit), written from
 * its callers here.
 */
package xtcore.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating beat on the main thread: after the delay, onCompleted is called once every period
 * until the timer is stopped. The player uses it as its heartbeat (every 5 s by default), the
 * discussion pages as a fast progress tick.
 */
public class CustomTimer {

    /**
     * 每次计时结束的回调，在主线程调用
     */
    public interface TimerListener {
        void onCompleted();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListener listener;
    private long delayTime = 5000;
    private long times = 5000;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (listener != null) {
                listener.onCompleted();
            }
            // The listener may have stopped the timer.
            if (running) {
                handler.postDelayed(this, times);
            }
        }
    };

    /**
     * 第一次回调前的等待时间（毫秒）
     */
    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * 两次回调之间的间隔（毫秒）
     */
    public void setTimes(long times) {
        this.times = times;
    }

    public void setOnTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * Starts (or restarts) the beat; a pending beat is dropped first so two calls never run two
     * beats.
     */
    public void beginRun() {
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, delayTime);
    }

    /**
     * Pauses the beat; beginRun starts it again.
     */
    public void stopRun() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Stops the beat for good and lets go of the listener.
     */
    public void stopTimer() {
        stopRun();
        listener = null;
    }
}
