package gsdk.impl.main.DEFAULT;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown driven by a main-looper Handler. Ticks and the normal finish run on the main thread.
 */
public abstract class CountdownTimer {

    private long endTime;
    private final long time;
    private final long interval;
    private boolean cancelled = false;
    private boolean running = false;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        time = millisInFuture;
        interval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        running = false;
        // Removing queued ticks is not enough on its own. The cancelled flag also stops a tick
        // that is already being handled.
        mHandler.removeMessages(1);
    }

    /**
     * Start the countdown.
     */
    public final synchronized CountdownTimer start() {
        cancelled = false;
        running = true;
        // A non-positive duration calls onFinish at once on the caller's thread, with no onTick.
        if (time <= 0) {
            onFinish();
            running = false;
        } else {
            endTime = SystemClock.elapsedRealtime() + time;
            mHandler.sendMessage(mHandler.obtainMessage(1));
        }

        return this;
    }

    /**
     * Moves the end relative to now and has no effect unless the timer is running.
     */
    public synchronized void updateEndTime(long endTimeLength){
        if(running){
            endTime = SystemClock.elapsedRealtime() + endTimeLength;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    return;
                }
                // elapsedRealtime keeps counting through deep sleep, so the countdown includes
                // time asleep.
                final long millisLeft = endTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                    running = false;
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    // Interval 1000 with a 150 ms onTick gives a next delay of 850. A 2300 ms
                    // onTick gives -1300, raised by whole intervals to 700.
                    long delay = interval - tickDuration;

                    if (millisLeft < interval) {
                        // less than one interval left: wait until the end
                        delay = millisLeft - tickDuration;
                        delay = delay < 0 ? 0 : delay;
                    } else {
                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) {
                            delay += interval;
                        }
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}
