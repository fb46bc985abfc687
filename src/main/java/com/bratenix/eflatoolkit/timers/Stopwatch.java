package com.bratenix.eflatoolkit.timers;

import com.bratenix.eflatoolkit.classes.TimeSpan;

/**
 * Class to measure the execution time of a block of code.
 * The Stopwatch does not do anything when in idle situation.
 */
public class Stopwatch {

    private long mStartTime;
    private long mFinishTime;
    /**
     * The watch starts out finished with both times at zero, so the elapsed time is 0 until start
     * is called.
     */
    boolean mIsFinished = true;

    /**
     * Method for getting stop watch result in milliseconds.
     */
    public long getElapsedMilliseconds() {
        // While running, this reads the clock live. After stop, it returns the fixed span between
        // start and stop.
        return mIsFinished ? (mFinishTime - mStartTime) : (System.currentTimeMillis() - mStartTime);
    }

    /**
     * Method for getting stop watch result as TimeSpan class.
     */
    public TimeSpan getElapsedTime() {
        return new TimeSpan(getElapsedMilliseconds());
    }

    /**
     * Method for staring StopWatch.
     * Note : If you want to create a stop watch which started running, use newRunning method.
     */
    public void start() {
        mStartTime = System.currentTimeMillis();
        mIsFinished = false;
    }

    /**
     * Method for stop StopWatch.
     */
    public void stop() {
        // Only a running watch stops, so a second stop keeps the recorded time.
        if (!mIsFinished) {
            mFinishTime = System.currentTimeMillis();
            mIsFinished = true;
        }
    }

    /**
     * Method for stopping StopWatch if is running and starting it.
     */
    public void restart() {
        // Restarting drops the earlier result. Only the time since this call is measured.
        stop();
        start();
    }

    /**
     * Returns a new Stopwatch that has already started.
     * This is another way to start StopWatch.
     */
    public static Stopwatch newRunning() {
        Stopwatch sw = new Stopwatch();
        sw.start();
        return sw;
    }
}
