// Replacement for Vitamio's MediaPlayer: a wrapper of Android's MediaPlayer with Vitamio's listener types.
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer {

	private final android.media.MediaPlayer player;

	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	/** Changes the speed of a playing stream; unlike Android's, it never starts a paused one. */
	public void setPlaybackSpeed(float speed) {
		if (player.isPlaying()) {
			PlaybackParams params = player.getPlaybackParams();
			if (params.getSpeed() != speed) {
				player.setPlaybackParams(params.setSpeed(speed));
			}
		}
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}
}
