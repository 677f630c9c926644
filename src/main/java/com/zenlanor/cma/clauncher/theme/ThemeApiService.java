/*
 * Runs each request intent on the IntentService worker thread. The action picks a server path and
 * query, a blocking HTTP GET fetches the answer, and its status, code and data fields are copied
 * into a callback intent that is then broadcast locally. The detail action sends the objectId
 * extra, and the version action forwards four extras as text. An intent with any other action is
 * dropped with no request and no broadcast. serverRoot is read on every request, so changing it
 * redirects later calls.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Asks the theme server for the theme's detail or for the launcher version to download, and
 * answers with a local broadcast: http_status_code, server_code and the fields of the answer's
 * data (name; url, md5, size).
 */
public class ThemeApiService extends IntentService {

    /**
     * Root of the theme server; a run points it at this machine.
     */
    public static String serverRoot = "https://theme.example";

    public ThemeApiService() {
        super("ThemeApiService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri.Builder uri = Uri.parse(serverRoot).buildUpon();
        Intent answer;
        if ("cyou.cma.clauncher.theme.get.detail".equals(intent.getAction())) {
            uri.appendPath("theme").appendPath("detail")
                    .appendQueryParameter("objectId", intent.getStringExtra("objectId"));
            answer = new Intent("cyou.cma.clauncher.theme.detail.callback");
        } else if ("cyou.cma.clauncher.theme.check.version".equals(intent.getAction())) {
            uri.appendPath("launcher").appendPath("version");
            Bundle extras = intent.getExtras();
            for (String key : new String[] {"version", "apkType", "channel", "sdkVersion"}) {
                // Each value is turned into text, so an int version of 21 is sent as version=21.
                uri.appendQueryParameter(key, String.valueOf(extras.get(key)));
            }
            answer = new Intent("cyou.cma.clauncher.theme.version.callback");
        } else {
            return;
        }
        request(uri.build().toString(), answer);
        // Sent after request returns, whether or not it failed, so listeners always hear back for
        // a handled action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(answer);
    }

    /**
     * An answer that never came leaves http_status_code at 0.
     */
    private static void request(String url, Intent answer) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            answer.putExtra("http_status_code", status);
            // Any 2xx status passes; for others, such as 404 or 500, only the status is reported.
            if (status / 100 != 2) {
                return;
            }
            InputStream in = connection.getInputStream();
            JSONObject json;
            try {
                // The \\A delimiter makes the whole body one token, read as UTF-8.
                json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } finally {
                in.close();
            }
            // A missing code reads as 0.
            answer.putExtra("server_code", json.optInt("code"));
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = data.get(key);
                    // Whole numbers that fit an int, such as a size of 20000, become int extras;
                    // text, larger numbers and nested values go as strings.
                    if (value instanceof Integer) {
                        answer.putExtra(key, (Integer) value);
                    } else {
                        answer.putExtra(key, String.valueOf(value));
                    }
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
