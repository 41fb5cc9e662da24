/*
 * Downloads an APK on a background thread into the external cache as update.apk, then opens the
 * package installer on it from the main thread. A failed request or write is printed and ends the
 * thread, so no installer opens. Only the application context is kept, so the thread holds no
 * reference to the caller's context.
 */
package com.melbevan.slzl.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new APK and hands it to the package installer.
 */
public class UpdateUtils {

    public static void startDownLoad(Context ctx, final String apkUrl) {
        final Context context = ctx.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is always the same, so each download overwrites the previous one.
                final File apk = new File(context.getExternalCacheDir(), "update.apk");
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
                    if (!response.isSuccessful()) {
                        // The response is closed here because the finally below is not reached
                        // before this throw.
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        // The file and the response are closed on success and on a failed read or
                        // write alike.
                        out.close();
                        response.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The installer intent is started on the main looper once the file is complete.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        // NEW_TASK is required because the activity starts from the application
                        // context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
