/*
 * Shows a centered rating prompt built on MessageDialog and keeps a run count and a stop-asking
 * flag in Settings. The static methods work apart from any instance: addRunningCount raises the
 * count at most hourly, and canAsk combines the count with the flag. Tapping the positive button
 * stores the flag and opens the app's store page through a market URI. The other button only hides
 * the prompt.
 */
package com.bratenix.eflatoolkit.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.Settings;

public class RateAsker extends MessageDialog
{
    private final Activity mActivity;
    /**
     * These are Settings keys; the last-run timestamp key is written inline in addRunningCount.
     */
    private static final String dontAskAgainKey = "dontAskAgainKey";
    private static final String runningCountKey = "runningCountKey";
    /**
     * canAsk is true only when the run count is a multiple of this, e.g. at counts 0, 5 and 10 but
     * not at 4.
     */
    private static final int askingPeriod = 5;

    public RateAsker(final Activity activity)
    {
        super(activity.getApplicationContext());

        this.mActivity = activity;

        ((RelativeLayout.LayoutParams)this.mMainLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        ((RelativeLayout.LayoutParams)this.mMainLayout.getLayoutParams()).setMargins(20, 0, 20, 0);

        this.mMessageView.setTypeface(Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/seguisym.ttf"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        this.mMessageView.setLayoutParams(lp);
        this.mMessageView.setPadding(0, 0, 0, 0);
        // The star font is loaded just above, and the message is centered with no padding and
        // enlarged to 23sp.
        this.mMessageView.setTextSize(23);

        this.setTitle("If you like this app, maybe you can give 5 stars");
        this.setMessage(Symbols.Star.c + " " + Symbols.Star.c + " " + Symbols.Star.c + " " + Symbols.Star.c + " " + Symbols.Star.c);

        this.setOkButtonText("Why not");
        this.setCancelButtonText("Maybe later");

        this.setOnResponseListeners(new OnResponseListener()
        {
            @Override
            public void respose(MessageDialog dialog, ButtonMode buttonMode)
            {
                // Hides on every response; because auto-hiding is left on, MessageDialog's handler
                // also calls hide after this returns.
                hide();

                if (buttonMode == ButtonMode.OK)
                {
                    // The flag is stored before the launch, so the prompt stays suppressed even if
                    // no app handles the market URI.
                    Settings.setBoolean(dontAskAgainKey, true);
                    try
                    {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName())));
                    }
                    catch (ActivityNotFoundException anfe)
                    {
                        // When nothing handles the intent, a short toast is shown instead, and the
                        // flag stays set.
                        Toast.makeText(mActivity.getApplicationContext(), "No Play Store installed on device", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void ask(View view)
    {
        this.show(view);
    }

    public static boolean canAsk()
    {
        // Example: with the flag unset, a count of 10 gives 10 % 5 == 0, so this returns true; a
        // count of 0 also returns true, including before addRunningCount has ever run.
        return !Settings.getBoolean(dontAskAgainKey, false) && (getRunningCount() % askingPeriod == 0);
    }

    public static void addRunningCount()
    {
        long lastRunTime = Settings.getLong("lastRunTimeKey", 0);
        long currentTime = System.currentTimeMillis();
        long msDiff = currentTime - lastRunTime;

        // Counts at most once per hour (3600000 ms); the stored time defaults to 0, so the
        // difference on the very first call is far larger and that call always counts.
        if (msDiff >= 3600000)
        {
            Settings.setLong("lastRunTimeKey", System.currentTimeMillis());

            int runningCount = Settings.getInt(runningCountKey, 0);
            runningCount++;

            Settings.setInt(runningCountKey, runningCount);
        }
    }

    public static int getRunningCount()
    {
        return Settings.getInt(runningCountKey, 0);
    }
}
