/*
 * Saves an HTTP response body to a file and reports the outcome through two abstract hooks.
 * onResponse streams the body in 2048-byte chunks into a file under a fixed folder, named after
 * the last segment of the request URL path, then hands that file to onResponse(File). Transport
 * failures and IO errors while writing both end in onFailure(IOException), so subclasses handle
 * one error type.
 */
package com.melbevan.service.callback;

import com.melbevan.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class APPRequestFileCallBack implements Callback {

    private String path = FileUtil.SDCARD + "LeYouSs/MobileBank/";

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // The body is written whatever the response status, and an existing file of the same
            // name is overwritten.
            File file = new File(path, getFileName(response.request().url().encodedPath()));
            file.getParentFile().mkdirs();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            onResponse(file);
        } catch (IOException e) {
            onFailure(e);
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the text after the last slash, so "/dl/app.apk" gives "app.apk"; a path with no
     * slash is returned whole.
     */
    private String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    public abstract void onResponse(File file);

    public abstract void onFailure(IOException e);
}
