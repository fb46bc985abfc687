/*
 * Fires a listener at a fixed period on the thread that called start, and can stop itself after a
 * maximum running time. start builds a java.util.Timer whose task runs on the timer's own thread
 * and only posts onTicked through a Handler, so the listener runs on the starting thread's looper.
 * restart and setPeriod both chain stop and start, which resets the elapsed time to zero.
 */
package com.bratenix.eflatoolkit.classes;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class DispatcherTimer {

    private boolean mIsStarted = false;
    private long mPeriod;
    private Timer mTimer;
    private OnTickListener mOnTickListener;
    private TimerTask mTimerTask;
    private Handler mHandler;
    private long mStartTime;
    private long mFinishTime;
    private long mMaxRunningTime = Long.MAX_VALUE;


    public DispatcherTimer(long interval) {
        mPeriod = interval;
    }

    public void setOnTickListener(OnTickListener lister) {
        mOnTickListener = lister;
    }

    public void removeTickListener() {
        mOnTickListener = null;
    }

    public void setPeriod(long value) {
        mPeriod = value;
        if (mIsStarted)
            this.restart();
    }

    public long getPeriod() {
        return mPeriod;
    }

    public boolean isStarted(){
        return mIsStarted;
    }

    public void setMaxRunningTime(long maxRunningTime) {
        mMaxRunningTime = maxRunningTime;
    }

    public DispatcherTimer(){
        this(1000);
    }

    public void start() {

        // Without a listener, start does nothing, so set the listener first; a second start while
        // running is ignored.
        if (!mIsStarted && mOnTickListener != null){
            mIsStarted = true;
            mStartTime = System.currentTimeMillis();
            mTimer = new Timer();
            // new Handler() binds to the calling thread's Looper, so start must be called from a
            // thread that has one, such as the main thread.
            mHandler = new Handler();

            if (mTimerTask != null)
                mTimerTask.cancel();

            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // ticks are delivered on the thread that started the timer
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTicked();

                            // Ticks already queued when stop ran still arrive here; onTicked then
                            // finds the timer stopped and does nothing more.
                            if (mTimer == null) {
                                if (mTimerTask != null)
                                    mTimerTask.cancel();
                            }
                        }
                    });
                }
            };
            // The first tick comes at once, then one every mPeriod ms; Timer rejects a period of
            // zero or less.
            mTimer.schedule(mTimerTask, 0, mPeriod);
        }
    }

    private void onTicked() {
        if (mOnTickListener != null && this.mIsStarted) {
            long elapsedTime = System.currentTimeMillis() - mStartTime;

            mOnTickListener.onTick(this, elapsedTime);

            // The listener still gets the tick that passes the limit. With period 1000 and limit
            // 2500, ticks arrive near 0, 1000, 2000 and 3000 ms, and the last one stops the timer.
            if (elapsedTime > mMaxRunningTime)
                this.stop();

        }else {
            // A tick that arrives after removeTickListener ends the timer instead of firing.
            this.stop();
        }
    }

    public void stop() {
        if (mIsStarted) {
            mIsStarted = false;
            mFinishTime = System.currentTimeMillis();
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }
    }

    public void restart() {
        this.stop();
        this.start();
    }


    public interface OnTickListener {
        void onTick(DispatcherTimer dispatcherTimer, long elapsedTime);
    }

}
