/*
 * Measures wall-clock time between start and stop; while it runs, the elapsed time is read live
 * from the clock.
 */
package com.bratenix.eflatoolkit.classes;

public class Stopwatch {

    private long mStartTime;
    private long mFinishTime;

    boolean mIsFinished = true;

    /**
     * A stopwatch that was never started counts as finished with both times zero, so it reports 0.
     */
    public long getElapsedMilliseconds(){
        return (mIsFinished)
                ?  mFinishTime - mStartTime
                :  System.currentTimeMillis() - mStartTime;
    }

    public TimeSpan getElapsedTime(){
        return new TimeSpan(this.getElapsedMilliseconds());
    }

    public void start(){
        mStartTime = System.currentTimeMillis();
        mIsFinished = false;
    }

    public void stop(){
        mFinishTime = System.currentTimeMillis();
        mIsFinished = true;
    }

    public void restart(){
        this.stop();
        this.start();
    }

    public static Stopwatch newRunning(){
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();
        return stopwatch;
    }
}
