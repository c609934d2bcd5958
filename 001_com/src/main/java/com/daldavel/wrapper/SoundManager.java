package com.daldavel.wrapper;

import android.app.Activity;
import android.media.MediaPlayer;

import java.util.HashMap;

public class SoundManager {

	public static final int STATE_PLAYING = 0;
	public static final int STATE_PAUSED = 1;
	public static final int STATE_STOPPED = 2;

	// shared instance
	private static SoundManager soundManager = new SoundManager();

	private Activity activity = null;

	// sound id -> player
	private HashMap<Integer, MediaPlayer> players = new HashMap<Integer, MediaPlayer>();

	private int currentBGM = -1;

	private int currentEffect = -1;

	public static SoundManager getInstance() {
		return soundManager;
	}

	public void setActivity(Activity _activity) {
		activity = _activity;
	}

	public void StopAll(boolean release) {
		for (Integer id : players.keySet().toArray(new Integer[0]))
			stop(id, release);
		currentBGM = -1;
		currentEffect = -1;
	}

	public void StopCurrent(boolean isBGM) {
		int id = isBGM ? currentBGM : currentEffect;
		if (id != -1)
			stop(id, false);
	}

	public int GetCurrentPlaying(boolean isBGM) {
		return isBGM ? currentBGM : currentEffect;
	}

	public int GetCurrentState(int id) {
		MediaPlayer player = players.get(id);
		if (player == null)
			return STATE_STOPPED;
		return player.isPlaying() ? STATE_PLAYING : STATE_PAUSED;
	}

	public void SoundPause(int id) {
		MediaPlayer player = players.get(id);
		if (player != null && player.isPlaying())
			player.pause();
	}

	public void SoundResume(int id) {
		MediaPlayer player = players.get(id);
		if (player != null && !player.isPlaying())
			player.start();
	}

	private void stop(int id, boolean release) {
		MediaPlayer player = players.get(id);
		if (player == null)
			return;
		player.stop();
		if (release)
			player.release();
		players.remove(id);
	}
}
