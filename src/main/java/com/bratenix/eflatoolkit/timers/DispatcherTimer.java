package com.bratenix.eflatoolkit.timers;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class for executing specified functions after specified time period.
 * Use the DispatcherTimer to raise an event at user-defined intervals.
 * This DispatcherTimer uses the thread that calls start for execution of callback functions.
 */
public class DispatcherTimer {

    /**
     * Interface for standard OnTick event handler
     */
    public interface OnTickListener {
        void onTick(DispatcherTimer sender, long totalRunTime);
    }

    private long mFinishTime;
    private long mStartTime;
    private long mPeriod;
    private boolean mIsStarted = false;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler mHandler;
    private OnTickListener mOnTickListener;
    private long mMaxRunningTime = Long.MAX_VALUE;

    /**
     * Method for setting OnTick event listener
     */
    public void setOnTickListener(OnTickListener lister) {
        mOnTickListener = lister;
    }

    public void removeTickListener() {
        mOnTickListener = null;
    }

    /**
     * Method for setting period in milliseconds. This change will be applied on the fly.
     */
    public void setPeriod(long period) {
        mPeriod = period;
        if(mIsStarted) {
            restart();
        }
    }

    /**
     * Method for getting period in milliseconds.
     */
    public long getPeriod() {
        return mPeriod;
    }

    /**
     * Method for checking timer is started or not.
     */
    public boolean isStarted() {
        return mIsStarted;
    }

    public void setMaxRunningTime(long maxRunningTime) {
        mMaxRunningTime = maxRunningTime;
    }

    /**
     * Constructor method with no parameters that means period is one second.
     */
    public DispatcherTimer() {
        this(1000);
    }

    /**
     * Constructor method with period as parameter (in milliseconds).
     */
    public DispatcherTimer(long periodMilliseconds) {
        mPeriod = periodMilliseconds;
    }

    /**
     * Method for staring timer procedure.
     */
    public void start() {
        // Starting needs a listener; without one this call does nothing and isStarted stays false.
        if (!mIsStarted && mOnTickListener != null) {
            mIsStarted = true;
            mStartTime = System.currentTimeMillis();
            mTimer = new Timer();
            // The Handler binds to the calling thread's looper, so ticks run on that thread, and
            // start must be called from a looper thread.
            mHandler = new Handler();
            if (mTimerTask != null)
                mTimerTask.cancel();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer fires on its own background thread; posting hands each tick to the
                    // handler's thread so the listener never runs off it.
                    mHandler.post(new Runnable() {
                        public void run() {
                            onTicked();
                            // A tick posted before stop can still arrive after it; this cancels
                            // the old task in that case.
                            if (mTimer == null && mTimerTask != null)
                                mTimerTask.cancel();
                        }
                    });
                }
            };
            // A delay of zero fires the first tick at once, so the listener sees a running time
            // near zero.
            mTimer.schedule(mTimerTask, 0, mPeriod);
        }
    }

    private void onTicked() {
        if(mOnTickListener != null && mIsStarted) {
            // Running time counts from start, not from the last tick, so a late tick still reports
            // the true total.
            long runningTime = System.currentTimeMillis() - mStartTime;
            mOnTickListener.onTick(this, runningTime);
            // The check runs after the listener, so the listener always sees the tick that passes
            // the limit. With a 1000 ms period and a 2500 ms limit, ticks come at about 0, 1000,
            // 2000 and 3000, and it stops after the 3000 tick.
            if(runningTime > mMaxRunningTime) {
                stop();
            }
        }
        else {
            // A tick that arrives after the listener was removed stops the timer, so removing the
            // listener also ends the run.
            stop();
        }
    }

    /**
     * Method for stopping timer procedures.
     */
    public void stop() {
        if (mIsStarted) {
            mIsStarted = false;
            mFinishTime = System.currentTimeMillis();
            if (mTimer != null) {
                mTimer.cancel();
                // A cancelled Timer cannot be scheduled again, so it is dropped here and start
                // makes a new one.
                mTimer.purge();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }
    }

    /**
     * Method for re-starting.
     */
    public void restart() {
        // Restarting resets the start time, so running time counts from zero again.
        stop();
        start();
    }
}
