/*
 * Adapts an Apollo MediaPlayer to the app's MediaPlayer2 interface by wrapping one instance
 * created in the constructor. Most methods forward to that instance after a null check and fall
 * back to 0, false or null when it is absent. Listener setters wrap the caller's listener in an
 * Apollo callback that reports this wrapper instead of the Apollo player. Buffering callbacks
 * record the latest percentage in shared state, which reset clears. Several queries and setters
 * hand off to PlayerUtils with this wrapper.
 */
package com.google.android.exoplayer.ext.apollo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.UCMobile.Apollo.Apollo;
import com.UCMobile.Apollo.MediaPlayer;

import app.media.player.MediaPlayer2;
import app.media.player.PlayerUtils;
import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;

import player.control.util.Logger;
import java.util.Map;

public class ApolloMediaPlayer implements MediaPlayer2 {

	/**
	 * Wrapped player built in the constructor; it is public, so it can be changed from outside,
	 * and each forwarding method checks it for null.
	 */
	public MediaPlayer mPlayer;
	/**
	 * Last percent delivered by the Apollo buffering callback; it stays 0 until a buffering
	 * listener is registered and fires, and reset sets it back to 0.
	 */
	public int mLoadingPercentage = 0;
	public Context mContext ;
	/**
	 * Log tag formed from "QT_" and the simple class name, giving "QT_ApolloMediaPlayer".
	 */
	public static final String TAG = "QT_" + ApolloMediaPlayer.class.getSimpleName();

	public ApolloMediaPlayer(Context context) {
		this(context, false);
	}

	/**
	 * Apollo and the MediaPlayer global setup both get the application context before the instance
	 * is built; the instance and mContext use the context as passed.
	 */
	public ApolloMediaPlayer(Context context, boolean disableCache) {
		Logger.d(TAG, "ApolloMediaPlayer");

		Apollo.initialize(context.getApplicationContext(),
				1);

		MediaPlayer.globalInitialization(context.getApplicationContext());
		mContext = context;

		mPlayer = new MediaPlayer(context);

		// With disableCache true, the named cache option is set to "0" right after creation,
		// before any data source is given.
		if (disableCache)
			mPlayer.setOption("rw.instance.ap_cache3", "0");
	}

	@Override
	public int getBufferPercentage() {
		// Playable time as a share of duration, clamped to 0..100, or 0 if either value is not
		// positive; e.g. 50000 of 200000 ms gives 25, and 250000 of 200000 clamps to 100.
		int duration = getDuration();
		int playableDuration = getPlayableDuration();
		int percentage = playableDuration > 0 && duration > 0 ? (int)Math.max(0, Math.min(((float) playableDuration) * 100.0F / (float) duration, 100.0F)) : 0;
		return percentage;
	}

	/**
	 * Returns 0 whatever the player state.
	 */
	public int getBufferProgress() {
		return 0;
	}

	@Override
	public Bitmap getCurrentFrame(String url, long position) {
		Logger.d(TAG, "getCurrentFrame");
		if (mPlayer != null) {
			return mPlayer.getCurrentFrame();
		}
		return null;
	}

