/*
 * Drives a home-screen widget that shows one random dictionary word with up to three of its
 * meanings, using text and background colours read from stored settings. onUpdate builds fresh
 * views for each widget id through updateAppWidget. A tap on the main layout sends CLICK_ACTION,
 * and onReceive answers it by building new views with another random word and pushing them to
 * every instance of the provider. Both paths call setColors before setWordContent, because
 * setColors runs Settings.install before any colour setting is read.
 */
package com.bratenix.litengfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.NativeWordTyper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * Implementation of App Widget functionality.
 */
public class WordAppWidget extends AppWidgetProvider {

    /**
     * Action of the broadcast sent by a tap on the widget; onReceive matches it to tell clicks
     * apart from the standard widget broadcasts.
     */
    private static final String CLICK_ACTION = "com.bratenix.WordAppWidget.mainClick";

    /**
     * Puts the header word in the title view and builds a bulleted meaning list. It takes at most
     * three meanings, skips those typed "*", and shows at most three words per meaning. Example:
     * for native type "noun" with words a, b, c, d, the line is "• (noun) a, b, c" and d is
     * dropped. A null wc leaves the views untouched.
     */
    static void setWordContent(Context context, RemoteViews views, WordContent wc)
    {
        if(wc != null)
        {
            NativeWordTyper.makeConstant(context);
            wc.setNativeWordTypes();

            int textColor = Color.argb(255, 255, 255, 255);
            // The stored colour overrides the white default; this relies on Settings.install
            // having already run in setColors.
            textColor = Settings.getInt("widgetTextColor", textColor);

            int boldStartIndex = -1;
            int boldEndIndex = -1;

            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < wc.getMeanings().length && i < 3; i++)
            {
                // If every meaning is skipped here, sb stays empty and the meaning view keeps
                // whatever text the layout gives it.
                if(!"*".equals(wc.getMeanings()[i].getWordType()))
                {
                    sb.append("• ");
                    if(wc.getMeanings()[i].getNativeWordType() != null && !wc.getMeanings()[i].getNativeWordType().trim().isEmpty()) {
                        sb.append("("+wc.getMeanings()[i].getNativeWordType()+") ");
                    }
                    for(int j = 0; j < wc.getMeanings()[i].getWords().length && j < 3; j++)
                    {
                        // Only the first word of the first meaning is bolded; its range starts at
                        // the current builder length and spans that word's getWord() length.
                        if(i == 0 && j == 0)
                        {
                            boldStartIndex = sb.length();
                            boldEndIndex = boldStartIndex + wc.getMeanings()[i].getWords()[j].getWord().length();
                        }
                        sb.append(wc.getMeanings()[i].getWords()[j]);
                        // Separators go only between shown words: with five words, commas follow
                        // the first and second words but not the third.
                        if(j < wc.getMeanings()[i].getWords().length - 1 && j < 2) {
                            sb.append(", ");
                        }
                    }
                    sb.append("\n");
                }
            }
            views.setTextViewText(R.id.wordappwidget_textword, wc.getHeader().getWord());
            if(sb.length()>0) {
                String meanings = sb.toString();
                SpannableString meaningsSpan = new SpannableString(meanings);
                // the first word is only set when the first meaning was shown and has words
                if(boldStartIndex >= 0) {
                    meaningsSpan.setSpan(new StyleSpan(Typeface.BOLD), boldStartIndex, boldEndIndex, 0);
                    meaningsSpan.setSpan(new ForegroundColorSpan(textColor), boldStartIndex, boldEndIndex, 0);
                }

                // pend starts at -1, which indexOf treats as 0, so the search begins at the start
                // of the text and then resumes after each closing parenthesis.
                int pend = -1;
                int pstart = -1;
                while((pstart = meanings.indexOf("• (", pend))!= -1) {
                    if ((pend = meanings.indexOf(") ", pstart))!= -1) {
                        // pstart+2 skips the bullet and space, and pend+1 takes in the ")", so
                        // only "(type)" is italicised and recoloured.
                        meaningsSpan.setSpan(new StyleSpan(Typeface.ITALIC), pstart+2, pend+1, 0);
                        // The type label gets a colour derived from the text colour through
                        // changeSaturation with -0.2f.
                        meaningsSpan.setSpan(new ForegroundColorSpan(ColorHelper.changeSaturation(textColor, -0.2f)), pstart+2, pend+1, 0);
                    } else {
                        // An opening "• (" with no later ") " ends the scan, so the loop cannot
                        // run forever.
                        break;
                    }
                }

                views.setTextViewText(R.id.wordappwidget_textmeaning, meaningsSpan);
            }
        }
    }

    static void updateAppWidget(Context context,
                                AppWidgetManager appWidgetManager, int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.word_app_widget);

        Intent intent = new Intent(CLICK_ACTION);
        // The widget id is the request code, so each widget gets its own PendingIntent instead of
        // sharing one. Flags 0 means no extra flags are set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, 0);

        views.setOnClickPendingIntent(R.id.wordappwidget_mainlayout, pendingIntent);

        // set colors
        setColors(context, views);

        // set word and its meaning

        setWordContent(context, views, DatabaseHelper.getRandomWordContent(context, new TrainingDBHelper(context).getRandomItem(false, 0)));

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Defaults are opaque dark grey (55, 66, 71) for the background and opaque white for the text,
     * used when no setting is stored.
     */
    private static void setColors(Context context, RemoteViews views) {
        // Must run before the getInt calls here and in setWordContent, which both read from
        // Settings.
        Settings.install(context);
        int backColor = Color.argb(255, 55, 66, 71);
        backColor = Settings.getInt("widgetBackColor", backColor);
        int textColor = Color.argb(255, 255, 255, 255);
        textColor = Settings.getInt("widgetTextColor", textColor);

        views.setInt(R.id.wordappwidget_mainlayout, "setBackgroundColor",backColor);
        views.setInt(R.id.wordappwidget_textword, "setTextColor", textColor);
        views.setInt(R.id.wordappwidget_textmeaning, "setTextColor", textColor);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling the superclass first keeps the standard update broadcasts routed to onUpdate.
        super.onReceive(context, intent);

        if (CLICK_ACTION.equals(intent.getAction())) {

            RemoteViews views=new RemoteViews(context.getPackageName(),
                    R.layout.word_app_widget);

            // The new views carry the click intent again, so the next tap shows another word too.
            Intent clickIntent = new Intent(CLICK_ACTION);
            // Request code 0 here, unlike the per-widget id in updateAppWidget.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, 0);
            views.setOnClickPendingIntent(R.id.wordappwidget_mainlayout, pendingIntent);
            setColors(context, views);
            setWordContent(context, views, DatabaseHelper.getRandomWordContent(context, new TrainingDBHelper(context).getRandomItem(false, 0)));

            AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);

            ComponentName watchWidget=new ComponentName(context, WordAppWidget.class);

            // A click updates every instance of this provider with the same new word, not only the
            // clicked one.
            appWidgetManager.updateAppWidget(watchWidget, views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id draws its own random word, so several widgets refreshed together can show
            // different words.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
