/*
 * Plays one audio source at a time through a single shared MediaPlayer. init must run before
 * playback to set the music stream and listeners; setDatasource resets the player and prepares the
 * new source synchronously, and start plays it, rewinding first if it is already playing.
 */
package com.evmevia.app.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evmevia.app.utils.TLog;

import java.io.IOException;

public class MusicMediaPlayer implements MediaPlayer.OnPreparedListener{
	private static MusicMediaPlayer _instance = null;
	
	public static MusicMediaPlayer get_instance() {
		if(_instance == null) {
			_instance = new MusicMediaPlayer();
		}
		return _instance;
	}
	
	MediaPlayer mediaPlayer= new MediaPlayer();
	
	public void init() {
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The player is released here, and a fresh one takes its place for the next track.
				mediaPlayer.release();
				mediaPlayer = new MediaPlayer();
				// init runs again so the new player gets the stream type and all three listeners,
				// which were set only on the released instance.
				init();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mediaPlayer.release(); 
				// Returning false tells MediaPlayer the error was not handled, so it goes on to
				// call the completion listener.
				return false;
			}
		});
		mediaPlayer.setOnPreparedListener(this);
	}
	
	public void setDatasource(String audio_url) throws IOException {
		TLog.log(audio_url);
		mediaPlayer.reset();
		mediaPlayer.setDataSource(audio_url);
		mediaPlayer.prepare(); //准备播放
	}

	public void start() {
		if(mediaPlayer.isPlaying()){
			mediaPlayer.seekTo(0);
		}
		mediaPlayer.start();
	}
	
	public void stop() {
		try {
			// Exceptions are swallowed, for example when the player is in a state that cannot be
			// stopped.
			mediaPlayer.stop();
		} catch (Exception e) {
			
		}
	}
	
	public void release() {
		mediaPlayer.release();
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}
}
