/*
 * Appends timestamped lines to callfilter.log in the app's files directory, and can post that
 * whole file to the backend. init must run before write, because write uses the file that init
 * sets. upload builds the same path itself from its context.
 */
package io.dcloud.uniplugin;

import android.content.Context;

import com.galtevik.callfilter.utils.SharePreferenceTools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The plugin's log file in the app's files dir, and its upload to the backend.
 */
public class LogUtil {
    private static final String LOG_FILE_NAME = "callfilter.log";
    private static final String UPLOAD_PATH = "/query/upload/";

    private static File logFile;

    public static void init(Context context) {
        logFile = new File(context.getFilesDir(), LOG_FILE_NAME);
    }

    public static void write(String text) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The file is opened in append mode on each call. IO errors are printed and swallowed, so
        // write never throws IOException to its caller.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void upload(Context context) throws IOException {
        File file = new File(context.getFilesDir(), LOG_FILE_NAME);
        if (!file.exists()) {
            return;
        }
        SharePreferenceTools shareUtil = new SharePreferenceTools(context);
        // The URL is the stored base URL followed by /query/upload/callfilter.log. With no base
        // URL stored, OkHttp rejects the relative URL with IllegalArgumentException.
        Request request = new Request.Builder()
                .url(shareUtil.getString("Http_Base_Url", "") + UPLOAD_PATH + LOG_FILE_NAME)
                .header("token", shareUtil.getString("Http_Token", ""))
                .post(RequestBody.create(file, MediaType.get("text/plain; charset=utf-8")))
                .build();
        // execute blocks until the response arrives, so upload must not run on the main thread. A
        // non-2xx status becomes an IOException, and the file is kept either way.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
        }
    }
}
