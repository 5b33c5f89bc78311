/*
 * Fetches a text document from a configurable address on a background thread while a blocking
 * progress dialog is shown, then hands the text to a caller-supplied callback. The dialog is shown
 * in onPreExecute, the response is read line by line in doInBackground, and in onPostExecute the
 * result is delivered and the dialog is dismissed. Any failure is delivered to the callback as
 * null.
 */
package com.mellatro.imochat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromURL extends AsyncTask<Void, String, String> {

    private Context context;
    /**
     * Taken from the system property "APIURI" when it is set, otherwise from the default address.
     */
    public static final String APIURI =
            System.getProperty("APIURI", "https://config-server.example/app-config.txt");
    private CallBack callBack;
    ProgressDialog PD;
    protected interface CallBack{
        void callBack(String callback);
    }

    public DownloadFileFromURL(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate and not cancelable, so the user cannot dismiss it while the request runs;
        // the context must be one that can host a dialog.
        PD = ProgressDialog.show(context, "", "Loading...", true, false);
    }

    @Override
    protected String doInBackground(Void... params) {
        String api_json = "";
        try {
            // Create a URL for the desired page
            URL url;

            url = new URL(APIURI);
            // Read all the text returned by the server
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream is = connection.getInputStream();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                String str;
                while ((str = br.readLine()) != null) {
                    // readLine strips line terminators, so a newline is appended to each line; for
                    // example "a\r\nb" becomes "a\nb\n".
                    api_json += str+"\n";
                }
            }

        } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
            // Any failure yields null rather than partial text, so the callback must accept null.
            api_json=null;
        }
        return api_json;
    }

    @Override
    protected void onPostExecute(String file) {
        // Runs on the UI thread; the dialog is dismissed only after the callback returns, so an
        // exception in the callback leaves it showing.
        callBack.callBack(file);
        PD.dismiss();
    }
}
