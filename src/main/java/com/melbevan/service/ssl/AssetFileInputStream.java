/*
 * An InputStream whose opening, reading and closing are all done by native methods from a library
 * loaded when the class is first used. The constructor opens the named file through the given
 * Context. Each read overload logs its call and then delegates to a native read. readBytes()
 * fetches the whole content in one native call and records its length.
 */
package com.melbevan.service.ssl;

import android.content.Context;

import com.melbevan.logs.Logs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileInputStream extends InputStream {
    private int contentLen = 0;
    private int fid = 0;

    static {
        // The library must be loaded before any of the native methods below can be called, hence
        // the static block.
        System.loadLibrary("yt_safe");
    }

    public AssetFileInputStream(Context context, String fileName)
            throws FileNotFoundException {
        open(context, fileName);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        Logs.d("TAG", "read(byte[] buffer, " + byteOffset + " " + byteCount
                + " )" + buffer.length);
        return readBytes(buffer, byteOffset, byteCount);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        Logs.d("TAG", "read(byte[] buffer)");
        return readBytes(buffer, 0, buffer.length);
    }

    @Override
    public int read() throws IOException {
        Logs.d("TAG", "read()");
        return readByte();
    }

    public byte[] readBytes() throws IOException {

        byte[] byts = readAll();
        // getContentLen reports only this recorded length, so it stays 0 until readBytes() has
        // run.
        contentLen = byts.length;
        return byts;
    }

    @Override
    public void close() throws IOException {
        close0();
    }

    public int getContentLen() {
        return contentLen;
    }

    private synchronized native void open(Context context, String fileName)
            throws FileNotFoundException;

    private native int readByte() throws IOException;

    private native int readBytes(byte[] buffer, int byteOffset, int byteCount)
            throws IOException;

    private synchronized native void close0() throws IOException;

    private native byte[] readAll() throws IOException;
}
