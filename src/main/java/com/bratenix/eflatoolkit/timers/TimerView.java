package com.bratenix.eflatoolkit.timers;

import android.content.Context;
import android.os.Handler;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.common.InfoView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A timer view class that shows elapsed time from the timer starting time.
 */
public class TimerView extends InfoView {

    private TimeSpan mElapsedTime;
    private Timer mTimer;
    /**
     * The Handler is made on the thread that builds the view, which is the UI thread, so text
     * updates run there.
     */
    private final Handler mHandler = new Handler();
    private long mStartTime;
    private long mFinishTime;
    private boolean mIsStarted = false;

    /**
     * Method for getting elapsed time from the timer starting time.
     * @return TimeSpan type of elapsed time.
     */
    public TimeSpan getElapsedTime() {
        return mElapsedTime;
    }

    /**
     * Method for checking timer is started or not.
     */
    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Constructor method.
     * @param context The application context.
     */
    public TimerView(Context context) {
        super(context);
        setSymbol(Symbols.Clock);
        mElapsedTime = new TimeSpan();
        setText("00:00:00");
    }

    /**
     * Method for starting timer.
     */
    public void start() {
        if(!mIsStarted) {
            mIsStarted = true;
            mStartTime = System.currentTimeMillis();
            mElapsedTime.setTotalMiliseconds(0L);
            mTimer = new Timer();
            // Ticks come every 200 ms, so the shown time stays within about a fifth of a second of
            // the real time.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        public void run() {
                            // A tick still queued when the timer stops keeps the stopped time.
                            if (!mIsStarted)
                                return;
                            // Elapsed time is measured from the start time on each tick rather
                            // than added up, so a late tick causes no drift.
                            mElapsedTime.setTotalMiliseconds(System.currentTimeMillis() - mStartTime);
                            setText(mElapsedTime.toString());
                        }
                    });
                }
            }, 0, 200);
        }
    }

    /**
     * Method for stopping timer.
     */
    public void stop() {
        if(mIsStarted) {
            mIsStarted = false;
            mFinishTime = System.currentTimeMillis();
            // The final time is stored here, so getElapsedTime keeps the exact span after the
            // timer is gone.
            mElapsedTime.setTotalMiliseconds(mFinishTime - mStartTime);
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
        }
    }

    /**
     * Method for re-starting timer.
     */
    public void restart() {
        stop();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach cancels the Timer thread so it does not keep posting to a view that
        // is off screen.
        stop();
    }
}
