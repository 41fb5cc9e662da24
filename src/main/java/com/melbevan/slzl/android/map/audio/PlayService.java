/*
 * Plays a list of audio URLs through one MediaPlayer held by the service. It is driven either by
 * intents sent with the static startCommand helpers or by direct calls through the PlayBinder. The
 * helpers fill the static mMusicList before starting the service, and onStartCommand maps the
 * "action" extra to play/pause, next, previous or stop. Playback moves through its own state
 * field: play(url) prepares asynchronously and sets PREPARING, the prepared listener calls start()
 * to set PLAYING, and pause, stop and quit move it back. While playing, a runnable broadcasts
 * position and duration, and each finished track goes through next() according to the static mode.
 */
package com.melbevan.slzl.android.map.audio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayService extends Service implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "Service";

    /**
     * Values of the "action" extra handled by onStartCommand; any other value, including the
     * default 0 when the extra is absent, does nothing.
     */
    private static final int ACTION_MEDIA_PLAY_PAUSE = 0x1;
    private static final int ACTION_MEDIA_NEXT = 0x2;
    private static final int ACTION_MEDIA_PREVIOUS = 0x3;
    private static final int ACTION_MEDIA_STOP = 0x4;

    private static final int MODE_SINGLE = 0x1;
    private static final int MODE_LOOP = 0x2;
    /**
     * Static, so setMode reaches every instance and lasts as long as the process; any value other
     * than MODE_SINGLE behaves as loop in next and prev.
     */
    private static int mPlayerMode = MODE_LOOP;

    private static final int STATE_IDLE = 0x0;
    private static final int STATE_PREPARING = 0x1;
    private static final int STATE_PLAYING = 0x2;
    private static final int STATE_PAUSE = 0x3;

    /**
     * Static: each startCommand with one URL adds to it and keeps duplicates, one with a list
     * replaces it, and the list outlives the service instance.
     */
    private static List<String> mMusicList = new ArrayList<>();
    private final Handler mHandler = new Handler();
    private static final long TIME_UPDATE = 300L;
    private MediaPlayer mPlayer;
    /**
     * Starts at -1, which play(int) wraps to the last entry, so a first play/pause with no
     * position given starts the last track in the list.
     */
    private int mPlayingPosition = -1;
    /**
     * Kept by the service rather than read from MediaPlayer; the transport methods check it before
     * calling into the player.
     */
    private int mPlayState = STATE_IDLE;
    private MediaPlayer.OnPreparedListener mPreparedListener = new
            MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A stop() during preparation resets the state to IDLE, so this check keeps a
                    // stopped track from starting.
                    if (isPreparing()) {
                        start();
                    }
                }
            };

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    public PlayService() {
        mPlayer = new MediaPlayer();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: " + getClass().getSimpleName());
        // Each finished track goes to next(), which replays or advances depending on the mode.
        mPlayer.setOnCompletionListener(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    public static void startCommand(Context context, int action, String mp3Url) {
        // The URL is added before the service is started, so onStartCommand already sees it; no
        // position is sent, so the current index is kept.
        mMusicList.add(mp3Url);
        Intent intent = new Intent(context, PlayService.class);
        intent.putExtra("action", action);
        context.startService(intent);
    }

    public static void startCommand(Context context, int action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.putExtra("action", action);
        context.startService(intent);
    }

    public static void startCommand(Context context, int action,
                                    List<String> mp3List, int position) {
        // The new list replaces the old one, and the position travels in the intent so
        // onStartCommand sets it before acting.
        mMusicList.clear();
        mMusicList.addAll(mp3List);

        Intent intent = new Intent(context, PlayService.class);
        intent.putExtra("action", action);
        intent.putExtra("position", position);
        context.startService(intent);
    }

    public static void setMode(int mode) {
        mPlayerMode = mode;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The position is set before the action runs, so a play/pause from IDLE starts at the
            // requested entry.
            if (intent.hasExtra("position")) {
                mPlayingPosition = intent.getIntExtra("position", 0);
            }

            int action = intent.getIntExtra("action", 0);

            switch (action) {
                case ACTION_MEDIA_PLAY_PAUSE:
                    playPause();
                    break;
                case ACTION_MEDIA_NEXT:
                    next();
                    break;
                case ACTION_MEDIA_PREVIOUS:
                    prev();
                    break;
                case ACTION_MEDIA_STOP:
                    quit();
                    break;
            }
        }

        // The service is not recreated with a null intent after the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
    }

    public void play(int position) {
        if (!mMusicList.isEmpty()) {
            // Wraps one step past either end: with 3 entries, -1 becomes 2 and 3 becomes 0, so
            // prev and next go round the list. An empty list does nothing.
            if (position < 0) {
                position = mMusicList.size() - 1;
            } else if (position >= mMusicList.size()) {
                position = 0;
            }

            mPlayingPosition = position;
            String musicUrl = mMusicList.get(mPlayingPosition);
            play(musicUrl);
        }
    }

    public void play(String url) {
        try {
            // reset lets a new data source be set whatever the player was doing; on IOException
            // the stack trace is printed and the state stays as it was.
            mPlayer.reset();
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
            mPlayState = STATE_PREPARING;
            mPlayer.setOnPreparedListener(mPreparedListener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playPause() {
        // Preparing stops, playing pauses, paused resumes, and idle plays the current position.
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            start();
        } else {
            play(getPlayingPosition());
        }
    }

    void start() {
        if (isPreparing() || isPausing()) {
            mPlayer.start();
            mPlayState = STATE_PLAYING;
            // Starts the progress runnable; pause and onDestroy are the calls that remove it.
            mHandler.post(mPublishRunnable);
        }
    }

    void pause() {
        if (isPlaying()) {
            mPlayer.pause();
            mPlayState = STATE_PAUSE;
            mHandler.removeCallbacks(mPublishRunnable);
        }
    }

    public void stop() {
        if (!isIdle()) {
            // Pausing first removes the progress runnable when playing, before the player is
            // reset.
            pause();
            mPlayer.reset();
            mPlayState = STATE_IDLE;
        }
    }

    public void next() {
        if (!mMusicList.isEmpty()) {
            switch (mPlayerMode) {
                case MODE_SINGLE:
                    // Single mode replays the same index, so a finished track repeats.
                    play(mPlayingPosition);
                    break;
                default:
                    play(mPlayingPosition + 1);
                    break;
            }
        }
    }

    public void prev() {
        if (!mMusicList.isEmpty()) {
            switch (mPlayerMode) {
                case MODE_SINGLE:
                    play(mPlayingPosition);
                    break;
                default:
                    play(mPlayingPosition - 1);
                    break;
            }
        }
    }

    public void seekTo(int msec) {
        if (isPlaying() || isPausing()) {
            mPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public boolean isPausing() {
        return mPlayState == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return mPlayState == STATE_PREPARING;
    }

    public boolean isIdle() {
        return mPlayState == STATE_IDLE;
    }

    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }

    public long getCurrentPosition() {
        // Reports 0 while idle or preparing.
        return (isPlaying() || isPausing()) ?
                mPlayer.getCurrentPosition() : 0;
    }

    /**
     * Runs on the service's handler and reposts itself every 300 ms until removed; it broadcasts
     * "progress" and "max_progress" in milliseconds only while PLAYING.
     */
    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                Intent intent = new Intent();
                intent.setAction("com.sxh.dhz.mp3player.receiver");
                intent.putExtra("progress", mPlayer.getCurrentPosition());
                intent.putExtra("max_progress", mPlayer.getDuration());
                PlayService.this.sendBroadcast(intent);
            }
            mHandler.postDelayed(this, TIME_UPDATE);
        }
    };

    @Override
    public void onDestroy() {
        // Callbacks are removed before release so the runnable never touches the released player.
        mHandler.removeCallbacks(mPublishRunnable);
        mPlayer.reset();
        mPlayer.release();
        mPlayer = null;

        super.onDestroy();
        Log.i(TAG, "onDestroy: " + getClass().getSimpleName());
    }

    public void quit() {
        // stop resets the player, then stopSelf leads to onDestroy, which releases it.
        stop();
        stopSelf();
    }
}
