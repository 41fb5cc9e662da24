/*
 * Stores strings as UTF-8 files, one per key, in a directory under the app's cache dir. get
 * creates that directory; put overwrites a key's file; getAsString reads it back whole; remove
 * deletes it. put only prints I/O errors. getAsString also returns null on an I/O error, so a
 * failed read looks the same as a missing entry.
 */
package com.melbevan.slzl.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Persistent key-to-string cache: one file per key under the context's cache dir/cacheName.
 */
public class ACache {
    private File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context ctx, String cacheName) {
        return new ACache(new File(ctx.getCacheDir(), cacheName));
    }

    private File file(String key) {
        // The file name is the key's hashCode, so key must be non-null; for example, "a" maps to
        // the file "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try {
            OutputStream out = new FileOutputStream(file(key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the cached string, or null when there is none
     */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(f);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                return bos.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when the key had no file.
        return file(key).delete();
    }
}
