/*
 * Fetches a machine translation for a sentence over HTTP and reports the outcome through a
 * listener. downloadTranslate first checks for an active network and, if there is none, fails at
 * once with an error result. Otherwise it builds the request URL and starts an AsyncTask that
 * reads the whole response off the main thread. The task packs the text or the exception into a
 * DownloadResult, and onPostExecute hands it to the listener on the UI thread. The listener must
 * be set before downloadTranslate is called for results to be delivered.
 */
package com.bratenix.dictionarylibrary.Translator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class TranslateDownloader {
    /**
     * The field is static, so one listener is shared by all instances: the most recent
     * setDownloadCompletedListener call receives every result, and a null listener drops them.
     */
    private static OnDownloadCompletedListener mDownloadCompletedListener;

    void setDownloadCompletedListener(OnDownloadCompletedListener listener) {
        mDownloadCompletedListener = listener;
    }

    private final Context mContext;

    public interface OnDownloadCompletedListener {
        void onCompleted(DownloadResult result);
    }

    TranslateDownloader(Context context) {
        mContext = context;
    }

    private static String getUrl(String sentence, Language fromLanguage, Language toLanguage) {
        try {
            // Encoding keeps spaces and reserved characters such as & from breaking the query
            // parameters. If encoding fails, the raw sentence is used.
            sentence = URLEncoder.encode(sentence, "UTF-8");
        } catch (Exception e) {
            Log.e("TranslateDownloader", "getUrl: " + sentence, e);
        }
        // The service's address is a setting, so that a run can point the app at another server.
        return Settings.getString("translatorUrl", "https://mymemory.translated.net") + "/api/ajaxfetch?q="
                + sentence + "&langpair=" + fromLanguage.getCode()
                + "|" + toLanguage.getCode() + "&mtonly=1";
    }

    void downloadTranslate(String sentence, Language fromLanguage, Language toLanguage) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        boolean isConnected = activeNetwork != null;

        if (!isConnected) {
            // With no network, the listener gets the error synchronously on the caller's thread,
            // with null json and null languages.
            invokeDownloadCompleted(new DownloadResult(null, null, null,
                    new Exception("Internet is not available. Please check the connection.")));
        } else {
            // The languages enter the task as strings in params 1 and 2 and are turned back with
            // getAsLanguage, because every parameter of this AsyncTask is a String.
            new RequestTask().execute(getUrl(sentence, fromLanguage, toLanguage),
                    Language.getAsString(fromLanguage),
                    Language.getAsString(toLanguage));
        }
    }

    private static class RequestTask extends AsyncTask<String, Void, DownloadResult> {
        @Override
        protected DownloadResult doInBackground(String... params) {
            DownloadResult result;
            Language fromLang = Language.getAsLanguage(params[1]);
            Language toLang = Language.getAsLanguage(params[2]);
            try {
                URL url = new URL(params[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Accept",
                        "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                httpURLConnection.setRequestProperty("Connection", "keep-alive");
                // The body is read as plain text, so it is asked for uncompressed.
                httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                httpURLConnection.setRequestProperty("Accept-Language", "en-US;q=0.6,en;q=0.4");
                httpURLConnection.setRequestProperty("Host", "mymemory.translated.net");
                httpURLConnection.setRequestProperty("Upgrade-Insecure-Requests", "1");
                httpURLConnection.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko)" +
                                " Chrome/57.0.2987.98 Safari/537.36");
                // Only the connect timeout is set here; reads use the connection's default.
                httpURLConnection.setConnectTimeout(5000); //set timeout to 5 seconds
                httpURLConnection.connect();
                InputStream inputStr = new BufferedInputStream(httpURLConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStr));
                StringBuilder allLines = new StringBuilder();
                String line;
                // readLine strips line endings, so each line is appended again with a newline.
                while ((line = reader.readLine()) != null) {
                    allLines.append(line).append("\n");
                }
                result = new DownloadResult(allLines.toString(), fromLang, toLang, null);
            } catch (Exception e) {
                result = new DownloadResult(null, fromLang, toLang, e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(DownloadResult downloadResult) {
            invokeDownloadCompleted(downloadResult);
        }
    }

    private static void invokeDownloadCompleted(DownloadResult result) {
        if (mDownloadCompletedListener != null)
            mDownloadCompletedListener.onCompleted(result);
    }
}