	@Override
	public int getCurrentPosition() {
		if (mPlayer != null) {
			return mPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	@Override
	public int getDuration() {
		if (mPlayer != null) {
			return mPlayer.getDuration();
		} else {
			return 0;
		}
	}

	@Override
	public int getLoadingPercentage() {
		return mLoadingPercentage;
	}

	public int getPlayableDuration() {
		if (mPlayer != null) {
			return mPlayer.getPlayableDuration();
		} else {
			return 0;
		}
	}

	public float getVideoAspectRatio() {
		return 0;
	}

	@Override
	public int getVideoHeight() {
		if (mPlayer != null) {
			return mPlayer.getVideoHeight();
		} else {
			return 0;
		}
	}

	@Override
	public int getVideoWidth() {
		if (mPlayer != null) {
			return mPlayer.getVideoWidth();
		} else {
			return 0;
		}
	}

	@Override
	public boolean isPlaying() {
		if (mPlayer != null) {
			return mPlayer.isPlaying();
		} else {
			return false;
		}
	}

	@Override
	public boolean isReady() {
		return PlayerUtils.isBuffering(this);
	}

	@Override
	public boolean isSupportBufferPercentage() {
		return true;
	}

	@Override
	public boolean isSupportLoadingPercentage() {
		return true;
	}

	@Override
	public void pause() {
		Logger.d(TAG, "pause");
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	public void prepare() {
		Logger.d(TAG, "prepare");
		if (mPlayer != null) {
			mPlayer.prepare();
		}
	}

	@Override
	public void prepareAsync(boolean isLive) {
		Logger.d(TAG, "prepareAsync");
		if (mPlayer != null) {
			mPlayer.prepareAsync();
		}
	}

	@Override
	public void release() {
		Logger.d(TAG, "release");
		if (mPlayer != null) {
			mPlayer.release();
		}
	}

	@Override
	public void releaseDisplay() {
		Logger.d(TAG, "releaseDisplay");
		if (mPlayer != null) {
			mPlayer.setSurface(null);
		}
	}

	@Override
	public void reset() {
		Logger.d(TAG, "reset");
		// Cleared before the null check, so the stored percentage resets even without a wrapped
		// player.
		mLoadingPercentage = 0;
		if (mPlayer != null) {
			mPlayer.reset();
		}
	}

	@Override
	public void seekTo(int msec) {
		Logger.d(TAG, "seekTo msec=" + msec);
		if (mPlayer != null) {
			mPlayer.seekTo(msec);
		}
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		Logger.d(TAG, "setAudioStreamType streamtype=" + streamtype);
		if (mPlayer != null) {
			mPlayer.setAudioTrack(streamtype);
		}
	}

	public void setBufferSize(long size) {
	}

	@Override
	public void setDataSource(Uri[] uris, Map<String, String> headers) {
		Logger.d(TAG, "setDataSource");
		if (mPlayer != null) {
			mPlayer.setDataSource(mContext, uris[0], headers);
		}
	}

	public void setDeinterlace(boolean deinterlace) {
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		Logger.d(TAG, "setDisplay");
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
		}

	}

	@Override
	public void setLooping(boolean looping) {
	}

	@Override
	public void setMute(boolean isMute) {
		if (mPlayer != null){
			if (isMute){
				mPlayer.setVolume(0.00001f, 0.00001f);
			}else{
				mPlayer.setVolume(1.0f, 1.0f);
			}
		}
	}

	@Override
	public void setOnBufferingUpdateListener(
			final BufferingUpdateListener listener) {
		if (mPlayer != null) {
			mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					mLoadingPercentage = percent;
					listener.onBufferingUpdate(ApolloMediaPlayer.this, percent);
				}
			});
		}

	}

	@Override
	public void setOnCompletionListener(final CompletionListener listener) {
		if (mPlayer != null) {
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Logger.d(TAG, "onCompletion");
					listener.onCompletion(ApolloMediaPlayer.this);
				}
			});
		}
	}

	@Override
	public void setOnErrorListener(final ErrorListener listener) {
		if (mPlayer != null) {
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Logger.d(TAG, "onError what=" + what + " extra=" + extra);
					return listener.onError(ApolloMediaPlayer.this, what,
							extra, "");
				}
			});
		}

	}

	@Override
	public void setOnInfoListener(final InfoListener listener) {
		if (mPlayer != null) {
			mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					return listener.onInfo(ApolloMediaPlayer.this, what, extra);
				}
			});
		}
	}

	@Override
	public void setOnPreparedListener(final PreparedListener listener) {
		if (mPlayer != null) {
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					Logger.d(TAG, "onPrepared");
					listener.onPrepared(ApolloMediaPlayer.this);
				}
			});
		}
	}

	@Override
	public void setOnProgressListener(ProgressListener listener) {
		PlayerUtils.setProgressListener(this, listener);
	}

	@Override
	public void setOnSeekCompleteListener(final SeekCompleteListener listener) {
		if (mPlayer != null) {
			mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					Logger.d(TAG, "onSeekComplete");
					if (listener != null) {
						listener.onSeekComplete(ApolloMediaPlayer.this);
					}
				}
			});
		}
	}

	@Override
	public void setOnSurfaceChangedListener(SurfaceChangedListener listener) {
	}

	@Override
	public void setOnVideoSizeChangedListener(
			final VideoSizeChangedListener listener) {
		if (mPlayer != null) {
			mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width,
						int height) {
					Logger.d(TAG, "onVideoSizeChanged");
					if (listener != null) {
						listener.onVideoSizeChanged(ApolloMediaPlayer.this,
								width, height, 0);
					}
				}
			});
			int duration = mPlayer.getDuration();
		}
	}

	@Override
	public void setPlaySpeed(float speed) {
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (mPlayer != null) {
			mPlayer.setScreenOnWhilePlaying(screenOn);
		}
	}

	public void setSubEncoding(String encoding) {
	}

	public void setSurface(Surface surface) {
		Logger.d(TAG, "setSurface");
		if (mPlayer != null) {
			mPlayer.setSurface(surface);
		}
	}

	@Override
	public void setTrackVolume(int trackType, float volume) {
		PlayerUtils.setVolume(this, trackType, volume);
	}

	public void setVideoChroma(int chroma) {
	}

	public void setVideoQuality(int videoQuality) {
	}

	@Override
	public void setVideoTextureView(TextureView textureView) {
		Logger.d(TAG, "setVideoTextureView");
		if (mPlayer != null && textureView != null) {
			if (textureView.isAvailable()) {
				Surface surface = new Surface(textureView.getSurfaceTexture());
				mPlayer.setSurface(surface);
			}
		}
	}

	public void setVolume(float left, float right) {
		Logger.d(TAG, "setVolume");
		if (mPlayer != null) {
			mPlayer.setVolume(left, right);
		}
	}

	@Override
	public void start() {
		Logger.d(TAG, "start");
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	public void stop() {
		Logger.d(TAG, "stop");
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

	@Override
	public void stop2() {
		PlayerUtils.resetPlayer(this);
	}

	@Override
	public boolean isLooping() {
		return PlayerUtils.isPlayable(this);
	}

	public int getCoreType() {
		return 1003;
	}

	@Override
	public boolean isPathSupported(String url) {
		return PlayerUtils.prepareSource(this, url);
	}

	@Override
	public TrackInfo getVideoTrackInfo() {
		return PlayerUtils.getMediaInfo(this);
	}

	@Override
	public TrackInfo getAudioTrackInfo() {
		return PlayerUtils.getVideoInfo(this);
	}

	@Override
	public TrackGroup2 getTrackGroups() {
		return PlayerUtils.getTrackGroups(this);
	}
}
