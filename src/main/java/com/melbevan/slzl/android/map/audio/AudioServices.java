/*
 * Plays one audio track through a single MediaPlayer. Two flags drive it: prepared tells whether
 * start and pause may be called, and playWhenReady records the latest play or pause request.
 * onPrepared starts playback only if playWhenReady still holds, so a pause sent while loading
 * wins. While playing, a Handler loop on message 1 reports progress.
 */
package com.melbevan.slzl.android.map.audio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.IOException;

/**
 * 科普音频播放服务. Binding with "MSG" 1 loads and plays "mp3url"; started intents with "MSG" 2
 * play or resume and "MSG" 3 pause. Progress and completion go to the ProgressListener.
 */
public class AudioServices extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    /** Set by KnowledgeDetailFragment when it binds; cleared here when the service ends. */
    public static boolean isBind = false;
    private MediaPlayer mMediaPlayer;
    private ProgressListener progressListener;
    /**
     * False from reset until onPrepared; start and pause are only called while it is true, because
     * MediaPlayer rejects them on an unprepared player.
     */
    private boolean prepared = false;
    /** Whether playback should run once preparation ends (a pause during loading clears it). */
    private boolean playWhenReady = false;

    public class MediaPlayerBinder extends Binder {
        public AudioServices getService() {
            return AudioServices.this;
        }
    }

    public interface ProgressListener {
        void onCompletion();

        void getProgress(int curPosition, int total);
    }

    public void setOnProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only MSG 1 loads a track; any other value just returns a binder and leaves the player as
        // it is.
        if (intent.getIntExtra("MSG", 0) == 1) {
            try {
                // reset comes first so a player already holding a source can take a new one;
                // clearing prepared makes MSG 2 wait for onPrepared.
                mMediaPlayer.reset();
                prepared = false;
                playWhenReady = true;
                mMediaPlayer.setDataSource(intent.getStringExtra("mp3url"));
                mMediaPlayer.prepareAsync();
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return new MediaPlayerBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int msg = intent.getIntExtra("MSG", 0);
        if (msg == 2) {
            playWhenReady = true;
            // While still loading, only the flag is set, and onPrepared starts playback later.
            if (prepared) {
                mMediaPlayer.start();
                toUpdateProgress();
            }
        } else if (msg == 3) {
            playWhenReady = false;
            // Pauses only while playing; otherwise clearing the flag alone keeps onPrepared from
            // starting playback.
            if (prepared && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playWhenReady) {
            mMediaPlayer.start();
            toUpdateProgress();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeMessages(1);
        if (progressListener != null) {
            progressListener.onCompletion();
        }
    }

    /**
     * Reports the position now and then every 1000 ms while playing. Pause or the end of the track
     * stops the loop; MSG 2 restarts it.
     */
    private void toUpdateProgress() {
        // Dropping pending ticks first keeps a single loop alive even when MSG 2 arrives while a
        // tick is already scheduled.
        handler.removeMessages(1);
        // When not playing, no new tick is posted, which is how a pause ends the loop.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            if (progressListener != null) {
                progressListener.getProgress(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
            }
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                toUpdateProgress();
            }
        }
    };

    @Override
    public void onDestroy() {
        handler.removeMessages(1);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Cleared here so the static flag reads false once the service is destroyed.
        isBind = false;
        super.onDestroy();
    }
}
