/*
 * Drives the home-screen widget: for each update the system requests, onUpdate calls
 * updateAppWidget once per widget id. updateAppWidget either hides the button row, or wires five
 * buttons to launch intents and recolors them from saved settings. The menu button opens
 * MainActivity, and the dictionary, translator, test and flashcard buttons open AppsActivity with
 * the matching MainMenu page id. Both static helpers install Settings themselves, because the
 * widget can run in a process where no activity has done so.
 */
package com.bratenix.litengfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * Implementation of App Widget functionality.
 */

public class SearchAppWidget extends AppWidgetProvider {
    @Override
    public void onReceive (Context context, Intent intent){
        // Only delegates to AppWidgetProvider, which dispatches the widget broadcasts to onUpdate,
        // onEnabled and onDisabled.
        super.onReceive(context, intent);

    }
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        Settings.install(context);

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.search_app_widget);


        // When the saved "illegal" flag is true, the row is hidden and no click intents or colors
        // are set, but the views are still pushed to the widget manager below.
        if(Settings.getBoolean("illegal", false)) {
            views.setViewVisibility(R.id.searchappwidget_buttonsLayout, LinearLayout.INVISIBLE);

        }else {
            views.setViewVisibility(R.id.searchappwidget_buttonsLayout, LinearLayout.VISIBLE);
            // Each launch intent carries the widget id and FLAG_ACTIVITY_NEW_TASK, which an
            // activity started from outside any activity task needs.
            Intent intentmain = new Intent(context, MainActivity.class);
            intentmain.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intentmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // All five PendingIntents use request code 0, and PendingIntent matching ignores
            // extras, so the four AppsActivity intents would otherwise differ only in pageId and
            // FLAG_UPDATE_CURRENT would merge them; writing each intent, extras included, into its
            // data URI keeps them distinct.
            intentmain.setData(Uri.parse(intentmain.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendIntentmain = PendingIntent.getActivity(context, 0, intentmain, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.searchappwidget_menubutton, pendIntentmain);

            Intent intentdict = new Intent(context, AppsActivity.class);
            intentdict.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intentdict.putExtra("pageId", MainMenu.DICTIONARY);
            intentdict.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentdict.setData(Uri.parse(intentdict.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendIntentdict = PendingIntent.getActivity(context, 0, intentdict, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.searchappwidget_dictionarybutton, pendIntentdict);

            Intent intenttranslator = new Intent(context, AppsActivity.class);
            intenttranslator.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intenttranslator.putExtra("pageId", MainMenu.TRANSLATOR);
            intenttranslator.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intenttranslator.setData(Uri.parse(intenttranslator.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendIntenttranslator = PendingIntent.getActivity(context, 0, intenttranslator, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.searchappwidget_translatorbutton, pendIntenttranslator);

            Intent intenttest = new Intent(context, AppsActivity.class);
            intenttest.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intenttest.putExtra("pageId", MainMenu.TEST);
            intenttest.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intenttest.setData(Uri.parse(intenttest.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendIntenttest = PendingIntent.getActivity(context, 0, intenttest, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.searchappwidget_testbutton, pendIntenttest);

            Intent intentflash = new Intent(context, AppsActivity.class);
            intentflash.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intentflash.putExtra("pageId", MainMenu.FLASHCARD);
            intentflash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentflash.setData(Uri.parse(intentflash.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendIntentflash = PendingIntent.getActivity(context, 0, intentflash, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.searchappwidget_flashcardbutton, pendIntentflash);

            // Colors are applied only in this visible branch.
            updateColors(context, views);
        }
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    private static void updateColors(Context context, RemoteViews views){
        Settings.install(context);
        // The defaults, an opaque dark grey background and opaque white foreground, apply until
        // widgetBackColor and widgetTextColor are saved.
        int backColor = Color.argb(255, 55, 66, 71);
        backColor = Settings.getInt("widgetBackColor", backColor);

        int textColor = Color.argb(255, 255, 255, 255);
        textColor = Settings.getInt("widgetTextColor", textColor);

        // RemoteViews calls the named one-int method on the view by name, so every button's view
        // class must have setColorFilter(int) and setBackgroundColor(int); the same pair is
        // applied to each of the five buttons.
        views.setInt(R.id.searchappwidget_dictionarybutton, "setColorFilter", textColor);
        views.setInt(R.id.searchappwidget_dictionarybutton, "setBackgroundColor", backColor);

        views.setInt(R.id.searchappwidget_menubutton, "setColorFilter", textColor);
        views.setInt(R.id.searchappwidget_menubutton, "setBackgroundColor", backColor);

        views.setInt(R.id.searchappwidget_testbutton, "setColorFilter", textColor);
        views.setInt(R.id.searchappwidget_testbutton, "setBackgroundColor", backColor);

        views.setInt(R.id.searchappwidget_translatorbutton, "setColorFilter", textColor);
        views.setInt(R.id.searchappwidget_translatorbutton, "setBackgroundColor", backColor);

        views.setInt(R.id.searchappwidget_flashcardbutton, "setColorFilter", textColor);
        views.setInt(R.id.searchappwidget_flashcardbutton, "setBackgroundColor", backColor);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id is rebuilt on its own from the same settings, so every widget instance shows
            // the same state.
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
