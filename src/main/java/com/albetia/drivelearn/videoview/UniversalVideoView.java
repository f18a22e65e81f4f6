/*
 * VideoView that reports start, pause, buffering and fullscreen changes to one optional
 * VideoViewCallback. It also keeps its UniversalMediaController's play icon in step when playback
 * ends. It registers its own prepared, info and completion listeners in the constructor, so
 * setting any of those listeners again from outside replaces the ones set here.
 */
package com.albetia.drivelearn.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频播放 View：播放由 UniversalMediaController 控制，播放、暂停、缓冲和全屏切换通过
 * VideoViewCallback 通知页面
 */
public class UniversalVideoView extends VideoView {

	/**
	 * 播放状态回调
	 */
	public interface VideoViewCallback {
		/** 全屏切换 */
		void onScaleChange(boolean isFullscreen);

		void onPause(final MediaPlayer mediaPlayer);

		void onStart(final MediaPlayer mediaPlayer);

		void onBufferingStart(final MediaPlayer mediaPlayer);

		void onBufferingEnd(final MediaPlayer mediaPlayer);
	}

	private VideoViewCallback videoViewCallback;
	private UniversalMediaController mediaController;
	/** 准备好后才有，之前回调中为 null */
	private MediaPlayer mediaPlayer;
	private boolean fullscreen = false;

	public UniversalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// The player is remembered on prepare so that later onStart and onPause calls can
				// pass it.
				mediaPlayer = mp;
			}
		});
		setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Only buffering start and end are forwarded; all other info codes are ignored.
				if (videoViewCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					videoViewCallback.onBufferingStart(mp);
				} else if (videoViewCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					videoViewCallback.onBufferingEnd(mp);
				}
				return false;
			}
		});
		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mediaController != null) {
					mediaController.updatePlayState();
				}
			}
		});
	}

	public void setMediaController(UniversalMediaController controller) {
		mediaController = controller;
		// Links the two views both ways; controller must not be null, since setVideoView is called
		// on it directly.
		controller.setVideoView(this);
	}

	public void setVideoViewCallback(VideoViewCallback callback) {
		videoViewCallback = callback;
	}

	@Override
	public void start() {
		// The callback fires after the superclass call, with the prepared player, or with null if
		// start runs before preparation.
		super.start();
		if (videoViewCallback != null) {
			videoViewCallback.onStart(mediaPlayer);
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (videoViewCallback != null) {
			videoViewCallback.onPause(mediaPlayer);
		}
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	/**
	 * 切换全屏，由页面在 onScaleChange 中调整大小和方向
	 */
	public void setFullscreen(boolean fullscreen) {
		// The flag is stored before the callback runs, so isFullscreen already returns the new
		// value inside onScaleChange.
		this.fullscreen = fullscreen;
		if (videoViewCallback != null) {
			videoViewCallback.onScaleChange(fullscreen);
		}
	}
}
