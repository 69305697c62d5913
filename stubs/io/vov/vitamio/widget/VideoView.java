// Replacement for Vitamio's VideoView: Android's VideoView reporting through Vitamio's listener types.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Android's VideoView shows its player only in onPrepared: buffering updates are hooked there.
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer player) {
				final MediaPlayer mp = new MediaPlayer(player);
				player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer player, int percent) {
						if (mOnBufferingUpdateListener != null) {
							mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
						}
					}
				});
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer player) {
				listener.onCompletion(new MediaPlayer(player));
			}
		});
	}
}
