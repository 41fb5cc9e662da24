/*
 * Fetches the current park's guide zip on a background thread and unpacks it under GUIDE_ROOT_DIR
 * + PARK_ID while a non-cancelable dialog shows the download percentage. showDownloadDialog opens
 * the dialog and starts the worker. The worker calls download, which streams the response through
 * copy into a zip beside the target directory, extracts each entry and deletes the zip. Progress
 * updates, dismissal, the failure toast and the listener are all posted to the main looper through
 * handler. The listener runs only on success, after the dialog is dismissed.
 */
package com.melbevan.slzl.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the guide zip of the current park and unpacks it into
 * Constans.GUIDE_ROOT_DIR + Constans.PARK_ID + "/", showing the progress in a dialog.
 */
public class DownloadManager {
    private Context context;
    private ProgressDialog dialog;
    /**
     * Bound to the main looper, so Runnables posted from the worker thread touch the dialog on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DownloadManager(Context context) {
        this.context = context;
    }

    public void showDownloadDialog(final String url, final DownLoadListener listener) {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载导览数据...");
        dialog.setCancelable(false);
        dialog.show();
        // The directory is computed before the thread starts; download reads PARK_ID again later
        // for the zip's file name.
        final File dir = new File(Constans.GUIDE_ROOT_DIR + Constans.PARK_ID + File.separator);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, dir);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtils.showShort("下载失败");
                        }
                    });
                    // Returning here skips the success post, so a failed download never calls
                    // onFinish.
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        listener.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * Saves the zip next to dir, unpacks its entries under dir, then deletes the zip.
     */
    private void download(String url, File dir) throws IOException {
        // mkdirs also creates the parent, which the zip is written into; for PARK_ID 1585 the zip
        // is GUIDE_ROOT_DIR/1585.zip and the entries go under GUIDE_ROOT_DIR/1585/.
        dir.mkdirs();
        File zip = new File(dir.getParentFile(), Constans.PARK_ID + ".zip");
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            // A non-2xx status is turned into an IOException, so it ends in the same failure toast
            // as a network error.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // OkHttp reports -1 when the length is unknown; copy then shows no percentage.
            copy(response.body().byteStream(), new FileOutputStream(zip), response.body().contentLength());
        } finally {
            // Runs even when copy throws, so the connection is released either way.
            response.close();
        }
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File f = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    f.mkdirs();
                } else {
                    // A file entry can come before any directory entry for its folder, so its
                    // parents are created here.
                    f.getParentFile().mkdirs();
                    // A total of -1 posts no progress while extracting, so the dialog keeps the
                    // download's percentage.
                    copy(zin, new FileOutputStream(f), -1);
                }
            }
        } finally {
            zin.close();
            // The zip is deleted whether or not extraction succeeded.
            zip.delete();
        }
    }

    /**
     * Copies in to out and closes out. With a known total, the dialog shows the percentage.
     */
    private void copy(InputStream in, OutputStream out, long total) throws IOException {
        try {
            byte[] buf = new byte[8192];
            long count = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                count += n;
                if (total > 0) {
                    // The percentage is computed in long arithmetic, so large files do not
                    // overflow. For example, 4096 bytes of 8192 give 50.
                    final int progress = (int) (count * 100 / total);
                    // One Runnable is posted per chunk read; progress is a final copy, so each
                    // post carries its own value.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setProgress(progress);
                        }
                    });
                }
            }
        } finally {
            // Only out is closed. The caller closes in, which keeps the ZipInputStream open across
            // all its entries.
            out.close();
        }
    }

    public interface DownLoadListener {
        void onFinish();
    }
}
