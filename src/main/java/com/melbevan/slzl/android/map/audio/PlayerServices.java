/*
 * Plays a list of audio sources one after another through a static MediaPlayer that is recreated
 * on each onCreate. The list comes from the "jd_data" extra: onBind takes a whole list,
 * onStartCommand a single entry. A bound client calls startPlay with an index; onPrepared starts
 * playback, a handler loop broadcasts progress once a second, and onCompletion moves to the next
 * index or reports the end. Every broadcast goes to action "dl" when MyApplication.isplay is 1 and
 * to "jd" otherwise.
 */
package com.melbevan.slzl.android.map.audio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** 播放音频服务
 */

public class PlayerServices extends Service implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {

	/**
	 * Static, so it outlives the service instance; onCreate releases any player left from an
	 * earlier one before making a new one.
	 */
	public static MediaPlayer mMediaPlayer = null;
	String audio = "";
	ArrayList<String> mp3List = new ArrayList<String>();// 播放列表
	String mp3BaseURL = Utils.getContext().getExternalCacheDir()
			+ File.separator + "download" + File.separator
			+ Constans.PARK_ID + File.separator + "audio"
			+ File.separator;
	/**
	 * Index into mp3List; onCompletion increments it before checking it against the list size.
	 */
	int currentMusic = 0;// 当前播放的音频的索引
	/**
	 * Set only by the pause, continue, stop and reset calls; isPlaying reads the player instead.
	 */
	boolean isPause = false;// 是否暂停:true 暂停,false 播放

	public class PlayerBinder extends Binder {
		public PlayerServices getService() {

			return PlayerServices.this;
		}
	}

	@Override
	public void onCreate() {

		super.onCreate();
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnPreparedListener(this);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {

		// Replaces the playlist with the list passed under "jd_data".
		ArrayList<String> mp3 = (ArrayList<String>) intent
				.getSerializableExtra("jd_data");
		mp3List.clear();
		mp3List.addAll(mp3);
		return new PlayerBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A sticky restart brings no intent; the playlist is then left as it is.
		if (intent != null) {
			// Reads the same "jd_data" key as a single string, and the playlist becomes that one
			// entry.
			audio = (String) intent.getSerializableExtra("jd_data");
			mp3List.clear();
			mp3List.add(audio);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 音频播放
	 * 
	 * @param currentMusic
	 */
	public void startPlay(final int currentMusic) {

		this.currentMusic = currentMusic;
		if (mMediaPlayer != null) {
			// Reset first so a new data source can be set whatever state the player was in.
			mMediaPlayer.reset();
		}

		// An empty entry shows a notice and moves on to the next entry 1000 ms later.
		if (mp3List.get(currentMusic).equals("")) {
			Toast.makeText(PlayerServices.this, "暂无音频，将自动播放下一景点音频。",
					Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					// Steps on as a finished track does: the next entry plays and the guide screen
					// shows it. The last entry has no next, so nothing plays.
					onCompletion(mMediaPlayer);
				}
			}, 1000);

		} else {
			// The index must be inside mp3List or the get above throws; on any caught exception
			// the stack trace is printed and nothing plays.
			try {
				mMediaPlayer.setDataSource(mp3List.get(currentMusic));
				mMediaPlayer.prepareAsync();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重置播放
	 */
	public void resetPlay() {

		// Returns the player to idle; a new startPlay is needed before anything plays again.
		isPause = false;
		mMediaPlayer.reset();

	}

	/**
	 * 继续播放
	 */
	public void continuePlay() {

		if (mMediaPlayer != null) {
			isPause = false;
			mMediaPlayer.start();
			// Restarts the progress loop, which ends on its own once the player is no longer
			// playing.
			toUpdateProgress();
		}

	}

	/**
	 * 暂停播放
	 */
	public void pausePlay() {

		if (mMediaPlayer != null) {
			isPause = true;
			mMediaPlayer.pause();
		}
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {

		isPause = false;
		if (mMediaPlayer != null) {
			isPause = false;
			mMediaPlayer.stop();
		}

	}

	/**
	 * 设置播放模式 单曲播放true，循环播放false
	 */
	public void changeMode(boolean looping) {

		// True repeats the current track; onCompletion also checks this flag and does not advance
		// while it is set.
		mMediaPlayer.setLooping(looping);
	}

	/**
	 * 是否正在播放 true播放中 false停止
	 */
	public boolean isPlaying() {
		if (mMediaPlayer == null) {
			return false;
		}
		return mMediaPlayer.isPlaying();
	}

	/**
	 * 是否暂停播放
	 */
	public boolean isPause() {

		return isPause;

	}

	/**
	 * 播放进度改变
	 */
	public void changeProgress(int progress) {

	}

	/**
	 * 播放完成时,播放下一首
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		// The increment happens only when not looping. With 3 entries, index 1 becomes 2 and
		// plays, while index 2 becomes 3 and sends "done" instead.
		if (!mMediaPlayer.isLooping() && ++currentMusic < mp3List.size()) {
			startPlay(currentMusic);
			Intent intent = new Intent();
			if (MyApplication.isplay == 1) {
				intent.setAction(DL_ACTION_UPDATE_PROGRESS);
			} else {
				intent.setAction(JD_ACTION_UPDATE_PROGRESS);
			}
			// "update" carries the new index so the receiver can follow which entry is playing.
			intent.putExtra("update", currentMusic);
			sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			if (MyApplication.isplay == 1) {
				intent.setAction(DL_ACTION_UPDATE_PROGRESS);
			} else {
				intent.setAction(JD_ACTION_UPDATE_PROGRESS);
			}
			intent.putExtra("done", 1);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Each prepared track is started from its beginning, then the progress loop begins.
		mMediaPlayer.seekTo(0); // 播放位置
		mMediaPlayer.start();
		toUpdateProgress();
	}

	/**
	 * 更新进度
	 */
	private void toUpdateProgress() {

		// The loop runs only while playing, so pausing or stopping ends it; every tick sends
		// "progress" and "max" in milliseconds.
		if ((mMediaPlayer) != null && mMediaPlayer.isPlaying()) {
			int progress = mMediaPlayer.getCurrentPosition();
			int max = mMediaPlayer.getDuration();
			Intent intent = new Intent();
			if (MyApplication.isplay == 1) {
				intent.setAction(DL_ACTION_UPDATE_PROGRESS);
			} else {
				intent.setAction(JD_ACTION_UPDATE_PROGRESS);
			}
			intent.putExtra("progress", progress);
			intent.putExtra("max", max);
			sendBroadcast(intent);
			handler.sendEmptyMessageDelayed(1, 1000); // 每秒发送一次消息
		}
	}

	private static final String JD_ACTION_UPDATE_PROGRESS = "jd";
	private static final String DL_ACTION_UPDATE_PROGRESS = "dl";
	/**
	 * Message 1 is the progress tick scheduled by toUpdateProgress.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 1) {
				toUpdateProgress();
			}
		}
	};

}
